/*
 * Bridges a host game's calls to the channel implementation held in gameSdk, adding event
 * tracking, data collection, push, feature flags and a privacy-consent gate around them.
 * Initialisation runs init, then initCobbler, then initInternal on the UI thread, which calls
 * figureShowProtocol; the protocol request either continues straight to doInitAfterProtocol or
 * opens a protocol screen whose result comes back through update() as an Observer registered with
 * ProtocolObserver. Login goes through the same gate with the login type, and update() then stores
 * consent and continues init, starts login or opens the close-account dialog, depending on the
 * flag bits. These steps share mutable state on the instance: mContext as the latest activity,
 * plus mModel, H5Flag, isForeground and retryCount, while consent and account markers persist
 * through SPUtils. setUserListener must run before any login result arrives, because getUserStatus
 * calls the wrapper it builds.
 */
package com.obratix.android.uo;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.CallSuper;

import com.android.data.sdk.domain.model.DataParamsModel;
import com.base.apm.Skynet;
import com.base.apm.jcrash.JCrashPlugin;
import com.base.apm.network.SkynetEventListenerFactory;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.cachelib.CacheInstaller;
import com.base.commonlib.buvid.SPUtils;
import com.base.commonlib.config.AttriConfigHelper;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.commonwidget.CommonWidget;
import com.base.commonwidget.callback.OnClickListener;
import com.base.featureflag.FeatureFlagsAPI;
import com.base.taskcontainer.listener.TaskStateListener;
import com.base.trackingdata.Track;
import com.base.trackingdata.common.TrackBaseInfoDelegate;
import com.obratix.android.dc.DataCollect;
import com.obratix.android.dc.ExitCallbackListener;
import com.obratix.android.uo.api.BSCollectApi;
import com.obratix.android.uo.api.BSCollectApiTask;
import com.obratix.android.uo.api.BSPrivacyProtocolTask;
import com.obratix.android.uo.api.BSUploadDeviceInfoTask;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.ProtocolCallback;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.callback.WebContainerListener;
import com.obratix.android.uo.cobbler.CobblerConfig;
import com.obratix.android.uo.cobbler.CobblerTask;
import com.obratix.android.uo.cobbler.HotDeployInterceptor;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.ProtocolModel;
import com.obratix.android.uo.model.ProtocolResponse;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.push.PushCallBack;
import com.obratix.android.uo.push.UOPushHelper;
import com.obratix.android.uo.utils.AppUtil;
import com.obratix.android.uo.utils.CloudStorageUtil;
import com.obratix.android.uo.utils.CommonUtils;
import com.obratix.android.uo.utils.HotFixTool;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.StringUtils;
import com.obratix.android.uo.utils.ToastUtil;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.obratix.android.uo.view.CustomDialog;
import com.obratix.android.uo.widget.CloseAccountRecordDialogFragment;
import com.gs.cloudstorage.GSCloudStorage;
import com.calvalio.base.sm.GscDeviceEventManager;
import com.calvalio.base.sm.TrackWindowCallback;
import com.calvalio.cobbler.Cobbler;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.networkprobe.GscNetworkProbeHelper;
import com.calvalio.networkprobe.listener.NetworkProbeListener;
import com.calvalio.networkprobe.view.NetworkProbeActivity;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Interceptor;

/**
 * Abstract base that serves as the game-facing API (IGameSdk) and forwards splash-screen lifecycle
 * calls (ISplashActivityLifecycle). As an Observer it receives protocol-screen results once
 * initInternal registers it with ProtocolObserver.
 */
public abstract class GameSdkProxyCommonImp implements IGameSdk, ISplashActivityLifecycle, Observer {

    public static final String TAG = "GameSdkProxyCommonImp";


    /**
     * Passed to every PatchProxy.proxy call in this class. When the returned result reports
     * isSupported, the method returns at once, with proxy.result where a value is due, and its
     * body never runs. Each anonymous class below declares its own field of the same name for the
     * same purpose.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the latest activity seen. login, swichUser, logout, exit, onCreate, onResume and
     * initInternal overwrite it. Most protocol and consent steps read it rather than their own
     * argument, so it must be set before they run, and update() ignores results while it is null.
     */
    public Activity mContext;

    /**
     * Channel implementation that receives every forwarded call; only the constructor assigns it.
     */
    public AbsGameSdk gameSdk;
    /**
     * Activity given to init; applicationAttach, initCobbler's HTTP setup and initCloudStorage use
     * it instead of mContext.
     */
    public Activity mAct;
    /**
     * Wrapper built by setUserListener and installed in gameSdk. getUserStatus calls it directly,
     * without a null check, to replay a cached login.
     */
    public UserListener mWarpperUserListener;
    /**
     * Host init listener saved by initInternal. doInitAfterProtocol reports init failure to it
     * and, on success, passes it to the push permission dialog.
     */
    public CallbackListener mListener; //初始化的监听
    /**
     * Protocol configuration from the last request whose model code was 0. startPrivacyActivity,
     * needShowUpdateProtocol and both activity launchers read it; update() stores its version only
     * when it is set.
     */
    public ProtocolModel mModel; //请求隐私协议的实体
    //0不展示隐私弹出，  1 展示第一次弹出， 2更新后弹出
    public int H5Flag = 0;
    public boolean switchUser = false;
    /**
     * Counts retry taps on the protocol error view. It is only ever incremented, so once it
     * reaches 3, tryShowErrorView stops offering the view for the rest of this instance's life.
     */
    public int retryCount = 0;
    /**
     * onResume sets it and onPause clears it. It is also cleared while a blocking error dialog is
     * on screen, so a repeat of the same login or payment error code does not open a second
     * dialog; confirming the dialog restores it.
     */
    public boolean isForeground = false;
    /**
     * Stored by startPush and handed to UOPushHelper only when gameSdk.init succeeds inside
     * doInitAfterProtocol.
     */
    public PushCallBack mPushCallBack;
    /**
     * INIT (1) and LOGIN (2) double as bits that update() tests with a mask. The close-account
     * value 3 has both bits set, so update() compares it by equality before testing either bit.
     */
    public static final int PROTOCOL_TOAST_TYPE_INIT = 1;
    public static final int PROTOCOL_TOAST_TYPE_LOGIN = 2;
    public static final int PROTOCOL_TOAST_TYPE_UNGISTER = 3;
    /**
     * Built once by getTrackBaseInfoDelegate and reused by every later Track.init call.
     */
    public TrackBaseInfoDelegate mTrackBaseInfoDelegate;

    public GameSdkProxyCommonImp(AbsGameSdk gameSdk) {
        this.gameSdk = gameSdk;
    }

