/*
 * Wraps the GSCloudStorage cloud-save client for this SDK. The static init sets it up with the app
 * identity and a host list, and syncUserParam stores the logged-in user. Each public operation
 * (open manager, upload, download, fetch info, delete) first asks GSCloudStorage whether it is
 * registered. If it is not, the operation registers using login parameters built from the stored
 * UserParam and continues from the register success callback; otherwise it runs directly. The
 * internal helpers send start, success and failure tracking events, turn string error codes into
 * ObraTixError through convertErrorCode, and forward results to the caller's CallbackListener.
 * Callers must follow the order init, then syncUserParam, then any operation.
 */
package com.obratix.android.uo.utils;

import android.app.Activity;
import android.os.Bundle;

import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.api.ObraTixProxyApi;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.model.UserParam;
import com.gs.base.mvp.ICallback;
import com.gs.cloudstorage.GSCloudStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Used through the shared instance from getInstance; the only per-user state kept here is
 * mUserParam, which register reads.
 */
public class CloudStorageUtil {

    /**
     * Shared instance, created lazily on the first getInstance call; volatile so a thread sees a
     * fully built object once the reference is set.
     */
    public static volatile CloudStorageUtil instance;
    public boolean mInited = false;
    /**
     * Set only by syncUserParam and read by register; while it is still null, register throws
     * NullPointerException when it reads channelUID, so syncUserParam must run before the first
     * unregistered operation.
     */
    public UserParam mUserParam;

    /**
     * All operation methods call register through this shared instance, so every registration
     * reads the same mUserParam.
     */
    public static CloudStorageUtil getInstance() {
        if (instance == null) {
            synchronized (CloudStorageUtil.class) {
                if (instance == null) {
                    instance = new CloudStorageUtil();
                }
            }
        }
        return instance;
    }

    /**
     * @param activity 调用云存档的activity对象
     * @param appId 云存档appid
     * @param appName 云存档应用名称
     * @param appVersion 云存档appVersion
     */
    public static void init(Activity activity, String appId, String appName, String appVersion) {

        // GSCloudStorage receives its server hosts as a list; it holds one fixed entry here, and
        // more hosts are added to this list.
        List<String> hostList = new ArrayList<>();
        hostList.add("https://api.sdk.example/cloud-storage");
        // Must run before any operation, because the isRegistered, register, open, upload,
        // download, fetchCloudInfo and delete calls all go to this same GSCloudStorage instance.
        GSCloudStorage.getInstance().init(activity, appId, appName, appVersion, hostList);
    }

    /**
     * 同步登录用户信息
     *
     * @param userParam 用户信息
     */
    public void syncUserParam(UserParam userParam) {
        LogUtils.d("同步用户信息");
        mUserParam = userParam;
    }

    /**
     * 用于登录，需在init后调用
     */
    private void register(Activity activity, final ICallback<Bundle> callback) {
        // The register event is tracked before the login parameters are built, so it is recorded
        // even if a later step throws.
        UOTrackUtil.trackCloudStorageEvent("cloudStorageRegister", null);
        List<BasicNameValuePair> paramList = ObraTixProxyApi.getLoginParams(activity, mUserParam);
        // Flattens the name/value pairs into a map. A null list gives an empty map and null
        // entries are skipped. A repeated name keeps its last value because HashMap.put
        // overwrites, so pairs (a,1),(a,2) give {a=2}.
        Map<String, String> params = new HashMap<>();
        if (paramList != null) {
            for (int i = 0; i < paramList.size(); i++) {
                if (paramList.get(i) != null) {
                    params.put(paramList.get(i).getName(), paramList.get(i).getValue());
                }
            }
        }
        // Credentials are the channel UID and token from mUserParam; the callback passed in by the
        // public operation decides what runs after registration.
        GSCloudStorage.getInstance().register(mUserParam.channelUID, mUserParam.channelToken, params, callback);
    }

    /**
     * @param activity  调用云存档的acitivity对象
     */
    public void openArchiveManager(final Activity activity,
                                   final String localPath,
                                   final String coverContent,
                                   final long archiveTime,
                                   final CallbackListener onResultListener) {
        // The registration state lives inside GSCloudStorage, not in this class, so every
        // operation checks it again on each call.
        if (GSCloudStorage.getInstance().isRegistered() == false) {
            CloudStorageUtil.getInstance().register(activity, new ICallback<Bundle>() {
                @Override
                public void onSuccess(Bundle result) {
                    LogUtils.d("云存档初始化成功");
                    // The manager is opened only after registration succeeds; if registration
                    // fails it is never opened and the listener receives the error.
                    GSCloudStorage.getInstance().open(localPath, coverContent, archiveTime);
                    onResultListener.onSuccess(new Bundle());
                }

                @Override
                public void onFailure(String msg, String code) {
                    LogUtils.d("云存档初始化失败");
                    // The string code from the register failure becomes an int through
                    // convertErrorCode before it is wrapped for the listener.
                    ObraTixError error = new ObraTixError(convertErrorCode(code), msg);
                    onResultListener.onFailed(error);
                }

                @Override
                public void onComplete() {

                }


            });
        } else {
            // Already registered, so the open event is tracked and the manager is opened directly.
            UOTrackUtil.trackCloudStorageEvent("cloudStorageOpen", null);
            GSCloudStorage.getInstance().open(localPath, coverContent, archiveTime);
        }
    }

