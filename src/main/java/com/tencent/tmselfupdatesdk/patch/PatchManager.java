/*
 * Finds, downloads, verifies and loads a dex patch that supplies a replacement SDK implementation.
 * getPatchInfo loads patch.dex from the app's private patch directory if present, then may start a
 * rate-limited background request. Request counters and the expected MD5 live in
 * SharedPreferences. A successful request starts a download through the patch client. The download
 * callback unzips patch.dex, stores the server MD5 and reloads. Loading checks the file's MD5
 * against the stored one and reads the version by reflection through a DexClassLoader. mContext,
 * mPatchInfo and isPatchLoading are shared across threads, and mContext must be set by
 * getPatchInfo before any path or preference helper runs.
 */
package com.tencent.tmselfupdatesdk.patch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantbase.common.GlobalManager;
import com.tencent.tmassistantbase.common.Settings;
import com.tencent.tmassistantbase.jce.GetHotSdkUpdateResponse;
import com.tencent.tmassistantbase.module.entry.ISDKDownloadInterface;
import com.tencent.tmassistantbase.module.entry.internal.ISDKDownloadInternalInterface;
import com.tencent.tmassistantbase.network.NetworkUtil;
import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.tmassistantbase.util.MD5;
import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmassistantbase.util.XLog;
import com.tencent.tmselfupdatesdk.IDownloadStateListener;
import com.tencent.tmselfupdatesdk.module.apkupdate.SaveUpdateManager;
import com.tencent.tmselfupdatesdk.util.BeaconReport;
import com.tencent.tmselfupdatesdk.util.Reflect;
import com.tencent.tmselfupdatesdk.util.ZipFileUtils;
import com.tencent.ysdk.shell.FileUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Singleton reached through get(); it holds no context until getPatchInfo supplies one, and every
 * SharedPreferences and path helper dereferences mContext.
 */
public class PatchManager {

	/**
	 * Set under this instance's monitor at the start of loadPatchFromFile and cleared on every
	 * exit path; while it is true a second load returns null at once instead of building a second
	 * class loader.
	 */
	public volatile boolean isPatchLoading = false;
	/**
	 * Only given a non-null value after loadPatch returns a loader. Volatile so a value written by
	 * a background loading thread is seen by later getPatchInfo callers.
	 */
	public volatile PatchInfo mPatchInfo;

	public static final String TAG = "PatchManager";

	public static final String TMSDK_PREFER = "TMSDKPrefer";

	public static final String DATE_TIME_FORMAT = "yyyyMMdd";

	public static final int RET_HAS_PATCH = 0;
	public static final int RET_ROLLBACK = 1;
	public static final int RET_NO_PATCH = 2;

	/**
	 * All four names resolve inside the directory from getDir(PATCH_DIR); patch.dex is the
	 * unzipped patch and the oat subdirectory is the optimized-dex output passed to
	 * DexClassLoader.
	 */
	public static final String PATCH_FILE = "patch.dex";
	public static final String PATCH_DIR = "tmsdkpatch";
	public static final String PATCH_TEMP_FILE = "patch.bk";
	public static final String PATCH_ODEX_DIR = "oat";

	/**
	 * Written after a download and read back in loadPatchFromFile under the same literal string to
	 * check the file on disk.
	 */
	public static final String KEY_PATCH_MD5 = "key_patch_md5";

	/**
	 * Reset to 1 when the stored day differs from getCurrentDay(), otherwise incremented, on each
	 * request attempt, successful or not.
	 */
	public static final String KEY_TODAY_REQUEST_PATCH_TIMES = "key_today_request_patch_times";

	public static final String KEY_LAST_REQUEST_PATCH_DAY = "key_last_request_patch_day";
	
	public static final String KEY_LAST_REQUEST_PATCH_SUCCESS_TIME = "key_last_request_patch_success_time";
	/**
	 * 1000 * 60 * 10 = 600000 ms. needRefreshPatchInfo measures it from the last successful
	 * request, not the last attempt.
	 */
	public static final int MIN_REQUEST_TIME_GAP = 1000 * 60 * 10; // 两次请求时间最小间距

