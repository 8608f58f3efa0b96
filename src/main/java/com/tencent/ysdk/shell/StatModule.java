/*
 * Statistics module that ModuleRegistry starts under the tag "stat". onStart reads the app id,
 * channel and a beacon switch and configures BeaconReport. When the switch is on, it also
 * initializes the Qone SDK, sets ostar, starts BeaconReport and registers a login listener.
 * reportStat and reportStatDetailed are the ReportService entry points, and each event is sent to
 * BeaconReport twice: once as given and once under a second app key with the YSDK prefixes
 * stripped from its code. The login listener retries the ostar setup two seconds after each login
 * result and sets the beacon user id after a successful login.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.text.TextUtils;

import com.android.ydk.qone.sdk.IAsyncQoneListener;
import com.android.ydk.qone.sdk.IQoneSDK;
import com.android.ydk.qone.sdk.Qone;
import com.android.ydk.qone.sdk.QoneSDK;
import com.tencent.ydkbeacon.event.UserAction;
import com.tencent.ydkbeacon.event.open.BeaconConfig;
import com.tencent.ydkbeacon.event.open.BeaconEvent;
import com.tencent.ydkbeacon.event.open.BeaconReport;
import com.tencent.ydkbeacon.event.open.EventResult;
import com.tencent.ydkbeacon.event.open.EventType;
import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class StatModule
        extends BaseTask
        implements ReportService
{
    public Context context = null;

    public String appId = "";

    public String channelId = null;

    /**
     * Read from YSDK_BEACON_SWITCH in onStart, defaulting to true. When it is false,
     * reportStatDetailed reports nothing and returns false.
     */
    public boolean beaconEnabled = true;

    /**
     * Becomes true once a non-empty ostar has been handed to BeaconReport, which stops initOstar
     * from setting it again.
     */
    public boolean oStarSet = false;

    public IQoneSDK qoneSdk;

    public StatModule()
    {
        this.tag = ("stat");
    }

    /**
     * The native library load is tried before setSoLoadedFlag and init. A load failure is caught
     * as UnsatisfiedLinkError, logged, and initialization goes on. The report domain is the
     * YSDK_URL config value followed by "/get_qone", so an empty config leaves just "/get_qone".
     * Q36 is logged once synchronously and once from the async listener.
     */
    private void initQone()
    {
        this.qoneSdk = QoneSDK.getInstance("YOUR_QONE_APP_KEY");
        this.qoneSdk.getStrategy().setUserAgreePrivacy(true);
        try
        {
            loadPluginSo("ydkqone");
        }
        catch (UnsatisfiedLinkError e)
        {
            Logger2.e("YSDK.SModule", "load so ydkqone errr:" + e.getMessage());
            DebugHelper.logSoLoadFailure("ydkqone");
        }
        String url = ConfigManager2.getString("YSDK_URL", "") + "/get_qone";
        Logger2.d("YSDK.SModule", "qone url :" + url);
        this.qoneSdk.getStrategy().setSoLoadedFlag(true).setReportDomain(url);
        this.qoneSdk.setLogAble(true).init(context);
        String q36 = this.qoneSdk.getQone().getQ36();
        Logger2.d("YSDK.SModule", "getQ36 begin q36:" + q36);
        this.qoneSdk.getQone(new IAsyncQoneListener()
        {
            @Override
            public void onQoneDispatch(Qone qone)
            {
                String q36 = qone.getQ36();
                Logger2.d("YSDK.SModule", "getQ36:" + q36);
            }
        });
    }

    /**
     * Called from the login listener after a successful login, and only while beacon is enabled.
     */
    private void initAndroidId()
    {
        String androidId = CodecUtil.getAndroidId(FrameworkContext.getInstance().getContext());
        BeaconReport.getInstance().setAndroidID(androidId);
    }

    /**
     * When the ostar is empty the flag stays false, so a later call, such as the delayed one after
     * login, tries again.
     */
    private void initOstar()
    {
        if (this.oStarSet)
        {
            return;
        }

        String ostar = CodecUtil.getOstar();
        if (!TextUtils.isEmpty(ostar))
        {
            BeaconReport.getInstance().setOstar(ostar, ostar);
            this.oStarSet = true;
        }

        Logger2.d("YSDK.SModule", "init setOstar oStartId: " + ostar);
    }

    /**
     * Runs before the switch check in onStart, so these settings apply even when beacon is
     * disabled. The Android id is set only when non-empty, so an empty id never overwrites a
     * stored one.
     */
    private void initBeaconConfig()
    {
        BeaconReport.getInstance().setCollectProcessInfo(false);
        if (!TextUtils.isEmpty(CodecUtil.getAndroidIdCompat(FrameworkContext.getInstance().getContext())))
        {
            BeaconReport.getInstance().setAndroidID(CodecUtil.getAndroidIdCompat(FrameworkContext.getInstance().getContext()));
        }
        String model = CodecUtil.getModel();
        BeaconReport.getInstance().setModel(model);
        if (!TextUtils.isEmpty(CodecUtil.getAndroidIdCompat(FrameworkContext.getInstance().getContext())))
        {
            BeaconReport.getInstance().setAndroidID(CodecUtil.getAndroidIdCompat(FrameworkContext.getInstance().getContext()));
        }
    }

    /**
     * Static forwarders used by the inner BeaconLoginListener to reach the private init methods
     * and the flag.
     */
    public static void forwardInitOstar(StatModule statModule)
    {
        statModule.initOstar();
    }

    public static boolean isBeaconEnabled(StatModule statModule)
    {
        return statModule.beaconEnabled;
    }

    public static void forwardInitAndroidId(StatModule statModule)
    {
        statModule.initAndroidId();
    }

    /**
     * Called by ModuleRegistry.createModule before the module is cached. Returning early when
     * disabled skips Qone, ostar, BeaconReport.start and the login listener.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        this.context = FrameworkContext.getInstance().getContext();
        this.appId = FrameworkContext.getInstance().getAppId();
        this.channelId = FrameworkContext.getInstance().getChannelId();
        this.beaconEnabled = ConfigManager2.getBoolean("YSDK_BEACON_SWITCH", true);

        initBeaconConfig();
        if (!this.beaconEnabled)
        {
            Logger2.d("YSDK.SModule", "stat module is closed!");
            DelayReportManager.getInstance().setReady();
            return;
        }
        initQone();

        DebugHelper.logStatStart();

        initOstar();

        BeaconReport.getInstance().setLogAble(FrameworkContext.getInstance().isDebugMode());
        BeaconReport.getInstance().setAppVersion(FrameworkContext.getInstance().getAppVersion());
        BeaconReport.getInstance().setChannelID(this.channelId);

        BeaconConfig config = new BeaconConfig.Builder().build();

        try
        {
            // A failure to start is only logged, and the login listener below is still registered.
            BeaconReport.getInstance().start(this.context, this.appId, config);
        }
        catch (Exception e)
        {
            Logger2.e("YSDK.SModule", "BeaconReport start e:" + e);
        }

        UserManager.addLoginListener(new BeaconLoginListener());
        DelayReportManager.getInstance().setReady();
    }

    public class BeaconLoginListener
            implements LoginListener
    {
        public BeaconLoginListener()
        {
        }

        @Override
        public void OnLoginNotify(UserLoginRet ret)
        {
            // A null result is ignored. Every non-null result schedules initOstar two seconds
            // later, whether or not login succeeded. ret 0 marks success, which sets the user id
            // from open_id and, while beacon is enabled, the Android id.
            if (ret != null)
            {
                ThreadManager.getInstance().postDelayedSeconds(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        forwardInitOstar(StatModule.this);
                    }
                }, 2);
                if (0 == ret.ret)
                {
                    if (isBeaconEnabled(StatModule.this))
                    {
                        forwardInitAndroidId(StatModule.this);
                    }

                    UserAction.setUserID(ret.open_id);

                }
                else
                {
                    Logger2.d("YSDK.SModule", "beacon module is closed!");
                }
            }
        }
    }

    /**
     * Fills in defaults: success true, elapse and size -1, and no puid params.
     */
    @Override
    public boolean reportStat(String eventName, Map params, boolean immediately)
    {
        return reportStatDetailed(eventName, true, -1L, -1L, params, null, immediately);
    }

    @Override
    public boolean reportStatDetailed(String eventName, boolean isSuccess, long elapse, long size, Map params, Map puidParams, boolean immediately)
    {
        boolean successed = false;

        // elapse, size and puidParams are passed on, but reportEventInternal does not put them
        // into the events it builds.
        if (this.beaconEnabled)
        {
            successed = reportEventInternal(eventName, isSuccess, elapse, size, params, puidParams, immediately);
        }
        else
        {
            Logger2.d("YSDK.SModule", "beacon module is closed!");
        }

        return successed;
    }

    private boolean reportEventInternal(String eventName, boolean isSuccess, long elapse, long size, Map params, Map pidParam, boolean immediately)
    {
        try
        {
            // Logging runs only in debug mode and sits inside the try, so any failure while
            // building the log cannot stop the report below.
            if (FrameworkContext.getInstance().isDebugMode())
            {
                StringBuilder sb = new StringBuilder();
                sb.append("eventName:" + eventName);
                sb.append(";elapse:" + elapse);
                if (params != null)
                {
                    Set<Map.Entry<String, String>> entrys = params.entrySet();
                    String key;
                    String value;

                    for (Map.Entry<String, String> entry : entrys)
                    {
                        key = entry.getKey();
                        value = entry.getValue();
                        sb.append(";Key = " + key + ", Value = " + value);
                    }

                }

                Logger2.i("YSDK.SModule", sb.toString());
                Logger2.i("YSDK.SModule", "reportEvent: commonparams " + params.toString());

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Both events carry the same params and success flag. The second one uses the fixed app
        // key and strips "YSDK_" and then "ysdk" from the code, so "YSDK_LOGIN" becomes "LOGIN".
        // Only the first report's result is returned; the second report's outcome is ignored.
        BeaconEvent event = BeaconEvent.builder().withIsSucceed(isSuccess).withCode(eventName).withType(EventType.REALTIME).withParams(params).build();
        BeaconEvent ysdkEvent = BeaconEvent.builder().withIsSucceed(isSuccess).withAppKey("YOUR_BEACON_APP_KEY").withCode(eventName.replace("YSDK_", "").replace("ysdk", "")).withType(EventType.REALTIME).withParams(params).build();
        EventResult result = BeaconReport.getInstance().report(event);
        BeaconReport.getInstance().report(ysdkEvent);

        return result.isSuccess();
    }

    @Override
    public String getPlatformName()
    {
        return "";
    }

    /**
     * Builds the path nativeLibraryDir/lib<soname>.so, so "ydkqone" gives ".../libydkqone.so", and
     * logs whether the file exists and its size. When YSDKInitProvider.isLoadPlugin is true it
     * loads by absolute path with System.load; otherwise it uses System.loadLibrary. Either call
     * throws UnsatisfiedLinkError on failure, which initQone catches.
     */
    public void loadPluginSo(String soname)
    {
        String soPath = FrameworkContext.getInstance().getContext().getApplicationInfo().nativeLibraryDir + File.separator + "lib" + soname + ".so";
        boolean isFileExists = FileUtils.isFileExists(new File(soPath));
        long size = FileUtils.getFileSize(soPath);
        Logger2.i("YSDK.SModule", "loadPluginSo soPath = " + soPath + ", isFileExists:" + isFileExists + ", sofileSize:" + size);
        if (YSDKInitProvider.isLoadPlugin())
        {
            System.load(soPath);
            Logger2.d("YSDK.SModule", "loadPluginSo load " + soname + " success!");
        }
        else
        {
            System.loadLibrary(soname);
        }
    }
}