    /**
     * @param localPath        准备存入云端的路径
     * @param archiveContent   要更新的描述内容
     * @param archiveTime      存档时间
     */
    public void uploadArchive(final Activity context, final String localPath, final String archiveContent, final long archiveTime, final String archiveUserParam, final CallbackListener onResultListener) {
        if (GSCloudStorage.getInstance().isRegistered() == false) {
            CloudStorageUtil.getInstance().register(context, new ICallback<Bundle>() {
                @Override
                public void onSuccess(Bundle result) {
                    LogUtils.d("云存档初始化成功");
                    // The upload starts only inside the register success callback, so it never
                    // runs with an unregistered client.
                    uploadArchiveInternal(localPath, archiveContent, archiveTime, archiveUserParam, onResultListener);
                }

                @Override
                public void onFailure(String msg, String code) {
                    LogUtils.d("云存档初始化失败");
                    ObraTixError error = new ObraTixError(convertErrorCode(code), msg);
                    onResultListener.onFailed(error);
                }

                @Override
                public void onComplete() {

                }


            });
        } else {
            // Already registered, so the upload starts at once with the same arguments.
            uploadArchiveInternal(localPath, archiveContent, archiveTime, archiveUserParam, onResultListener);
        }
    }

    /**
     * @param localPath        准备存入云端的路径
     * @param archiveContent   要更新的描述内容
     * @param archiveTime      存档时间
     */
    private void uploadArchiveInternal(final String localPath,
                                       final String archiveContent, final long archiveTime,
                                       final String archiveUserParam,
                                       final CallbackListener onResultListener) {
        // The start event is sent before the request, and the success or failure event is sent
        // after the listener has been called.
        UOTrackUtil.trackCloudStorageEvent("cloudStorageUploadArchiveStart", null);
        GSCloudStorage.getInstance().upload(localPath, archiveContent, archiveTime, archiveUserParam, new ICallback<Bundle>() {

            @Override
            public void onSuccess(Bundle result) {
                // The listener receives GSCloudStorage's result bundle unchanged.
                onResultListener.onSuccess(result);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageUploadArchiveSucc", null);
            }

            @Override
            public void onFailure(String msg, String code) {
                // For example, a code of "1003" becomes error code 1003, and an unparsable code
                // becomes the fallback from convertErrorCode.
                ObraTixError error = new ObraTixError(convertErrorCode(code), msg);
                onResultListener.onFailed(error);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageUploadArchiveFail", null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * @param archiveId 存档id
     * @param localPath 下载后存放的路径地址
     */
    public void downloadArchive(final Activity context, final String archiveId, final String localPath, final CallbackListener onResultListener) {
        // Same register-then-run pattern as uploadArchive, with downloadArchiveInternal as the
        // operation.
        if (GSCloudStorage.getInstance().isRegistered() == false) {
            CloudStorageUtil.getInstance().register(context, new ICallback<Bundle>() {
                @Override
                public void onSuccess(Bundle result) {
                    LogUtils.d("云存档初始化成功");
                    downloadArchiveInternal(archiveId, localPath, onResultListener);
                }

                @Override
                public void onFailure(String msg, String code) {
                    LogUtils.d("云存档初始化失败");
                    ObraTixError error = new ObraTixError(convertErrorCode(code), msg);
                    onResultListener.onFailed(error);
                }

                @Override
                public void onComplete() {

                }


            });
        } else {
            downloadArchiveInternal(archiveId, localPath, onResultListener);
        }

    }

    /**
     * @param archiveId 存档id
     * @param localPath 下载后存放的路径地址
     */
    private void downloadArchiveInternal(final String archiveId, final String localPath, final CallbackListener onResultListener) {
        // Sends the download start event, then passes archiveId and localPath straight to
        // GSCloudStorage.download.
        UOTrackUtil.trackCloudStorageEvent("cloudStorageDownloadArchiveStart", null);
        GSCloudStorage.getInstance().download(archiveId, localPath, new ICallback<Bundle>() {

            @Override
            public void onSuccess(Bundle result) {
                // Passes the download result bundle through unchanged and then tracks success.
                onResultListener.onSuccess(result);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageDownloadArchiveSucc", null);

            }

            @Override
            public void onFailure(String msg, String code) {
                ObraTixError error = new ObraTixError(convertErrorCode(code), msg);
                onResultListener.onFailed(error);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageDownloadArchiveFail", null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 拉取存档信息
     */
    public void fetchArchiveInfo(final Activity context, final CallbackListener onResultListener) {
        // Same register-then-run pattern; here fetchInternal is the operation that runs once
        // registration succeeds.
        if (GSCloudStorage.getInstance().isRegistered() == false) {
            CloudStorageUtil.getInstance().register(context, new ICallback<Bundle>() {
                @Override
                public void onSuccess(Bundle result) {
                    LogUtils.d("云存档初始化成功");
                    fetchInternal(onResultListener);
                }

                @Override
                public void onFailure(String msg, String code) {
                    LogUtils.d("云存档初始化失败");
                    ObraTixError error = new ObraTixError(convertErrorCode(code), msg);
                    onResultListener.onFailed(error);
                }

                @Override
                public void onComplete() {

                }


            });
        } else {
            fetchInternal(onResultListener);
        }
    }

    /**
     * 删除对应archiveId指定的存档，若存档未初始化，会先初始化
     *
     * @param context          应用的Activity
     * @param archiveId        存档id
     * @param onResultListener 回调
     */
    public void deleteArchive(final Activity context, final String archiveId, final CallbackListener onResultListener) {
        // Same register-then-run pattern, with deleteArchiveInternal run after registration.
        if (GSCloudStorage.getInstance().isRegistered() == false) {
            CloudStorageUtil.getInstance().register(context, new ICallback<Bundle>() {
                @Override
                public void onSuccess(Bundle result) {
                    LogUtils.d("云存档初始化成功");
                    deleteArchiveInternal(archiveId, onResultListener);
                }

                @Override
                public void onFailure(String msg, String code) {
                    LogUtils.d("云存档初始化失败");
                    ObraTixError error = new ObraTixError(convertErrorCode(code), msg);
                    onResultListener.onFailed(error);
                }

                @Override
                public void onComplete() {

                }


            });
        } else {
            deleteArchiveInternal(archiveId, onResultListener);
        }
    }

    /**
     * Sends the delete start event, asks GSCloudStorage to delete archiveId, and maps its outcome
     * onto onResultListener with matching tracking events.
     */
    private void deleteArchiveInternal(String archiveId, final CallbackListener onResultListener) {
        UOTrackUtil.trackCloudStorageEvent("cloudStorageDeleteArchiveStart", null);
        GSCloudStorage.getInstance().delete(archiveId, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle result) {
                onResultListener.onSuccess(result);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageDeleteArchiveSucc", null);

            }

            @Override
            public void onFailure(String msg, String code) {
                ObraTixError error = new ObraTixError(convertErrorCode(code), msg);
                // The failure is reported to the listener before the failure event is tracked.
                onResultListener.onFailed(error);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageDeleteArchiveFail", null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 重置云存档注册数据
     */
    public void resetRegisterState() {
        // Passes null for all three values of GSCloudStorage's register info; mUserParam in this
        // class is left unchanged.
        GSCloudStorage.getInstance().resetRegisterInfo(null, null, null);
        GSCloudStorage.getInstance().resetRegisterInfo(null, null, null);
    }

    /**
     * Fetches the cloud archive info and reports it to the listener, bracketed by start and
     * success or failure tracking events.
     */
    private void fetchInternal(final CallbackListener onResultListener) {
        UOTrackUtil.trackCloudStorageEvent("cloudStorageFetchInfoStart", null);
        GSCloudStorage.getInstance().fetchCloudInfo(new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle result) {
                // The fetched info bundle is forwarded unchanged to the caller.
                onResultListener.onSuccess(result);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageFetchInfoSucc", null);
            }

            @Override
            public void onFailure(String msg, String code) {
                ObraTixError error = new ObraTixError(convertErrorCode(code), msg);
                onResultListener.onFailed(error);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageFetchInfoFail", null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 将字符串错误码转为整数，无法解析时返回默认错误码
     */
    private int convertErrorCode(String code) {
        // Fallback returned when the code cannot be parsed.
        int result = -101928367;
        // Integer.parseInt throws NumberFormatException for null, an empty string, text such as
        // "abc" or a value outside the int range such as "99999999999". Catching Exception keeps
        // the fallback in all of these cases, while "-5" gives -5.
        try {
            result = Integer.parseInt(code);
        } catch (Exception ex) {

        }
        return result;
    }
}