	/**
	 * With the value 3, refreshPatchFromNetwork runs on at most three getPatchInfo calls per day;
	 * when GlobalManager.isDev is true the limit is 100000.
	 */
	public static final int MAX_TODAY_REQUEST_TIMES = GlobalManager.isDev ? 100000 : 3; 	// 预发与正式环境有所区别
	
	public static final boolean useGetHotSdkUpdate = false;

	/**
	 * Distinct single bits 1, 2, 4 and 8, so types can be combined with | and tested with &.
	 */
	public static final int NET_TYPE_2G = 1;
	public static final int NET_TYPE_3G = 1 << 1;
	public static final int NET_TYPE_4G = 1 << 2;
	public static final int NET_TYPE_WIFI = 1 << 3;

	
	public Context mContext;
	public GetHotSdkUpdateEngine mUpdateEngine;
	public GetHotSdkUpdateResponse mPatchResponse;
	public static PatchManager sInstance;

	/**
	 * One formatter per thread, because SimpleDateFormat keeps mutable state and getCurrentDay is
	 * called from caller and worker threads; the raw ThreadLocal makes getCurrentDay cast the
	 * result.
	 */
	public static ThreadLocal yyyyMMddTimeFormat = new ThreadLocal() {
		@Override
		public SimpleDateFormat initialValue() {
			return new SimpleDateFormat(DATE_TIME_FORMAT);
		}
	};
	
	
	/**
	 * These names are the first argument to BeaconReport.report; versions in their payloads are
	 * "versionCode-buildNo" keys from getPatchVersionKey.
	 */
	public static final String EVENT_START_PATCH_DOWNLOAD = "startPatchDownload"; // 开始下载更新包
	public static final String EVENT_DOWNLOAD_PATCH_SUCCESS = "downloadPatchSuccess"; // 下载更新包成功;  参数：versions
	public static final String EVENT_REQUEST_PATCH_FAILED = "requestPatchFailed"; // 拉取更新包信息请求失败; 参数：错误码
	public static final String EVENT_UNZIP_PATCH_FAILED = "unzipPatchFailed"; // 解压更新包失败; 参数：versions
	public static final String EVENT_DOWNLOAD_PATCH_FAILED = "downloadPatchFailed"; // 下载更新包失败; 参数：versions, 错误码
	public static final String EVENT_GET_PATCH_SUCCESS = "getPatchSuccess";
	// 放弃下载本次更新包
	public static final String EVENT_GIVEUP_PATCH_DOWNLOAD_FOR_LOW_VERSION = "giveupPatchDownloadForLowVersion";
	public static final String EVENT_GIVEUP_PATCH_DOWNLOAD_FOR_NETTYPE = "giveupPatchDownloadForNettype";
	public static final String EVENT_GIVEUP_PATCH_DOWNLOAD_FOR_HAS_EXCEPTION= "giveupPatchDownloadForException";

	
	public static final String EVENT_RUN_PATCH_EXCEPTION = "runPatchException"; // 补丁包首次运行失败; 每个运行失败信息, 只上报一次. 参数：versions
	public static final String EVENT_PATCH_DAILY_USED = "patchDailyUsed"; // 更新包日使用次数统计; 每天只上报一次. 参数：versions, methodName

	
	public static final String EVENT_LOAD_PATCH_SUCCESS = "loadPatchSuccess"; // versions
	public static final String EVENT_LOAD_PATCH_FAIL_WRONG_MD5 = "loadPatchFailWrongMd5";  // localMd5, serverMd5
	public static final String EVENT_LOAD_PATCH_EXCEPTION = "loadPatchException";  // versions
	
	public static final String EVENT_REVERT_PATCH_SUCCESS = "revertPatchSuccess";
	