    /**
     * Sets up process-wide services from the Application: a 52428800-byte (50 MiB) disk cache
     * under the files directory, activity callbacks that keep CommonUtils' current activity up to
     * date, push and Track. init calls it with mAct's application; a null application returns
     * before any of this runs.
     */
    public void applicationAttach(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2275, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("GameSdkProxyCommonImp.onApplicationCreated");
        if (application == null) {
            return;
        }
        CacheInstaller.getInstance().
                configDiskCache(application.getFilesDir().getPath(),
                        52428800L, 1).init(application);
        try {
            // Callback registration and push setup share one try, so a failure in either is only
            // printed and the Track setup below still runs.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 2358, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The flag is read on every activity creation, so activities created after
                    // flags load follow the remote value; with the default "0" the window callback
                    // is left untouched. When enabled, TrackWindowCallback wraps the existing
                    // callback instead of discarding it.
                    if (FeatureFlagsAPI.getInstance().getFeatureFlagByKey("uo_screen_monitor", "0").equals("1")) {
                        LogUtils.i("3.3.8:onActivityCreated-0");
                        activity.getWindow().setCallback(new TrackWindowCallback(activity, activity.getWindow().getCallback()));
                    } else {
                        LogUtils.i("3.3.8:onActivityCreated-1");
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2359, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Every resumed activity becomes the current one, which CommonUtils exposes to
                    // other code.
                    CommonUtils.setCurrentActivity(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2360, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Clears the current activity only when the destroyed one is still current.
                    // Example: when moving from A to B, B resumes and becomes current before A is
                    // destroyed; A no longer matches, so B stays recorded.
                    if (activity == CommonUtils.getCurrentActivity()) {
                        CommonUtils.setCurrentActivity(null);
                    }
                }
            });
            //在attach中处理消息推送的初始化
            UOPushHelper pushHelper = UOPushHelper.getInstance();
            pushHelper.initPush(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Track.getInstance();
        // init calls Track.init again after this with the same delegate object, because
        // getTrackBaseInfoDelegate returns the first one it built.
        Track.getInstance().init(application, getTrackBaseInfoDelegate(application));
    }

    /**
     * Returns one lazily built delegate that supplies Track with identity and device fields. Each
     * getter reads BSGameInfo, gameSdk.mUser or DeviceUtil when Track asks, so the values follow
     * current state. The application captured is the one from the first call, even if later calls
     * pass another.
     */
    private TrackBaseInfoDelegate getTrackBaseInfoDelegate(Application application) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2276, new Class[]{Application.class}, TrackBaseInfoDelegate.class);
        if (proxy.isSupported) {
            return (TrackBaseInfoDelegate) proxy.result;
        }
        if (mTrackBaseInfoDelegate == null) {
            mTrackBaseInfoDelegate = new TrackBaseInfoDelegate() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String getChannelId() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2385, new Class[0], String.class);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                    return BSGameInfo.getInstance().channelId;
                }

                @Override
                public String getGameId() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2383, new Class[0], String.class);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                    return BSGameInfo.getInstance().appId;
                }

                @Override
                public String getServerId() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2384, new Class[0], String.class);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                    return BSGameInfo.getInstance().serverId;
                }

                @Override
                public boolean enableReport() {
                    return true;
                }

                @Override
                public String getUid() {
                    // Empty until gameSdk holds a logged-in user.
                    if (gameSdk != null && gameSdk.mUser != null) {
                        return gameSdk.mUser.userID;
                    }
                    return "";
                }

                @Override
                public String getReportUrl() {
                    return "https://line1-log.telemetry.example/collector/api/report";
                }

                @Override
                public String getConfigUrl() {
                    return "https://line1-log.telemetry.example/collector/admin/config";
                }

                @Override
                public String getLogAppId() {
                    return "YOUR_LOG_APP_ID";
                }

                @Override
                public String getBuvid() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2387, new Class[0], String.class);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                    // The buvid, udid, bdid, brand, model and OS getters pass mContext, the latest
                    // activity, while network type and operator use the captured application.
                    return DeviceUtil.getInstance(mContext).getBuvidV2(ValueType.CACHE);
                }

                @Override
                public String getUdid() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2386, new Class[0], String.class);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                    return DeviceUtil.getInstance(mContext).getUdid();
                }

                @Override
                public String getBdid() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2388, new Class[0], String.class);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                    return DeviceUtil.getInstance(mContext).getBdid();
                }

                @Override
                public String getProductId() {
                    return "1";
                }

                @Override
                public String getBrand() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2390, new Class[0], String.class);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                    return DeviceUtil.getInstance(mContext).getBrand(ValueType.CACHE);
                }

                @Override
                public String getModel() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2389, new Class[0], String.class);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                    return DeviceUtil.getInstance(mContext).getModel(ValueType.CACHE);
                }

                @Override
                public String getOSVersion() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2391, new Class[0], String.class);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                    return DeviceUtil.getInstance(mContext).getOsVer(ValueType.CACHE);
                }

                @Override
                public String getOneSdkVersion() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2392, new Class[0], String.class);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                    // Reads the ONE_SDK_VERSION meta-data from the host manifest. String.valueOf
                    // also covers meta-data that was parsed as a number, and a missing package or
                    // missing value yields an empty string.
                    try {
                        ApplicationInfo appInfo = application.getPackageManager()
                                .getApplicationInfo(application.getPackageName(),
                                        PackageManager.GET_META_DATA);
                        Object value = appInfo.metaData.get("ONE_SDK_VERSION");
                        if (value != null) {
                            return String.valueOf(value);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    return "";
                }

                @Override
                public String getSdkType() {
                    return "4";
                }

                @Override
                public String getSdkVer() {
                    // The same version literal is passed to AttriConfigHelper and to both
                    // feature-flag initialisations, so all of them must change together.
                    return "3.3.9";
                }

                @Override
                public String getAdid() {
                    return "";
                }

                @Override
                public String getMerchantId() {
                    return "";
                }

                @Override
                public String getGameOpenId() {
                    return "";
                }

                @Override
                public String getNetworkType() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2393, new Class[0], String.class);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                    return DeviceUtil.getInstance(application).getNetworkType(ValueType.REAL_TIME);
                }

                @Override
                public String getOperator() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2394, new Class[0], String.class);
                    if (proxy.isSupported) {
                        return (String) proxy.result;
                    }
                    return DeviceUtil.getInstance(application).getNetworkOperator(ValueType.REAL_TIME);
                }

                @Override
                public String getBIReportUrl() {
                    return "https://bds-collect-data-prd.telemetry.example/v1/sync_event";
                }

                @Override
                public String getBIConfigUrl() {
                    return "https://bds-collect-data-prd.telemetry.example/v1/get_config";
                }

                @Override
                public String getLogTopicId() {
                    return "YOUR_LOG_TOPIC_ID";
                }
            };
        }
        return mTrackBaseInfoDelegate;
    }

    /**
     * 来自ISplashActivityLifecycle接口
     */

    @Override
    public boolean onSplashCreate(Activity act, Bundle savedInstanceState) {
        // The splash callbacks here and below only forward to gameSdk; onSplashCreate returns
        // gameSdk's boolean unchanged.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{act, savedInstanceState}, this, changeQuickRedirect, false, 2327, new Class[]{Activity.class, Bundle.class}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return gameSdk.onSplashCreate(act, savedInstanceState);
    }


    @Override
    public void onSplashStart(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2328, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashStart(act);
    }

    @Override
    public void onSplashStop(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2332, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashStop(act);
    }

    @Override
    public void onSplashPause(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2331, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashPause(act);
    }

    @Override
    public void onSplashDestroy(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2337, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashDestroy(act);
    }

    @Override
    public void onSplashResume(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2330, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashResume(act);
    }

    @Override
    public void onSplashRestart(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2329, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashRestart(act);
    }

    @Override
    public void onSplashNewIntent(Activity act, Intent intent) {
        if (PatchProxy.proxy(new Object[]{act, intent}, this, changeQuickRedirect, false, 2335, new Class[]{Activity.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashNewIntent(act, intent);
    }

    @Override
    public void onSplashSaveInstanceState(Activity act, Bundle outState) {
        if (PatchProxy.proxy(new Object[]{act, outState}, this, changeQuickRedirect, false, 2333, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashSaveInstanceState(act, outState);
    }

    @Override
    public void onSplashConfigurationChanged(Activity act, Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{act, newConfig}, this, changeQuickRedirect, false, 2334, new Class[]{Activity.class, Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashConfigurationChanged(act, newConfig);
    }

    @Override
    public void onSplashActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{act, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 2336, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashActivityResult(act, requestCode, resultCode, data);
    }


    public void setDebuggable(boolean debug) {
        if (PatchProxy.proxy(new Object[]{new Byte(debug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2277, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Sets both the shared game-info debug flag and the static LogUtils switch, so every
        // component reading either one is affected.
        BSGameInfo.getInstance().debug = debug;
        LogUtils.DEBUG = debug;
    }

    @Override
    @CallSuper
    public void setUserListener(UserListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2300, new Class[]{UserListener.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("setUserListener(UserListener)");

        // Each call builds a new wrapper around the given host listener and installs it in
        // gameSdk, replacing any earlier one. The wrapper does tracking, push, data collection and
        // account bookkeeping around each event it hands to the host listener.
        mWarpperUserListener = new UserListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoginSuccess(User user) {
                if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 2372, new Class[]{User.class}, Void.TYPE).isSupported) {
                    return;
                }
                UOTrackUtil.reportProductEventWithArray("login", "login.finish.api", new String[]{"type", "3", "result", "1"});
                UOPushHelper.getInstance().setUser(user);
                reportPushAction(1);
                // Static counter bumped on every login success, including replays triggered by
                // getUserStatus.
                BSUploadDeviceInfoTask.BD_INFO_CALL_TIME++;
                // StringUtils.needUpdate gates both data-collection setup and the login report;
                // when it is false, only the account bookkeeping below runs.
                if (StringUtils.needUpdate(mContext)) {
                    // For appId "7289", data collection is set up later, in setUserExtData on
                    // EnterServer; every other app sets it up here on the UI thread.
                    if (!BSGameInfo.getInstance().appId.equals("7289")) {
                        LogUtils.e("onLoginSuccess.1");
                        // 初始化数据采集
                        mContext.runOnUiThread(new Runnable() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2374, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                LogUtils.e("onLoginSuccess.初始化DataCollect");
                                DataParamsModel paramsModel = new DataParamsModel();
                                paramsModel.setUid(user.userID);
                                paramsModel.setServer_id(BSGameInfo.getInstance().serverId);
                                paramsModel.setApp_id(BSGameInfo.getInstance().appId);
                                paramsModel.setMerchant_id("1");
                                paramsModel.setAge(String.valueOf(user.age));
                                // When DataCollect asks to exit, the callback logs out through
                                // logout, using mContext as it stands when the callback fires.
                                DataCollect.getInstance().dCInitV2(mContext, paramsModel,
                                        BSGameInfo.getInstance().appkey, new ExitCallbackListener() {

                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onExit() {
                                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2375, new Class[0], Void.TYPE).isSupported) {
                                                    return;
                                                }
                                                //数据采集退出回调
                                                logout(mContext);
                                            }
                                        });
                                UOTrackUtil.trackHeartBeatEvent("heartBeatInit", null);
                            }
                        });
                    }
                    /**
                     * 上报登录
                     * */
                    LogUtils.e("onLoginSuccess(User)");
                    Activity mactivity = mContext;
                    if (mactivity != null) {
                        BSCollectApi collectApi = new BSCollectApi(mactivity, "", user.userID);
                        collectApi.login(0, user.channelUID, 0);
                    }
                }
                // Detects an account change. Example: stored "100" and new "200" set
                // protocol_switch_account and is_new_user to true, so the next login() fetches the
                // protocol again; a matching id clears the switch flag. With no stored id, as on a
                // first login, neither flag is written; the current id is stored in every case.
                String channelUid = (String) SPUtils.get(mContext, "user_account_uid", "");
                String currentChannelUID = user.userID;
                if ((!TextUtils.isEmpty(channelUid) && !TextUtils.isEmpty(currentChannelUID))) {
                    if (TextUtils.equals(channelUid, currentChannelUID)) {
                        SPUtils.put(mContext, "protocol_switch_account", false);
                    } else {
                        SPUtils.put(mContext, "protocol_switch_account", true);
                        SPUtils.put(mContext, "is_new_user", true);
                    }
                }
                SPUtils.put(mContext, "user_account_uid", currentChannelUID);
                // 信息收集上报
                Track.getInstance().trackLogin(currentChannelUID);
                UOTrackUtil.trackLoginEvent("loginSuccess");
                // The host listener is notified only after push, data collection and account state
                // are updated, so its handlers see them.
                listener.onLoginSuccess(user);
                GSCloudStorage.getInstance().resetRegisterInfo(null, null, null);
                BSWebContainer.getInstance().setUser(user);

                // Refreshes network-probe configuration with the logged-in user id;
                // doInitAfterProtocol requested it earlier with an empty id.
                requestConfigForNetworkProbe(mContext, user.userID);
            }

            @Override
            public void onLoginFailed(ObraTixError errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 2373, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The product event carries the code and message only when an error object exists.
                if (errorMsg != null) {
                    UOTrackUtil.reportProductEventWithArray("login", "login.finish.api", new String[]{"type", "3", "result", "2", "code", String.valueOf(errorMsg.getErrorCode()), "message", errorMsg.getErrorMessage()});
                } else {
                    UOTrackUtil.reportProductEventWithArray("login", "login.finish.api", new String[]{"type", "3", "result", "2"});
                }
                LogUtils.e("onLoginFailed(ObraTixError)");
                Map<String, String> eventParams = new HashMap<>();
                if (errorMsg != null) {
                    eventParams.put("code", String.valueOf(errorMsg.getErrorCode()));
                    eventParams.put("msg", errorMsg.getErrorMessage());
                }
                // Captures the current call stack into the event to record where the failure was
                // delivered.
                eventParams.put("stackTrace", Log.getStackTraceString(new Throwable()));
                UOTrackUtil.trackLoginEvent("loginFail", eventParams);
                if (mContext != null) {
                    // For error code 510001 while in the foreground, the host listener is told
                    // only after the user confirms a dialog, and the process then exits through
                    // System.exit(0). isForeground is cleared in the meantime so a repeated
                    // failure does not stack dialogs.
                    if (errorMsg != null && errorMsg.getErrorCode() == 510001 && isForeground) {
                        isForeground = false;
                        new CustomDialog(mContext).setContent(errorMsg.getErrorMessage()).setConfirmButton("我知道了", new CustomDialog.OnConfirmClickListener() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void doConfirm() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2376, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                listener.onLoginFailed(errorMsg);
                                isForeground = true;
                                System.exit(0);
                            }
                        }).show();
                    } else {
                        listener.onLoginFailed(errorMsg);
                    }

                    /**
                     * 游戏登录失败上报
                     */
                    if (errorMsg != null) {
                        BSCollectApi collectApi = new BSCollectApi(mContext, "", "");
                        collectApi.login(1, "", errorMsg.getErrorCode(), errorMsg.getErrorMessage());
                    }
                }
            }

            @Override
            public void onLogout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2371, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                reportPushAction(2);
                UOTrackUtil.trackLoginEvent("logout");
                listener.onLogout();
                // The host's onLogout has already run, so an exception while stopping data
                // collection is printed and swallowed.
                try {
                    //退出数据采集
                    if (StringUtils.needUpdate(mContext)) {
                        DataCollect.getInstance().stop(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        gameSdk.setUserListener(mWarpperUserListener);
    }

    @Override
    public void init(final Activity act, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{act, callbackListener}, this, changeQuickRedirect, false, 2278, new Class[]{Activity.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Order matters here. mAct must be set before applicationAttach and initCobbler use it,
        // and Track needs the delegate built just below. initCobbler comes last because it
        // eventually posts initInternal, which relies on everything set up before it.
        HttpClientUtils.getInstance().init(act);
        mAct = act;
        applicationAttach(mAct.getApplication());
        initSkynet(mAct);
        Track.getInstance();
        Track.getInstance().init(act.getApplication(), getTrackBaseInfoDelegate(act.getApplication()));

        HotFixTool.getInstance().init(act.getApplication());
        LogUtils.d(TAG, "开始获取动态配置回调");
        // When remote configuration arrives, Track.update is called so that tracking picks up the
        // new values.
        AttriConfigHelper.getConfig(act, "https://api.platform.example", "1", BSGameInfo.getInstance().appId, "3.3.9", new AttriConfigHelper.OnCompletionListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2402, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.i(TAG, "获取动态配置回调");
                Track.getInstance().update();
            }
        });
        //初始化设备信息缓存
        DeviceUtil.getInstance(act);
        // Feature flags first load before consent, with empty device fields;
        // initFeatureFlagAfterProtocol loads them again with real identifiers once consent is
        // settled.
        initFeatureFlag(act.getApplication(), "https://api.platform.example/", "sdk-hot-deploy/featureFlag/client/config", "",
                "", "", String.valueOf(Build.VERSION.SDK_INT),
                BSGameInfo.getInstance().appId, BSGameInfo.getInstance().channelId, "1", "3.3.9");

        initCobbler(act, callbackListener);

        // Installs the screen-monitor config provider now; doInitAfterProtocol installs an
        // equivalent one again later.
        initScreenMonitor();

        LogUtils.e("init");
    }


    /**
     * Starts Skynet with the JCrash plugin. A missing activity or application, or any exception,
     * only logs, so init continues without it.
     */
    private void initSkynet(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2282, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (activity == null || activity.getApplication() == null) {
                LogUtils.e("Activity为空，不初始化Skynet");
                return;
            }

            LogUtils.i("初始化Skynet");
            JCrashPlugin jcrash = new JCrashPlugin();
            Skynet.Builder builder = new Skynet.Builder(activity.getApplication());
            builder.plugin(jcrash);
            Skynet.init(builder.build());
            Skynet.with().startAllPlugins();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("初始化Skynet失败！");
        }
    }

    /**
     * initInternal calls this right after posting the consent step to the UI thread, so cloud
     * storage can start before the protocol request has run.
     */
    public void initCloudStorage(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2284, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        UOTrackUtil.trackCloudStorageEvent("cloudStorageInit", null);
        CloudStorageUtil.init(act, BSGameInfo.getInstance().appId, AppUtil.getAppVersionName(act), BSGameInfo.getInstance().channelId);
    }

    /**
     * Wraps FeatureFlagsAPI.init and swallows any Throwable, so flag loading cannot stop init. The
     * empty string before project sits where initFeatureFlagAfterProtocol passes the login uid.
     */
    private void initFeatureFlag(Application application, String baseUrl, String path,
                                 String buvid, String brand, String model, String osVersion, String project,
                                 String channelId, String merchantId, String version) {
        if (PatchProxy.proxy(new Object[]{application, baseUrl, path, buvid, brand, model, osVersion, project, channelId, merchantId, version}, this, changeQuickRedirect, false, 2279, new Class[]{Application.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            FeatureFlagsAPI.getInstance().init(application, baseUrl, path, buvid, brand, model, osVersion, "", project, channelId,
                    merchantId, version, null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 登录
     */

    @Override
    public void login(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2285, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("Intercept Automatic Login", "Login(Activity)");
        // mContext and gameSdk's context are set first, because figureShowProtocol and the login
        // it posts both read mContext.
        mContext = act;
        gameSdk.setContext(mContext);
        figureShowProtocol(act, PROTOCOL_TOAST_TYPE_LOGIN);
        UOTrackUtil.reportProductEventWithArray("login", "login.start.api", null);
    }


    @Override
    public void login(Activity act, int type) {
        if (PatchProxy.proxy(new Object[]{act, Integer.valueOf(type)}, this, changeQuickRedirect, false, 2286, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("Intercept Automatic Login", "Login(Activity,type)");
        mContext = act;
        gameSdk.setContext(mContext);
        // The type is only logged; the flow is the same as login(Activity).
        LogUtils.e("login(Activity) type = " + type);
        figureShowProtocol(act, PROTOCOL_TOAST_TYPE_LOGIN);
        UOTrackUtil.reportProductEventWithArray("login", "login.start.api", null);
    }


    public void closeAccountWithUserInfo(String roleInfo, CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{roleInfo, callbackListener}, this, changeQuickRedirect, false, 2340, new Class[]{String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no activity seen yet, the listener gets error -1. Otherwise roleInfo is written
        // onto gameSdk.mUser without a check, so a user must be logged in.
        if (mContext == null) {
            callbackListener.onFailed(new ObraTixError(-1, "Activity为空"));
        } else {
            gameSdk.mUser.gameRoleJSONString = roleInfo;
            gameSdk.closeAccountWithUserInfo(mContext, callbackListener);
        }
    }

    @Override
    public void swichUser(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2288, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext = act;
        gameSdk.setContext(act);
        LogUtils.e("switchUser(Activity)");

        // The switch runs on the UI thread; runOnUiThread runs it at once when the caller is
        // already on that thread.
        act.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2406, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                gameSdk.swichUser(act);
            }
        });
    }


    @Override
    public void logout(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2295, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("logout(Activity)");
        UOTrackUtil.trackLoginEvent("logout");
        mContext = act;
        gameSdk.setContext(act);
        // Data collection is torn down synchronously, before gameSdk.logout is posted to the UI
        // thread.
        if (StringUtils.needUpdate(mContext)) {
            DataCollect.getInstance().appDestroy(act);
        }
        act.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2367, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                gameSdk.logout(act);
            }
        });
        // When logout is called on the UI thread, gameSdk.logout has already run by this point;
        // when called from another thread, this reset can happen first.
        CloudStorageUtil.getInstance().resetRegisterState();
    }


    /**
     * @deprecated 请使用 {@link GameSdkProxyCommonImp#pay(Activity, OrderInfo, CallbackListener)} 替代
     */
    @Override
    @Deprecated
    public void pay(Activity act, int qdMoney, String productID, int productName, String cpOrderID,
                    String roleID, String fixedParams, final CallbackListener callbackListener
    ) {
        // Each payment first queues a device-info upload, then tracks the start.
        new BSUploadDeviceInfoTask(act).execute();
        UOTrackUtil.trackPayEvent("payStart");
        LogUtils.e("old_pay");
        // Wraps the host callback so that both outcomes are tracked before the host sees them.
        final CallbackListener callBack = new CallbackListener() {
            @Override
            public void onSuccess(Bundle result) {
                Map<String, String> eventParams = new HashMap<>();
                if (result != null) {
                    // Bundle.getInt returns 0 for a missing is_delay key, so only a present
                    // non-zero value is tracked as "yes"; a null result tracks no isDelay entry at
                    // all.
                    int isDelay = result.getInt("is_delay");
                    eventParams.put("isDelay", isDelay == 0 ? "no" : "yes");
                }
                UOTrackUtil.trackPayEvent("paySuccess", eventParams);
                callbackListener.onSuccess(result);
            }

            @Override
            public void onFailed(ObraTixError bgError) {
                LogUtils.e("onFailed(ObraTixError)");
                Map<String, String> eventParams = new HashMap<>();
                // The failure path reads the error's code and message directly, so gameSdk must
                // pass a non-null error.
                eventParams.put("code", String.valueOf(bgError.getErrorCode()));
                eventParams.put("msg", bgError.getErrorMessage());
                UOTrackUtil.trackPayEvent("payFail", eventParams);
                callbackListener.onFailed(bgError);
            }
        };

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameSdk.pay(act, qdMoney, productID, productName, cpOrderID, roleID, fixedParams, callBack);
            }
        });
    }


    @Override
    public void pay(Activity activity, final OrderInfo paramsInfo, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, paramsInfo, listener}, this, changeQuickRedirect, false, 2293, new Class[]{Activity.class, OrderInfo.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the deprecated overload, this one passes the host listener to gameSdk directly,
        // with no tracking wrapper.
        new BSUploadDeviceInfoTask(activity).execute();
        LogUtils.e("new_pay");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameSdk.pay(activity, paramsInfo, listener);
            }
        });
    }

    @Override
    public void singleGamePay(final Activity activity, final String productId, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, productId, listener}, this, changeQuickRedirect, false, 2291, new Class[]{Activity.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("singleGamePay");

        new BSUploadDeviceInfoTask(activity).execute();
        activity.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2407, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Wraps the listener so each outcome is tracked and reported. The reports read
                // gameSdk.curPlayer's server and role and gameSdk.mUser, so a role and a user must
                // both be set before buying.
                CallbackListener callbackListener = new CallbackListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Bundle bundle) {
                        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2408, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.e("singleGamePay.onSuccess(Bundle)");
                        Map<String, String> eventParams = new HashMap<>();
                        eventParams.put("productId", productId);
                        UOTrackUtil.trackPayEvent("singlePaySuccess", eventParams);
                        listener.onSuccess(bundle);
                        BSCollectApi collectApi = new BSCollectApi(activity, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID);
                        collectApi.singlepay(1, gameSdk.mUser.userID, gameSdk.curPlayer.roleInfo.name, productId, "", 0);
                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2409, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.e("singleGamePay.onFailed(ObraTixError)");
                        // For code 500015 in the foreground, a dialog is shown, and after
                        // confirming the host receives a pay-cancelled error instead of the
                        // original. The tracking and report below run straight away either way.
                        if (error.getErrorCode() == 500015 && isForeground) {
                            isForeground = false;
                            new CustomDialog(activity).setContent(error.getErrorMessage()).setConfirmButton("我知道了", new CustomDialog.OnConfirmClickListener() {

                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void doConfirm() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2410, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    listener.onFailed(ObraTixErrorCode.payCancelled());
                                    isForeground = true;
                                }
                            }).show();

                        } else {
                            listener.onFailed(error);
                        }
                        Map<String, String> eventParams = new HashMap<>();
                        eventParams.put("productId", productId);
                        eventParams.put("code", String.valueOf(error.getErrorCode()));
                        eventParams.put("msg", error.getErrorMessage());
                        UOTrackUtil.trackPayEvent("singlePayFail", eventParams);
                        BSCollectApi collectApi = new BSCollectApi(activity, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID);
                        collectApi.singlepay(1, gameSdk.mUser.userID, gameSdk.curPlayer.roleInfo.name, productId, "", error);
                    }


                };
                // The start event is tracked on the UI thread just before gameSdk is asked to pay.
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("productId", productId);
                UOTrackUtil.trackPayEvent("singlePayStart", eventParams);
                gameSdk.singleGamePay(activity, productId, callbackListener);
            }
        });

    }

    @Override
    public void queryHistoryOrders(final Activity activity, final int query_period, final int max_results,
                                   final String nextPageToken, final OrderListCallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{activity, Integer.valueOf(query_period), Integer.valueOf(max_results), nextPageToken, callbackListener}, this, changeQuickRedirect, false, 2292, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, String.class, OrderListCallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2411, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Forwards results to the host first, then reports the query: the returned page
                // token on success, the error on failure. Both reports read curPlayer and mUser.
                OrderListCallbackListener orderListListener = new OrderListCallbackListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailed(ObraTixError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2413, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.e("singleGamePay.onFailed(ObraTixError) code = " + error.getErrorCode());
                        callbackListener.onFailed(error);
                        BSCollectApi collectApi = new BSCollectApi(activity, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID);
                        collectApi.queryHistory(1, gameSdk.mUser.userID, "", error);
                    }

                    @Override
                    public void onSuccess(List<HistoryOrderModel> list, boolean hasMore, String pageToken) {
                        if (PatchProxy.proxy(new Object[]{list, new Byte(hasMore ? (byte) 1 : (byte) 0), pageToken}, this, changeQuickRedirect, false, 2412, new Class[]{List.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.e("singleGamePay.onSuccess(ObraTixError)");
                        callbackListener.onSuccess(list, hasMore, pageToken);
                        BSCollectApi collectApi = new BSCollectApi(activity, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID);
                        collectApi.queryHistory(0, gameSdk.mUser.userID, pageToken, "");
                    }
                };
                gameSdk.queryHistoryOrders(activity, query_period, max_results, nextPageToken, orderListListener);
            }
        });
    }


    @Override
    public void antiAddictionQuery(final Activity activity, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, listener}, this, changeQuickRedirect, false, 2298, new Class[]{Activity.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("antiAddictionQuery(Activity,CallbackListener)");
        activity.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2369, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Anti-addiction and real-name calls only hop to the UI thread and forward, with
                // no tracking.
                gameSdk.antiAddictionQuery(activity, listener);
            }
        });
    }

    @Override
    public void realNameRegister(final Activity activity, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, listener}, this, changeQuickRedirect, false, 2299, new Class[]{Activity.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("realNameRegister(Activity,CallbackListener)");
        activity.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2370, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                gameSdk.realNameRegister(activity, listener);
            }
        });
    }

    @Override
    public void exit(final Activity activity, final ExiterListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, listener}, this, changeQuickRedirect, false, 2296, new Class[]{Activity.class, ExiterListener.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("exit(Activity,Exiterlistener)");
        // Exit updates mContext and gameSdk's context before posting, like the other session
        // calls.
        mContext = activity;
        gameSdk.setContext(activity);
        activity.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2368, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                gameSdk.exit(activity, listener);
            }
        });

    }

    @Override
    public void destroy(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2297, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("destory(Activity)");
        // Destroy forwards on the caller's thread, with no data-collection teardown; onDestroy
        // handles that.
        gameSdk.destroy(activity);
    }

    @Override
    public int channelid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2290, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        LogUtils.e("channelId");
        // Returns 0 when no gameSdk is held.
        int channelId = 0;
        if (null != gameSdk) {
            channelId = gameSdk.channelid();
        }
        return channelId;
    }

    @Override
    public String getUdid(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2314, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The device id is exposed only after consent. update() writes has_agree_protocol; until
        // then the method returns an empty string without asking gameSdk.
        Boolean hasAgree = (Boolean) SPUtils.get(context, "has_agree_protocol", false);
        if (hasAgree) {
            return gameSdk.getUdid(context);
        }
        return "";
    }


    @Override
    @CallSuper
    public void setUserExtData(final Activity act, UserExtData extraData) {
        if (PatchProxy.proxy(new Object[]{act, extraData}, this, changeQuickRedirect, false, 2294, new Class[]{Activity.class, UserExtData.class}, Void.TYPE).isSupported) {
            return;
        }
        // gameSdk is updated first, whatever the data. The reports below require complete data and
        // a logged-in user, and BSWebContainer receives the data at the end in every case,
        // including null.
        gameSdk.setUserExtData(act, extraData);
        if (extraData != null) {
            LogUtils.e("HB::setUserExtData:" + extraData.dataType);
        } else {
            LogUtils.e("HB::setUserExtData:null");
        }

        if (extraData != null && extraData.isComplete()) {
            LogUtils.e("setUserExtData.0");
            LogUtils.e("isComplete", extraData.roleInfo.name + "serverName:" + extraData.serverInfo.name +
                    " cp_name:" + extraData.serverInfo.cp_name
                    + " id:" + extraData.serverInfo.id + " cp_id:" + extraData.serverInfo.cp_id);
            if (gameSdk.mUser != null) {
                LogUtils.e("HB::setUserExtData.1");
                // EnterServer starts data collection and sends the role notification, CreateRole
                // sends only a role-creation report, and any other type reports nothing here.
                if (extraData.dataType == UserExtData.Type.EnterServer) {
                    LogUtils.e("HB::setUserExtData.2");
                    if (StringUtils.needUpdate(act)) {
                        // 初始化数据采集
                        if (BSGameInfo.getInstance().appId.equals("7289")) {
                            act.runOnUiThread(new Runnable() {

                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2365, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    DataParamsModel paramsModel = new DataParamsModel();
                                    paramsModel.setUid(gameSdk.mUser.userID);
                                    paramsModel.setServer_id(BSGameInfo.getInstance().serverId);
                                    paramsModel.setApp_id(BSGameInfo.getInstance().appId);
                                    paramsModel.setMerchant_id("1");
                                    paramsModel.setAge(String.valueOf(gameSdk.mUser.age));

                                    DataCollect.getInstance().dCInitV2(act, paramsModel,
                                            BSGameInfo.getInstance().appkey, new ExitCallbackListener() {

                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void onExit() {
                                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2366, new Class[0], Void.TYPE).isSupported) {
                                                        return;
                                                    }
                                                    //数据采集退出回调
                                                    logout(act);
                                                }
                                            });

                                    LogUtils.e("HB::setUserExtData.开启心跳(7289)");
                                    UOTrackUtil.trackHeartBeatEvent("heartBeatInit_7289", null);
                                    DataCollect.getInstance().start(act);
                                    UOTrackUtil.trackHeartBeatEvent("heartBeatStart_7289", null);
                                }
                            });
                        } else {
                            LogUtils.e("HB::setUserExtData.开启心跳");
                            DataCollect.getInstance().start(act);
                            UOTrackUtil.trackHeartBeatEvent("heartBeatStart", null);
                        }
                    }
                    //上报
                    BSCollectApi collectApi = new BSCollectApi(act,
                            extraData.serverInfo.id, gameSdk.mUser.userID);
                    // The notify report carries the server name, role id and role name, with an
                    // empty first argument.
                    collectApi.notify("",
                            extraData.serverInfo.name,
                            String.valueOf(extraData.roleInfo.id),
                            extraData.roleInfo.name);

                } else if (extraData.dataType == UserExtData.Type.CreateRole) {
                    LogUtils.e("setUserExtData.4");

                    /**
                     * 角色创建上报
                     */
                    BSCollectApi collectApi = new BSCollectApi(act,
                            extraData.serverInfo.id, gameSdk.mUser.userID);
                    collectApi.createRole(gameSdk.mUser.userID, extraData.serverInfo.id, String.valueOf(extraData.roleInfo.id), extraData.roleInfo.name);

                }
            } else {
                LogUtils.e("HB::setUserExtData.5");
            }
        } else {
            LogUtils.e("HB::setUserExtData.isNotComplete");
        }
        // The web container receives the latest data even when no report was sent.
        BSWebContainer.getInstance().setUserExtData(extraData);
    }

    @Override
    public void showUnregisterAccountProtocol(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2313, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        UOTrackUtil.trackCloseAccountEvent("closeAccountShowProtocal", null);
        gameSdk.showUnregisterAccountProtocol(context);
    }

    @Override
    public void showUserProtocol(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2311, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        UOTrackUtil.trackUserActionEvent("showUserProtocol", null);
        gameSdk.showUserProtocol(context);
    }

    @Override
    public void showPrivacyProtocol(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2312, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        UOTrackUtil.trackUserActionEvent("showPrivacyProtocol", null);
        gameSdk.showPrivacyProtocol(context);
    }

    private void needShowUpdateProtocol(boolean isUnRegitster) {
        if (PatchProxy.proxy(new Object[]{new Byte(isUnRegitster ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2310, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Raises H5Flag when a protocol screen is due. The parameter carries is_new_user from the
        // protocol callback, and a new user gets 1, the full screen. Otherwise, example: stored
        // privacy_version 100 (also the default), model version 101 and reminder switch 1 give 2,
        // the update screen; a model version of 100 leaves H5Flag unchanged.
        if (isUnRegitster) {
            H5Flag = 1;
        } else {
            int version = (int) SPUtils.get(mContext, "privacy_version", 100);
            if (mModel.getProtocolVersion() > version && mModel.getReminderPopSwitch() == 1) {
                H5Flag = 2;
            }
        }
    }

    /**
     * 打开小程序
     *
     * @param programId 小程序id
     * @param path
     */
    @Override
    public void openMiniProgram(String programId, String path) {
        if (PatchProxy.proxy(new Object[]{programId, path}, this, changeQuickRedirect, false, 2345, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Mini-program and web-container requests forward unchanged, with no tracking.
        gameSdk.openMiniProgram(programId, path);
    }

    /**
     * 打开webview
     *
     * @param context  上下文
     * @param url      web路径
     * @param showFull 是否全屏(true为全屏）
     * @param params   参数
     */
    @Override
    public void openWebContainer(Context context, String url, boolean showFull,
                                 Map<String, String> params, WebContainerListener listener) {
        if (PatchProxy.proxy(new Object[]{context, url, new Byte(showFull ? (byte) 1 : (byte) 0), params, listener}, this, changeQuickRedirect, false, 2344, new Class[]{Context.class, String.class, Boolean.TYPE, Map.class, WebContainerListener.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.openWebContainer(context, url, showFull, params, listener);
    }

    /**
     * 消息推送的事件上报
     * <p>
     * 1 首次登录成功
     * 2 退出登录
     * 3 onResume
     */
    public void reportPushAction(int action) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(action)}, this, changeQuickRedirect, false, 2343, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 1 comes from onLoginSuccess, 2 from onLogout and 3 from onResume; any other value does
        // nothing.
        switch (action) {
            case 1:
                //第一次登录
                UOPushHelper.getInstance().triggerUpdateUserInfo(true);
                break;
            case 2:
                //退出登录
                UOPushHelper.getInstance().triggerUpdateUserInfo(false);
                break;
            case 3:
                //应用回到前台
                UOPushHelper.getInstance().reportForeground();
            default:
                break;
        }
    }

    @Deprecated
    public void closeAccountWithUserInfo(Activity act, String roleInfo) {
        // Checks the given activity rather than mContext; gameSdk.mUser is written without a
        // check, so a user must be logged in.
        if (act == null) {
            LogUtils.e("参数错误，注销账号context为空");
        } else {
            gameSdk.mUser.gameRoleJSONString = roleInfo;
            gameSdk.closeAccountWithUserInfo(act);
        }
    }

    /**
     * 保存推送回调，初始化成功后开启推送时使用
     */
    public void startPush(PushCallBack pushCallBack) {
        // Takes effect only if called before init succeeds, because doInitAfterProtocol reads the
        // field when gameSdk.init reports success.
        this.mPushCallBack = pushCallBack;
    }


    public void trackEvent(String type, Map<String, Object> trackData) {
        if (PatchProxy.proxy(new Object[]{type, trackData}, this, changeQuickRedirect, false, 2347, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // The single type doubles as the topic, with an empty module and action.
        gameSdk.trackEvent(type, "", "", trackData);
    }

    public void trackEvent(String topic, String module, String action, Map<String, Object> trackData) {
        if (PatchProxy.proxy(new Object[]{topic, module, action, trackData}, this, changeQuickRedirect, false, 2346, new Class[]{String.class, String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.trackEvent(topic, module, action, trackData);
    }

    public void trackBIEvent(boolean realTime, String category, String event, Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{new Byte(realTime ? (byte) 1 : (byte) 0), category, event, params}, this, changeQuickRedirect, false, 2349, new Class[]{Boolean.TYPE, String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // BI events are dropped when no gameSdk is held.
        if (gameSdk != null) {
            gameSdk.trackBIEvent(realTime, category, event, params);
        }
    }

    public void triggerScreenMonitor(String triggerId, int duration, Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{triggerId, Integer.valueOf(duration), params}, this, changeQuickRedirect, false, 2348, new Class[]{String.class, Integer.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both arguments are checked before queueing; for example, an empty id or a duration of 0
        // is logged and dropped.
        if (TextUtils.isEmpty(triggerId)) {
            Log.e(TAG, "param illegal, triggerId is empty");
            return;
        }
        if (duration <= 0) {
            Log.e(TAG, "param illegal, duration must >0");
            return;
        }
        GscDeviceEventManager.addCaptureEventTask(triggerId, duration, params);
    }


    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{act, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 2322, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Activity results are forwarded unchanged.
        gameSdk.onActivityResult(act, requestCode, resultCode, data);
    }

    @CallSuper
    @Override
    public void onDestroy(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2323, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Data collection is torn down after gameSdk has handled the destroy.
        gameSdk.onDestroy(act);
        if (StringUtils.needUpdate(act)) {
            DataCollect.getInstance().appDestroy(act);
        }
    }

    @CallSuper
    @Override
    public void onPause(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2319, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onPause(act);
        // Cleared after forwarding, so gameSdk's own pause handling still sees the activity as in
        // the foreground.
        isForeground = false;
    }

    @CallSuper
    @Override
    public void onResume(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2318, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // mContext and isForeground are set before forwarding, so anything gameSdk triggers during
        // resume already sees the new activity. Data collection then goes online and push reports
        // the foreground.
        mContext = act;
        isForeground = true;
        gameSdk.onResume(act);

        // 数据采集
        if (StringUtils.needUpdate(act)) {
            DataCollect.getInstance().appOnline(act);
        }
        reportPushAction(3);
    }

    @Override
    public void onNewIntent(Activity act, Intent intent) {
        if (PatchProxy.proxy(new Object[]{act, intent}, this, changeQuickRedirect, false, 2324, new Class[]{Activity.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onNewIntent(act, intent);
    }

    @Override
    public void onStart(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2316, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onStart(act);
    }

    @CallSuper
    @Override
    public void onStop(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2320, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onStop(act);
        // 退出采集
        if (StringUtils.needUpdate(act)) {
            // Data collection goes offline on each stop, pairing with appOnline in onResume.
            DataCollect.getInstance().appOffline(act);
        }
    }

    @Override
    public void onRestart(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2317, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onRestart(act);
    }

    @Override
    public void onSaveInstanceState(Activity act, Bundle outState) {
        if (PatchProxy.proxy(new Object[]{act, outState}, this, changeQuickRedirect, false, 2321, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSaveInstanceState(act, outState);
    }


    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{act, savedInstanceState}, this, changeQuickRedirect, false, 2315, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // mContext is set before forwarding, so early calls that rely on it have an activity.
        mContext = act;
        gameSdk.onCreate(act, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Activity act, Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{act, newConfig}, this, changeQuickRedirect, false, 2325, new Class[]{Activity.class, Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onConfigurationChanged(act, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{act, Integer.valueOf(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 2326, new Class[]{Activity.class, Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onRequestPermissionsResult(act, requestCode, permissions, grantResults);
    }

    public Boolean getUserStatus() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2287, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        //自动登录
        if (gameSdk.mUser != null) {
            LogUtils.e("Intercept Automatic Login", "mUser != null ,return loginsuccesss");
            mWarpperUserListener.onLoginSuccess(gameSdk.mUser);
            return true;
        } else {
            LogUtils.e("Intercept Automatic Login", "mUser == null");
        }
        return false;
    }

    @Override
    public boolean isLogin(Activity act) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2289, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        LogUtils.e("isLogin(Activity)");
        // Login state comes from gameSdk alone; the cached user checked by getUserStatus is not
        // consulted.
        return gameSdk.isLogin(act);
    }

    private void uploadLoginStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2339, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tracks a login start with the call stack at this point; it is called just before each
        // gameSdk.login.
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("stackTrace", Log.getStackTraceString(new Throwable()));
        UOTrackUtil.trackLoginEvent("loginStart", eventParams);
    }

    private void initCobbler(Activity act, CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{act, callbackListener}, this, changeQuickRedirect, false, 2280, new Class[]{Activity.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Configures the shared HTTP client named HotDeployClient with the hot-deploy interceptor
        // and Skynet's event listener factory before the task uses it.
        HttpClientUtils.getInstance().init(mAct).config()
                .setHttpClient(new HttpConfig.Builder(mAct)
                        .setInterceptors(new Interceptor[]{new HotDeployInterceptor()})
                        .setFactory(new SkynetEventListenerFactory())
                        .build("HotDeployClient"));

        // With flag "0", which is also the default before flags load, CobblerTask is skipped and
        // initialisation continues at once.
        if ("0".equals(FeatureFlagsAPI.getInstance().getFeatureFlagByKey("uo_cobbler_priority", "0"))) {
            initInternal(act, callbackListener);
            return;
        }

        // Finish and error both continue to initInternal, so a failing task costs only a custom
        // error event carrying its message (or "unknown") and a timestamp.
        new CobblerTask(act.getApplication()).run(new TaskStateListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2403, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                initInternal(act, callbackListener);
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 2404, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("error", e != null ? e.getMessage() : "unknown");
                params.put("timestamp", String.valueOf(System.currentTimeMillis()));
                Track.getInstance().reportCustomEvent(true, "task_group", "uo_task_group_error", "task_group", "1", params);
                initInternal(act, callbackListener);
            }


        });


    }

    private void initInternal(final Activity act, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{act, callbackListener}, this, changeQuickRedirect, false, 2281, new Class[]{Activity.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Consent handling runs on the UI thread because it may open an activity or show dialogs.
        act.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2405, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // mContext and mListener are set before figureShowProtocol, which reads both
                // indirectly.
                mContext = act;
                gameSdk.setContext(mContext);
                mListener = callbackListener;
                UOTrackUtil.reportProductEventWithArray("init", "init.start.api", null);
                // Result "0" is reported when consent is already stored and "1" when it is not.
                Boolean hasAgreeProtocol = (Boolean) SPUtils.get(mContext, "has_agree_protocol", false);
                if (hasAgreeProtocol) {
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.start.api", new String[]{"result", "0"});
                } else {
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.start.api", new String[]{"result", "1"});
                }
                // Registration with ProtocolObserver follows in this same pass, so update() can
                // receive the protocol screen's result.
                figureShowProtocol(act, PROTOCOL_TOAST_TYPE_INIT);
                //监听协议页面的结果
                ProtocolObserver.getInstance().addObserver(GameSdkProxyCommonImp.this);
            }
        });
        // 初始化云存储
        initCloudStorage(mAct);


    }

    @Override
    public void update(Observable observable, Object o) {
        if (PatchProxy.proxy(new Object[]{observable, o}, this, changeQuickRedirect, false, 2338, new Class[]{Observable.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mContext == null) {
            return;
        }
        // Decodes the integer flag from the protocol screen. Bit 0x80 marks a skip; any other flag
        // stores consent, clears the new-user and switch-account markers and saves the protocol
        // version. A non-Integer argument fails the cast and is caught below, doing nothing.
        // Example: 129 (0x81) stores nothing and continues init; 2 stores consent and starts
        // login.
        try {
            int flag = (int) o;
            Log.i(TAG, "protocol_type: " + flag);
            //低位标识同意，高位标识跳过
            boolean skip = (flag & 0x80) == 0x80;
            Log.i(TAG, "skip:" + skip);
            if (!skip) {
                SPUtils.put(mContext, "has_agree_protocol", true);
                SPUtils.put(mContext, "is_new_user", false);
                SPUtils.put(mContext, "protocol_switch_account", false);
                if (mModel != null) {
                    // The saved version lets needShowUpdateProtocol show the update screen only
                    // when the server's version exceeds the one agreed to.
                    SPUtils.put(mContext, "privacy_version", mModel.getProtocolVersion());
                }
            }
            // Compared by equality first, because 3 also has bit 1 set and would otherwise
            // continue init.
            if (flag == PROTOCOL_TOAST_TYPE_UNGISTER) {
                LogUtils.i("UA::收到update消息");
                mContext.runOnUiThread(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2399, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        try {
                            LogUtils.i("activity2——-" + mContext.getLocalClassName());
                            UOTrackUtil.trackCloseAccountEvent("closeAccountStart", null);
                            CloseAccountRecordDialogFragment dialogFragment = new CloseAccountRecordDialogFragment(gameSdk);
                            // The dialog is added through commitAllowingStateLoss, so it can be
                            // attached even after the activity has saved its state; any exception
                            // is printed.
                            FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
                            transaction.add(dialogFragment, "CloseAccountDescDialogFragment");
                            transaction.commitAllowingStateLoss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else if ((flag & PROTOCOL_TOAST_TYPE_INIT) == PROTOCOL_TOAST_TYPE_INIT) {
                mContext.runOnUiThread(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2400, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        doInitAfterProtocol("agree");
                    }
                });
            } else if ((flag & PROTOCOL_TOAST_TYPE_LOGIN) == PROTOCOL_TOAST_TYPE_LOGIN) {
                mContext.runOnUiThread(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2401, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // A cached user is replayed instead of starting a new login.
                        if (getUserStatus()) {
                            UOTrackUtil.trackLoginEvent("autoLoginIntercept_1");
                            return;
                        }
                        uploadLoginStart();
                        gameSdk.login(mContext);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void doInitAfterProtocol(final String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 2301, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Continues initialisation once consent is settled: agreed ("agree"), not needed
        // ("notShow") or unavailable ("error"). The label is only tracked, and everything runs on
        // mContext's UI thread, so mContext must already be set.
        mContext.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2377, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Marks privacy as agreed in DeviceUtil for every label, before any identifier
                // below is read.
                DeviceUtil.getInstance(mContext).setAgreePrivacyPolicy();

                //初始化track
                Track.resetDeviceState(true, true, false);
                // Track's device state, the collect API and both remote configs are prepared
                // before gameSdk.init starts.
                BSCollectApiTask.init(mContext);
                ObraTixProxyHelper.getUoSdkHotConfig(mContext);
                ObraTixProxyHelper.getUoSdkConfig(mContext);
                UOTrackUtil.trackProtocolEvent(type);
                UOTrackUtil.trackInitEvent("initStart");
                // On success, the host listener is not called here; it goes to the push permission
                // dialog together with the result bundle. Only failure calls mListener directly.
                CallbackListener callbackListener = new CallbackListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Bundle bundle) {
                        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2378, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        //推送
                        UOPushHelper.getInstance().startPush(mPushCallBack);
                        /*
                        在首次初始化时，会调用此方法，获取推送权限
                         */
                        UOPushHelper.getInstance().checkPopAuthDialog(mContext, mListener, bundle);
                        UOTrackUtil.reportProductEventWithArray("init", "init.finish.api", new String[]{"result", "1"});
                    }

                    @Override
                    public void onFailed(ObraTixError bgError) {
                        if (PatchProxy.proxy(new Object[]{bgError}, this, changeQuickRedirect, false, 2379, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        mListener.onFailed(bgError);
                        UOTrackUtil.reportProductEventWithArray("init", "init.finish.api", new String[]{"result", "0"});
                    }
                };
                gameSdk.init(mContext, callbackListener);

                // Network-probe config with an empty uid, feature flags with real identifiers,
                // Cobbler and the screen monitor all start without waiting for gameSdk.init's
                // result.
                requestConfigForNetworkProbe(mContext, "");

                initFeatureFlagAfterProtocol();

                Cobbler.getInstance().init(new CobblerConfig(mContext.getApplication(), null));

                initScreenMonitor();

            }
        });
    }

    public void initFeatureFlagAfterProtocol() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reloads feature flags with device identifiers and the login uid now that consent is
        // settled; the completion callback does nothing.
        FeatureFlagsAPI.getInstance().init(mContext.getApplication(), "https://api.platform.example/", "sdk-hot-deploy/featureFlag/client/config",
                DeviceUtil.getInstance(mContext).getBuvidV2(ValueType.CACHE), DeviceUtil.getInstance(mContext).getBrand(ValueType.CACHE), DeviceUtil.getInstance(mContext).getModel(ValueType.CACHE),
                String.valueOf(Build.VERSION.SDK_INT), HotFixTool.getInstance().getLoginUid(),
                BSGameInfo.getInstance().appId, BSGameInfo.getInstance().channelId, "1", "3.3.9", new FeatureFlagsAPI.OnFinish() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * 显示网络探测页面
     */

    public void showNetworkProbeUI(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2341, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Opens the probe screen only when probing is available, passing the user id, or null
        // before login; otherwise a toast says diagnosis is unavailable.
        if (GscNetworkProbeHelper.isAvailable(context)) {
            LogUtils.d("拨测可用2");
            String uid = gameSdk.mUser != null ? gameSdk.mUser.userID : null;
            Intent intent = NetworkProbeActivity.getIntent(context, "#FF20AAE2", uid);
            context.startActivity(intent);
        } else {
            LogUtils.d("拨测不可用2");
            ToastUtil.showToast(context, "当前网络诊断不可用");
        }
    }

    /**
     * 开始网络探测
     */
    public void startNetworkProbe(Context context, final NetworkProbeListener listener) {
        if (PatchProxy.proxy(new Object[]{context, listener}, this, changeQuickRedirect, false, 2342, new Class[]{Context.class, NetworkProbeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // When probing is unavailable the listener is not called at all.
        if (GscNetworkProbeHelper.isAvailable(context)) {
            //开始拨测
            LogUtils.d("拨测可用1");
            GscNetworkProbeHelper.probeNetwork(context, listener);
        } else {
            LogUtils.d("拨测不可用1");
        }
    }

    private void requestConfigForNetworkProbe(Context context, String uid) {
        if (PatchProxy.proxy(new Object[]{context, uid}, this, changeQuickRedirect, false, 2283, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String appId = BSGameInfo.getInstance().appId;
        LogUtils.i("appId:" + appId);
        // Requests probe configuration for a single domain. The uid is empty when called from
        // doInitAfterProtocol and is the user id after login.
        List<String> domainList = Arrays.asList("https://api.platform.example/sdk-hot-deploy");
        GscNetworkProbeHelper.requestConfig(context, domainList, BSGameInfo.getInstance().appId,
                uid, DeviceUtil.getInstance(context).getDeviceId(ValueType.CACHE));
    }

    private void startPrivacyActivity(boolean isUnRegitster, int toastType) {
        if (PatchProxy.proxy(new Object[]{new Byte(isUnRegitster ? (byte) 1 : (byte) 0), Integer.valueOf(toastType)}, this, changeQuickRedirect, false, 2307, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // For INIT, each enabled document (privacy first, then the user agreement) either demands
        // the full screen through its pop switch or defers to needShowUpdateProtocol, and a later
        // assignment wins. Example: privacy pop switch 1 sets 1, then user-agreement pop switch 0
        // with a newer version sets 2, so the update screen opens.
        if (toastType == PROTOCOL_TOAST_TYPE_INIT) {

            if (mModel.getPrivacySwitch() == 1) {
                if (mModel.getPrivacyPopSwitch() == 1) {
                    H5Flag = PROTOCOL_TOAST_TYPE_INIT;
                } else {
                    needShowUpdateProtocol(isUnRegitster);
                }
            }

            if (mModel.getUserAgreementSwitch() == 1) {
                if (mModel.getUserPopSwitch() == 1) {
                    H5Flag = PROTOCOL_TOAST_TYPE_INIT;
                } else {
                    needShowUpdateProtocol(isUnRegitster);
                }
            }

            // 1 opens the full screen, 2 the update screen, and 0 continues init directly with
            // "notShow"; figureShowProtocol reset H5Flag to 0 before the request.
            if (H5Flag == PROTOCOL_TOAST_TYPE_INIT) {
                startPrivacyProtocolActivity(toastType);
            } else if (H5Flag == 2) {
                startUpdateProtocolActivity();
            } else {
                UOTrackUtil.trackProtocolEvent("alreadyShowProtocol");
                doInitAfterProtocol("notShow");
            }
        } else {
            // For login, the full screen opens when either document is enabled.
            if (mModel.getPrivacySwitch() == 1 || mModel.getUserAgreementSwitch() == 1) {
                startPrivacyProtocolActivity(toastType);
            }
        }
    }


    private void figureShowProtocol(final Activity act, final int toastType) {
        if (PatchProxy.proxy(new Object[]{act, Integer.valueOf(toastType)}, this, changeQuickRedirect, false, 2304, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // H5Flag is reset for each request so earlier decisions do not carry over.
        H5Flag = 0;
        // Init fetches the protocol; if creating or starting the task throws, init continues with
        // "error".
        if (toastType == PROTOCOL_TOAST_TYPE_INIT) {
            try {
                createRequestProtocolTask(act, toastType).execute();
            } catch (Throwable throwable) {
                doInitAfterProtocol("error");
                throwable.printStackTrace();
            }
        } else if (toastType == PROTOCOL_TOAST_TYPE_LOGIN) {
            // Login marks privacy as agreed without fetching, except after an account switch
            // flagged by onLoginSuccess. In that case the protocol is fetched again, and a failure
            // to start the fetch falls back to a direct login.
            DeviceUtil.getInstance(mContext).setAgreePrivacyPolicy();
            LogUtils.i("-oo4");
            boolean protocolSwitchAccount = (boolean) SPUtils.get(mContext,
                    "protocol_switch_account", false);
            if (protocolSwitchAccount) {
                try {
                    createRequestProtocolTask(act, toastType).execute();
                } catch (Throwable throwable) {
                    mContext.runOnUiThread(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2396, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (getUserStatus()) {
                                return;
                            }
                            uploadLoginStart();
                            gameSdk.login(mContext);
                        }
                    });

                    throwable.printStackTrace();
                }
            } else {
                // With no account switch, login goes straight to the UI thread, where
                // getUserStatus may replay a cached user instead.
                mContext.runOnUiThread(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2395, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (getUserStatus()) {
                            UOTrackUtil.trackLoginEvent("autoLoginIntercept_2");
                            return;
                        }
                        uploadLoginStart();
                        gameSdk.login(mContext);
                    }
                });
            }
        }
    }

    private boolean tryShowErrorView(final Activity act, final int toastType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{act, Integer.valueOf(toastType)}, this, changeQuickRedirect, false, 2306, new Class[]{Activity.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Returns true when the error view is shown; its retry tap then runs figureShowProtocol
        // again with the same type. Returns false when three retries are used up or the view
        // cannot be shown, so the caller continues without the protocol. Example: after three
        // retries retryCount is 3, the next failure returns false and init goes on with "error".
        UOTrackUtil.reportProductEventWithArray("agreement", "agreement.error_page.view", null);
        if (retryCount < 3) {
            try {
                CommonWidget.showErrorView(act, new OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogFragment dialogFragment) {
                        if (PatchProxy.proxy(new Object[]{dialogFragment}, this, changeQuickRedirect, false, 2398, new Class[]{DialogFragment.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        retryCount++;
                        dialogFragment.dismissAllowingStateLoss();
                        figureShowProtocol(act, toastType);

                        UOTrackUtil.trackProtocolEvent("protocalRetry1");
                        UOTrackUtil.reportProductEventWithArray("agreement", "agreement.refresh.click", null);
                    }
                });
            } catch (Exception e) {
                UOTrackUtil.trackProtocolEvent("protocalCatchFragmentError");
                return false;
            }
            return true;
        } else {
            UOTrackUtil.reportProductEventWithArray("agreement", "agreement.ignore.view", null);
        }
        return false;
    }

    private BSPrivacyProtocolTask createRequestProtocolTask(final Activity act, final int toastType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{act, Integer.valueOf(toastType)}, this, changeQuickRedirect, false, 2305, new Class[]{Activity.class, Integer.TYPE}, BSPrivacyProtocolTask.class);
        if (proxy.isSupported) {
            return (BSPrivacyProtocolTask) proxy.result;
        }
        // Builds the protocol request with mContext; which path follows depends on the response
        // handed to the callback.
        return new BSPrivacyProtocolTask(mContext, new ProtocolCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGetPrivacyProtocolText(ProtocolResponse protocolResponse) {
                if (PatchProxy.proxy(new Object[]{protocolResponse}, this, changeQuickRedirect, false, 2397, new Class[]{ProtocolResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                Boolean isNewUser = (Boolean) SPUtils.get(mContext, "is_new_user", true);
                // Code -500 takes priority and skips the protocol entirely, continuing init or
                // login.
                if (protocolResponse.getCode() == -500) {
                    //优先级高于其他判断
                    if (toastType == PROTOCOL_TOAST_TYPE_INIT) {
                        doInitAfterProtocol("error");
                    } else {
                        if (getUserStatus()) {
                            return;
                        }
                        uploadLoginStart();
                        gameSdk.login(mContext);
                    }
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.config.api", new String[]{"result", "0"});
                } else if (protocolResponse.getProtocolModel() != null && protocolResponse.getProtocolModel().getCode() == 0) {
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.config.api", new String[]{"result", "1"});
                    // A model with code 0 is kept and its push setting published before deciding
                    // what to show. is_new_user, which reads as true when unset, serves as the
                    // new-user signal.
                    mModel = protocolResponse.getProtocolModel();
                    UOPushHelper.uoPushSetting = mModel.getUoPushSetting();
                    startPrivacyActivity(isNewUser.booleanValue(), toastType);
                } else {
                    //加载失败，给用户弹出错误页
                    if (!isNewUser.booleanValue() || !tryShowErrorView(act, toastType)) {

                        // Reached when the user is not new, in which case no error view is tried,
                        // or when tryShowErrorView returns false; otherwise the view's retry
                        // drives the next attempt.
                        if (toastType == PROTOCOL_TOAST_TYPE_INIT) {
                            doInitAfterProtocol("error");
                            UOTrackUtil.trackProtocolEvent("protocalSkipAfterRetry");
                        } else {
                            if (getUserStatus()) {
                                return;
                            }
                            uploadLoginStart();
                            gameSdk.login(mContext);
                        }
                    }
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.config.api", new String[]{"result", "0"});
                }
            }
        });
    }

    private void initScreenMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i("3.3.8:initScreenMonitor-0");
        // The provider reads the flags on each call, so values follow the latest flags; a
        // non-numeric value falls back to 10, 10 and 1000. Called from both init and
        // doInitAfterProtocol, and the second call replaces the first provider.
        GscDeviceEventManager.setConfigProvider(new GscDeviceEventManager.ConfigProvider() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getMaxMotionEventCount() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2380, new Class[0], Integer.TYPE);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
                LogUtils.i("3.3.8:initScreenMonitor-1");
                String featureFlagByKey = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("uo_max_motion_event_count", "10");
                try {
                    return Integer.parseInt(featureFlagByKey);
                } catch (Exception e) {
                    return 10;
                }
            }

            @Override
            public int getMaxSensorEventCount() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2381, new Class[0], Integer.TYPE);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
                LogUtils.i("3.3.8:initScreenMonitor-2");
                String featureFlagByKey = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("uo_max_sensor_event_count", "10");
                try {
                    return Integer.parseInt(featureFlagByKey);
                } catch (Exception e) {
                    return 10;
                }
            }

            @Override
            public int getBacktraceTime() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2382, new Class[0], Integer.TYPE);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
                LogUtils.i("3.3.8:initScreenMonitor-3");
                String featureFlagByKey = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("uo_screen_monitor_pre_duration", "1000");
                try {
                    return Integer.parseInt(featureFlagByKey);
                } catch (Exception e) {
                    return 1000;
                }
            }
        });
    }

    private void startUpdateProtocolActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2309, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UOTrackUtil.trackProtocolEvent("protocalUpdate");
        // The update screen always carries needUpdate true and the init type.
        Intent intent = new Intent(mContext, BSGameProtocolH5Activity.class);
        intent.putExtra("privacy_protocol", mModel);
        intent.putExtra("needUpdate", true);
        intent.putExtra("protocol_toast_type", PROTOCOL_TOAST_TYPE_INIT);
        mContext.startActivity(intent);
        UOTrackUtil.reportProductEventWithArray("agreement", "agreement.page.view", null);
    }

    private void startPrivacyProtocolActivity(int toastType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(toastType)}, this, changeQuickRedirect, false, 2308, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        UOTrackUtil.trackProtocolEvent("showProtocol");
        // The full screen carries the caller's type; update() decodes the flag it receives using
        // the same constants.
        Intent intent = new Intent(mContext, BSGameProtocolH5Activity.class);
        intent.putExtra("privacy_protocol", mModel);
        intent.putExtra("protocol_toast_type", toastType);
        mContext.startActivity(intent);
        UOTrackUtil.reportProductEventWithArray("agreement", "agreement.page.view", null);


    }
}