	/**
	 * Registered once with the engine in refreshPatchFromNetwork. A failure is only reported: it
	 * leaves the success time untouched but has already counted toward the daily limit.
	 */
	public GetHotSdkUpdateEngine.GetHotSdkUpdateCallback mUpdateCallback = new GetHotSdkUpdateEngine.GetHotSdkUpdateCallback() {

		@Override
		public void onRequestFailed(int errorCode) {
			XLog.e(TAG, "PatchManager >> mUpdateCallback.onRequestFailed. errorCode=" + errorCode);
			BeaconReport.report(EVENT_REQUEST_PATCH_FAILED, true, new String[]{String.valueOf(errorCode)});
		}

		@Override
		public void onRequestSucceed(GetHotSdkUpdateResponse response) {
			XLog.i(TAG, "PatchManager >> mUpdateCallback.onRequestSucceed.");
			// Recorded before the download even starts, so needRefreshPatchInfo blocks requests
			// for ten minutes even if the later download fails.
			setLong(KEY_LAST_REQUEST_PATCH_SUCCESS_TIME, System.currentTimeMillis());
			// Kept for mSelfPatchDownloadCallback, which reads the MD5 and version from it when
			// the download finishes; a newer response replaces it.
			mPatchResponse = response;
			// The patch is downloaded by the SDK's patch client, which reports to mSelfPatchDownloadCallback.
			BeaconReport.report(EVENT_START_PATCH_DOWNLOAD, true, new String[]{getPatchVersionKey(response.patchSdkVersion, response.patchBuilderNum)});
			((ISDKDownloadInterface) SaveUpdateManager.getInstance().getPatchClient(mSelfPatchDownloadCallback)).startDownloadTask(patchUrl);
		}
	};
	
	
	/**
	 * Lazily created under the class lock, so concurrent first calls still share one instance.
	 */
	public static synchronized PatchManager get() {
		if (sInstance == null) {
			sInstance = new PatchManager();
		}
		return sInstance;
	}
	
	/**
	 * Returns null for a null context without touching state. A file load only happens while
	 * mPatchInfo is null. Called on the main thread, loadPatchFromFile loads in the background and
	 * returns null, so the first main-thread call usually returns null and a later one gets the
	 * loaded info.
	 */
	public PatchInfo getPatchInfo(final Context context) {
		
		XLog.d(TAG, "PatchManager >> getPatchInfo called..");
		
		if (context == null) {
			return null;
		}
		
		mContext = context;
		GlobalUtil.getInstance().setContext(mContext);
		
		// 若本地存在更新资源，优先加载本地资源
		if (isPatchFileExist() && mPatchInfo == null) {
			XLog.d(TAG, "更新包已存在，加载本地包. path:" + getPatchFilePath());
			mPatchInfo = loadPatchFromFile(context);
		}
		
		// Dropping the info lets a later call reload patch.dex if it still exists;
		// onPatchException deletes that file, so after an exception nothing reloads until a new
		// download.
		if (mPatchInfo == null || mPatchInfo.hasException || mPatchInfo.hasReverted) {
			String info = "";
			if (mPatchInfo == null) {
				info = "更新包信息为空，返回null.";
			} else {
				if (mPatchInfo.hasException) {
					info = "更新包信息不为空，但发生过异常，返回null.";
				} else {
					info = "更新包信息不为空，但已被回滚，返回null.";
				}
			}
			XLog.i(TAG, info);
			
			mPatchInfo = null;
		}
		
		// The refresh runs on its own thread because it commits preferences synchronously and
		// sends a network request; it is checked whether or not a patch is loaded.
		if (needRefreshPatchInfo()) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					refreshPatchFromNetwork(context);
				}
			}).start();
		}
		
		XLog.i(TAG, "PatchManager >> getPatchInfo return " + mPatchInfo);
		Log.i(TAG, "当前使用的SDK版本号【" + (mPatchInfo != null ? mPatchInfo.versionCode : 3081) + "】, BuildNo:" + ( mPatchInfo != null ? String.valueOf(mPatchInfo.buildNo) : "2023"));
		return mPatchInfo;
	}
	
	
	/**
	 * getDir creates the directory when missing, and mode 0 is Context.MODE_PRIVATE.
	 */
	public String getPatchFilePath() {
		return mContext.getDir(PATCH_DIR, 0).getAbsolutePath() + File.separator + PATCH_FILE;
	}
	
	public String getTempPatchFilePath() {
		return mContext.getDir(PATCH_DIR, 0).getAbsolutePath() + File.separator + PATCH_TEMP_FILE;
	}
	
	public String getPatchDirPath() {
		return mContext.getDir(PATCH_DIR, 0).getAbsolutePath();
	}

	private boolean isPatchFileExist() {
		File file = new File(getPatchFilePath());
		return file.exists();
	}
	
	/**
	 * The stored list is "|"-separated; the pipe is escaped because String.split takes a regular
	 * expression. Arrays.asList gives a fixed-size list, which is only read here.
	 */
	private List getExceptionVersions() {
		String value = Settings.get().getString("key_exception_hot_sdk_versions", "");
		return Arrays.asList(value.split("\\|"));
	}
	
	
	/**
	 * Counts the attempt before sending. Example: stored day matches today with count 1, so the
	 * count becomes 2; on a new day it restarts at 1.
	 */
	private void refreshPatchFromNetwork(Context context) {
		XLog.i(TAG, "refreshPatchFromNetwork. 拉取更新包信息..");
		
		
		if (!getString(KEY_LAST_REQUEST_PATCH_DAY, "").equals(getCurrentDay())) {
			setString(KEY_LAST_REQUEST_PATCH_DAY, getCurrentDay());
			setInt(KEY_TODAY_REQUEST_PATCH_TIMES, 1);
		} else {
			setInt(KEY_TODAY_REQUEST_PATCH_TIMES, 
					getInt(KEY_TODAY_REQUEST_PATCH_TIMES, 0) + 1);
		}
		
		// The engine is created and the callback registered only once; later refreshes reuse both.
		// sendRequest receives the current mPatchInfo, which may be null.
		if (mUpdateEngine == null) {
			mUpdateEngine = new GetHotSdkUpdateEngine();
			mUpdateEngine.registerGetSdkInfoCallback(mUpdateCallback);
		}
		mUpdateEngine.sendRequest(mPatchInfo);
		
	}
	
	/**
	 * Receives state changes from the patch client started in onRequestSucceed; url identifies the
	 * task and is used to look up its save path.
	 */
	public IDownloadStateListener mSelfPatchDownloadCallback = new IDownloadStateListener(){

		@Override
		public void onDownloadProgressChanged(String clientKey, long sofarsize,
				long totalsize) {
			TMLog.i(TAG, "mSelfPatchDownloadCallback >> onDownloadProgressChanged enter");
			TMLog.i(TAG, "client: ; url: " + clientKey + "; receiveDataLen: " + sofarsize
					+ "; totalDataLen: " + totalsize);
		    TMLog.i(TAG, "mSelfPatchDownloadCallback >> onDownloadProgressChanged exit");
		}

		@Override
		public void onDownloadSDKServiceInvalid() {
			TMLog.i(TAG, "mSelfPatchDownloadCallback >> onDownloadSDKServiceInvalid");
		}
		
	     /**
	     * 下载任务状态改变回调
	     * @param url 客户端下载任务的url，用来标志该回调是哪个下载任务的
	     * @param state 下载任务状态
	     * **/
		@Override
		public void onDownloadStateChanged(String url, int state,
				final int errorCode, final String errorMsg) {
			TMLog.i(TAG, "mSelfPatchDownloadCallback >> onDownloadStateChanged.");
			TMLog.i(TAG, "mSelfPatchDownloadCallback >> clientKey:" + ",state:" + state + ",url:" + url);
			if (state == 4) {// 下载成功
				XLog.i(TAG, "sdk更新包下载成功！");
				String[] msgs = new String[1];
				msgs[0] =mPatchResponse!=null?getPatchVersionKey(mPatchResponse.patchSdkVersion, mPatchResponse.patchBuilderNum):"null";
				BeaconReport.report(PatchManager.EVENT_DOWNLOAD_PATCH_SUCCESS, true, msgs);
				
				try
		        {
		    		 ISDKDownloadInternalInterface sdkClient = null;
						sdkClient = SaveUpdateManager.getInstance().getPatchClient(null);
						if (sdkClient != null) {
							TMAssistantDownloadTaskInfo info =((ISDKDownloadInterface)sdkClient).getDownloadTaskState(url);
							if(info==null)
							{
								XLog.e(TAG, "下载成功但获取下载info为空！一般不会发生");
								return;
							}
							else
							{
								XLog.i(TAG, "开始解压拷贝文件. form:" + info.mSavePath + ". to:" + getPatchFilePath());
								// The unzip result is only logged; a missing or wrong file is
								// caught later when loadPatchFromFile compares MD5s and deletes a
								// mismatch.
								boolean success = ZipFileUtils.upzip2Dir(info.mSavePath, getPatchDirPath(), PATCH_FILE);
								// The downloaded archive is deleted whether or not unzipping
								// succeeded; only patch.dex is kept.
								FileUtils.deleteFile(info.mSavePath);
								XLog.i(TAG, "解压拷贝文件" + (success ? "成功" : "失败"));
							}
							
							String patchMd5;
							// Without a server MD5 the patch cannot be verified, so the unzipped
							// file is removed and nothing is loaded.
							if(mPatchResponse!=null&&!TextUtils.isEmpty(mPatchResponse.patchMD5))
							{
								patchMd5 = mPatchResponse.patchMD5;
							}else
							{
								XLog.e(TAG, "服务器未下发更新包MD5，删除本地包.");
								FileUtils.deleteFile(getPatchFilePath());
								return;
							}
							// Must be stored before loadPatchFromFile, which reads this key as the
							// expected value.
							setString(KEY_PATCH_MD5, patchMd5);
									
							// mContext is only set by getPatchInfo, so the reload is skipped if
							// that never ran; otherwise it loads on this thread, or in a new
							// thread if this is the main thread.
							if (mContext != null) {
								loadPatchFromFile(mContext);
							}
						}
						
		        }catch(Throwable ex){
		        	XLog.e(TAG, "热更新包下载成功，但是解压拷贝文件出错.");
		        	msgs = new String[1];
					msgs[0] =mPatchResponse!=null?getPatchVersionKey(mPatchResponse.patchSdkVersion, mPatchResponse.patchBuilderNum):"null";
					BeaconReport.report(PatchManager.EVENT_UNZIP_PATCH_FAILED, true, msgs);
		        	ex.printStackTrace();
		        }
			} else if (state == 5) {// 下载失败
				XLog.i(TAG, "sdk更新包下载失败！errorCode=" + errorCode + ". errorMsg=" + errorMsg);
				String[] msgs = new String[2];
				msgs[0] =mPatchResponse!=null?getPatchVersionKey(mPatchResponse.patchSdkVersion, mPatchResponse.patchBuilderNum):"null";
				msgs[1] = String.valueOf(errorCode);
				BeaconReport.report(PatchManager.EVENT_DOWNLOAD_PATCH_FAILED, true, msgs);
			}
			
			TMLog.i(TAG, "mSelfPatchDownloadCallback >> onDownloadStateChanged exit");
		}
		
	};
	
	/**
	 * Example with limit 3: today's count 3 returns false; count 1 but last success 5 minutes ago
	 * gives 300000 < 600000, also false. When the stored day differs from today both checks are
	 * skipped, so neither the count nor the gap applies on the first request of a day.
	 */
	private boolean needRefreshPatchInfo() {
		if (!NetworkUtil.isNetworkActive()) {
			XLog.e(TAG, "不满足拉取更新条件，没有网络.");
			return false;
		}

		// At most MAX_TODAY_REQUEST_TIMES requests a day, and none within MIN_REQUEST_TIME_GAP of a successful one.
		if (getString(KEY_LAST_REQUEST_PATCH_DAY, "").equals(getCurrentDay())) {
			if (getInt(KEY_TODAY_REQUEST_PATCH_TIMES, 0) >= MAX_TODAY_REQUEST_TIMES
					|| System.currentTimeMillis() - getLong(KEY_LAST_REQUEST_PATCH_SUCCESS_TIME, 0) < MIN_REQUEST_TIME_GAP) {
				return false;
			}
		}
		
		return true;
	}

	
	
	/**
	 * All helpers share the TMSDKPrefer file. The setters use commit(), which writes to disk
	 * synchronously on the calling thread.
	 */
	private int getInt(String key, int defaultValue) {
		SharedPreferences preferences = mContext.getSharedPreferences(TMSDK_PREFER, Context.MODE_PRIVATE);
		return preferences.getInt(key, defaultValue);
	}
	
	private long getLong(String key, long defaultValue) {
		SharedPreferences preferences = mContext.getSharedPreferences(TMSDK_PREFER, Context.MODE_PRIVATE);
		return preferences.getLong(key, defaultValue);
	}
	

	private String getString(String key, String defaultValue) {
		SharedPreferences preferences = mContext.getSharedPreferences(TMSDK_PREFER, Context.MODE_PRIVATE);
		return preferences.getString(key, defaultValue);
	}
	
	private void setInt(String key, int value) {
		SharedPreferences preferences = mContext.getSharedPreferences(TMSDK_PREFER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	private void setLong(String key, long value) {
		SharedPreferences preferences = mContext.getSharedPreferences(TMSDK_PREFER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	private void setString(String key, String value) {
		SharedPreferences preferences = mContext.getSharedPreferences(TMSDK_PREFER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	
	
	/**
	 * Returns the loaded info only when running off the main thread and loading succeeds; on the
	 * main thread it starts a loader thread and returns null, and the result appears later in
	 * mPatchInfo.
	 */
	private PatchInfo loadPatchFromFile(final Context context) {
		XLog.i(TAG, "loadPatchFromFile..");
		
		// The check and set happen in one synchronized block, so two threads cannot both pass the
		// guard.
		synchronized (this) {
			if (isPatchLoading) {
				XLog.e(TAG, "更新包已在加载中.. 暂时返回null");
				return null;
			}
			
			isPatchLoading = true;
		}
		
		final PatchInfo patchInfo = new PatchInfo();
		patchInfo.rawJarPath = getPatchFilePath();
		String localMD5 = MD5.fileToMD5(patchInfo.rawJarPath);
		String serverMD5 = getString("key_patch_md5", "");
		
		XLog.i(TAG, "localMD5=" + localMD5 + "\nserverMd5=" + serverMD5);
		
		// Case-insensitive, so upper- and lower-case hex digests of the same file match. A
		// mismatch deletes the file and clears the flag before returning null.
		if (!serverMD5.equalsIgnoreCase(localMD5)) {
			XLog.e(TAG, "更新包MD5与服务器下发的MD5不匹配，删除本地包，返回空.");
			
			FileUtils.deleteFile(patchInfo.rawJarPath);
			synchronized (this) {
				isPatchLoading = false;
			}
			
			BeaconReport.report(EVENT_LOAD_PATCH_FAIL_WRONG_MD5, true, new String[]{localMD5, serverMD5});
			
			return null;
		}
		
		
		patchInfo.oDexPath = context.getDir(PATCH_DIR, 0).getAbsolutePath() + File.separator + PATCH_ODEX_DIR;
		
		// Comparing loopers detects the main thread, where dex loading and reflection are moved to
		// a worker thread.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			

			PatchLoaderInfo loaderInfo = loadPatch(context, patchInfo);
			
			if (loaderInfo != null) {
				patchInfo.loaderInfo = loaderInfo;

				mPatchInfo = patchInfo;
				
				synchronized (this) {
					isPatchLoading = false;
				}
				
				XLog.i(TAG, "loadPatchFromFile. succeed! mPatchInfo=" + mPatchInfo);
				
				return mPatchInfo;
			} else {
				synchronized (this) {
					isPatchLoading = false;
				} 
			}
		} else {
			XLog.i(TAG, "current is main thread. load patch in a new thread..");
			new Thread(new Runnable() {

				@Override
				public void run() {

					PatchLoaderInfo loaderInfo = loadPatch(context, patchInfo);
					
					if (loaderInfo != null) {
						patchInfo.loaderInfo = loaderInfo;
						
						mPatchInfo = patchInfo;	
						XLog.i(TAG, "loadPatchFromFile in new thread succeed! mPatchInfo=" + mPatchInfo);
					} 
						
						
					// Cleared after the load finishes, whether or not it succeeded, so the guard
					// covers the whole background load.
					synchronized (PatchManager.this) {
						isPatchLoading = false;
					} 
					
				}
			}).start();
			
			return null;
		}

		return null;
	}


	/**
	 * Builds a class loader for patch.dex and reads the SDK identity from it. On any failure it
	 * deletes patch.dex, so the next getPatchInfo does not retry the same file.
	 */
	private PatchLoaderInfo loadPatch(Context mContext, PatchInfo patchInfo) {
		long start = System.currentTimeMillis();
		XLog.i(TAG, "loadPatch start.. context=" + mContext 
				+ ". patchInfo=" + patchInfo);
		

		PatchLoaderInfo patchLoaderInfo;
		ClassLoader parent = mContext.getApplicationContext().getClassLoader();
		try {
			File originFile = new File(patchInfo.oDexPath);
			if (!originFile.exists() || !originFile.isDirectory()) {
				originFile.mkdirs();
			} 
			
			patchLoaderInfo = new PatchLoaderInfo();
			
			// The parent is the application loader's parent, not the application loader itself.
			// Parent-first delegation therefore skips the app's own dex, and SDK classes resolve
			// from the patch.
			patchLoaderInfo.patchClassLoader =  new DexClassLoader(patchInfo.rawJarPath, patchInfo.oDexPath, patchInfo.rawLibPath, parent.getParent());
			
			// 反射类加载
			patchLoaderInfo.entryClass = patchLoaderInfo.patchClassLoader.loadClass("com.tencent.tmselfupdatesdk.entry.TMAssistantSDKImpl");

			XLog.i(TAG, "patchLoaderInfo.entryClass=" +  patchLoaderInfo.entryClass);
			XLog.i(TAG, "patchLoaderInfo.entryClass.getInstance=" +   Reflect.on(patchLoaderInfo.entryClass).call("get").get());
			
			// Each value comes from calling static get() on the entry class, then a getter on that
			// instance. The Integer casts unbox, so a null result throws and is handled by the
			// catch below.
			patchInfo.sdkName = (String) Reflect.on(patchLoaderInfo.entryClass).call("get").call("getSDKName").get();
			patchInfo.versionName = (String) Reflect.on(patchLoaderInfo.entryClass).call("get").call("getSDKVersionName").get();
			patchInfo.versionCode = (Integer) Reflect.on(patchLoaderInfo.entryClass).call("get").call("getSDKVersionCode").get();
			patchInfo.buildNo = (Integer) Reflect.on(patchLoaderInfo.entryClass).call("get").call("getSDKBuildNo").get();
			
			long end = System.currentTimeMillis();
			Log.e(TAG, 
					"load success.. context=" + mContext 
					+ ". cost time:"  + (end - start) + "ms."
					+ " info=" + patchInfo);

			BeaconReport.report(EVENT_LOAD_PATCH_SUCCESS, true, new String[]{getPatchVersionKey(patchInfo.versionCode, patchInfo.buildNo)});
			
			return patchLoaderInfo;
		} catch (Throwable e) {
			Log.e(TAG, 
					"load exception.. context=" + mContext 
					+ ". info=" + patchInfo);
			FileUtils.deleteFile(patchInfo.rawJarPath);
			// The version key holds whatever versionCode and buildNo were set before the failure.
			BeaconReport.report(EVENT_LOAD_PATCH_EXCEPTION, true, new String[]{getPatchVersionKey(patchInfo.versionCode,  patchInfo.buildNo)});
			
			e.printStackTrace();
			
			return null;
		} 
	}
	
	/**
	 * Formats today as eight digits, year then month then day, in the device's default time zone;
	 * it compares days in preferences and Settings.
	 */
	public static String getCurrentDay() {
		Date date = new Date();
		SimpleDateFormat yyyyMMddTimeFormat = (SimpleDateFormat) PatchManager.yyyyMMddTimeFormat
				.get();
		return yyyyMMddTimeFormat.format(date);
	}
	
	/**
	 * Flags the info, records its version once in the exception list and deletes patch.dex; the
	 * next getPatchInfo then discards the info.
	 */
	public void onPatchException(PatchInfo patchInfo) {
		patchInfo.hasException = true;
		saveExceptionVersion(patchInfo.versionCode, patchInfo.buildNo);
		
		FileUtils.deleteFile(patchInfo.rawJarPath);
	}
	

	/**
	 * Example: stored "3-7", new version 4 build 9, so the stored value becomes "3-7|4-9" and the
	 * event is reported; a key already present is neither re-added nor re-reported.
	 */
	private void saveExceptionVersion(int versionCode, int buildNo) {
		List versions = getExceptionVersions();

		String abnormalVersion = getPatchVersionKey(versionCode, buildNo);
		if(!versions.contains(abnormalVersion)) {
			String oldVersion = Settings.get().getString("key_exception_hot_sdk_versions", "");
			if(!TextUtils.isEmpty(oldVersion))
				Settings.get().set("key_exception_hot_sdk_versions", oldVersion + "|" + abnormalVersion);
			else 
				Settings.get().set("key_exception_hot_sdk_versions", abnormalVersion);
			
			BeaconReport.report(EVENT_RUN_PATCH_EXCEPTION, true, new String[]{abnormalVersion});
		}
	}
	
	/**
	 * Reports use at most once per day per version: the day is stored under the version key
	 * itself. The outer check avoids starting a thread when already reported; the worker repeats
	 * it because another thread may have written the day in between.
	 */
	public void onPatchUsed(final PatchInfo patchInfo, final String usedMethodName) {
		final String currentDay = getCurrentDay();
		if (!currentDay.equals(Settings.get().getString(getPatchVersionKey(patchInfo.versionCode, patchInfo.buildNo), ""))) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (!currentDay.equals(Settings.get().getString(getPatchVersionKey(patchInfo.versionCode, patchInfo.buildNo), ""))) {
						Settings.get().set(getPatchVersionKey(patchInfo.versionCode, patchInfo.buildNo), currentDay);
						
						String[] eventMsg = new String[2];
						eventMsg[0] = getPatchVersionKey(patchInfo.versionCode, patchInfo.buildNo);
						eventMsg[1] = usedMethodName;
						BeaconReport.report(EVENT_PATCH_DAILY_USED, true, eventMsg);
					}
				}
			}).start();
		}
		
		return;
	}
	
	/**
	 * ! 生成给后台用于识别的versionCode
	 */
	private String getPatchVersionKey(int versionCode, int buildNo) {
		// Example: versionCode 3, buildNo 7 gives "3-7"; this string is the event payload and the
		// Settings key.
		return versionCode + "-" + buildNo;
	}
	

	/**
	 * onRequestSucceed passes this URL to startDownloadTask, and onDownloadStateChanged uses the
	 * URL it receives to fetch the task's save path.
	 */
	public String patchUrl = "http://downloads.example/patchsdk/patch.zip";

}
