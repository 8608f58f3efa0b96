/*
 * Sets up crash reporting when the module starts, unless the YSDK_BUGLY_SWITCH config turns it
 * off. onStart builds a CrashReport.UserStrategy, installs a crash callback and initialises
 * CrashReport. It then registers a login listener that tags reports with the user's open_id, and
 * saves the framework version to shared preferences on a pool thread. At crash time the callback
 * logs the crash through logCrash and attaches extra text and bytes. These come from
 * mBuglyListener when setBuglyListener has set one, and from BuglyNative otherwise.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.HashMap;
import java.util.Map;

public class BuglyModuleImpl extends BaseTask implements BuglyModule {

    /**
     * Read at crash time by getCrashExtMessage and getCrashExtData; while null, both fall back to
     * BuglyNative.
     */
    public BuglyListener mBuglyListener = null;

    public BuglyModuleImpl() {
        tag = "bugly";
    }

    @Override
    public void onStart() {
        super.onStart();
        // The switch defaults to true, so a missing config key leaves reporting on. When it is
        // off, no strategy, handler, login listener or preference write is set up.
        if (!ConfigManager2.getBoolean(
                "YSDK_BUGLY_SWITCH", true
        )) {
            Logger2.error("YSDK_BUGLY", "bugly module is closed!");
        } else {

            // The model is handed to CrashReport only when it is non-empty.
            if (!TextUtils.isEmpty(CodecUtil.getDeviceModel())) {
                CrashReport.setDeviceModel(
                        FrameworkContext.getInstance().getContext(),
                        CodecUtil.getDeviceModel());
            }
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(FrameworkContext.getInstance().getContext());
            // The package name is a constant rather than the host app's package, so reports carry
            // the same package whatever app embeds this code.
            strategy.setAppPackageName("com.tencent.ysdk");
            strategy.setAppVersion(FrameworkContext.getInstance().getVersion());
            strategy.setAppChannel(FrameworkContext.getInstance().getChannel());
            strategy.setAppReportDelay(5000);
            strategy.setCrashHandleCallback(
                    new CrashReport.CrashHandleCallback() {
                        @Override
                        public synchronized Map onCrashHandleStart(
                                int crashType, String errorType,
                                String errorMessage,
                                String errorStack) {
                            logCrash(
                                    crashType, errorType, errorMessage,
                                    errorStack
                            );
                            Map<String, String> map =
                                    super.onCrashHandleStart(
                                            crashType, errorType, errorMessage,
                                            errorStack);
                            // The superclass may return null, so a fresh map is created before the
                            // three extra entries are added.
                            if (map == null) {
                                map = new HashMap<>();
                            }
                            map.put(
                                    "ysdkver",
                                    FrameworkContext.getInstance().getVersion());
                            // String.valueOf turns the loaded plugin version into text for the
                            // string map.
                            map.put(
                                    "plugin_version",
                                    String.valueOf(
                                            PluginManager.getInstance()
                                                    .getLoadedPluginVersion()
                                    )
                            );
                            map.put("extmsg", getCrashExtMessage());
                            return map;
                        }

                        @Override
                        public synchronized byte[] onCrashHandleStart2GetExtraDatas(
                                int crashType
                                , String errorType
                                , String errorMessage
                                , String errorStack) {
                            logCrash(
                                    crashType, errorType, errorMessage,
                                    errorStack
                            );
                            return getCrashExtData();
                        }
                    }
            );

            String appid = FrameworkContext.getInstance().getBuglyAppId();
            CrashReport.initCrashReport(
                    FrameworkContext.getInstance().getContext(), appid, false,
                    strategy
            );

            // Each login notification overwrites the user id, so reports after an account switch
            // carry the latest open_id.
            UserManager.addLoginListener(
                    new LoginListener() {
                        @Override
                        public void OnLoginNotify(UserLoginRet ret) {
                            CrashReport.setUserId(ret.open_id);
                        }
                    }
            );
            // Runs on the ThreadManager pool because SharedPreferences.commit writes to disk
            // synchronously. It stores the framework version under the key YOUR_BUGLY_SDK_APP_ID
            // in BuglySdkInfos.
            ThreadManager.getInstance()
                         .execute(
                                 new Runnable() {
                                     @Override
                                     public void run() {
                                         SharedPreferences shaerdPreferences =
                                                 FrameworkContext.getInstance().getContext()
                                                         .getSharedPreferences(
                                                                 "BuglySdkInfos",
                                                                 Context.MODE_PRIVATE
                                                         );
                                         SharedPreferences.Editor editor =
                                                 shaerdPreferences
                                                         .edit();
                                         editor.putString(
                                                 "YOUR_BUGLY_SDK_APP_ID",
                                                 FrameworkContext.getInstance().getVersion()
                                         );
                                         editor.commit();
                                     }
                                 }
                         );
        }
    }

    @Override
    public void setBuglyListener(BuglyListener listener) {
        Logger2.debug("YSDK_DOCTOR", "OK-setBuglyListener");
        mBuglyListener = listener;
    }

    /**
     * Prefers the Java listener and falls back to BuglyNative.b(). If the native library is not
     * linked, the UnsatisfiedLinkError is caught and "" is returned, so this error cannot escape
     * during crash handling.
     */
    private String getCrashExtMessage() {
        Logger2.debug("YSDK_DOCTOR", "OK-OnCrashExtMessageNotify");
        String      msg;
        if (mBuglyListener != null) {
            Logger2.debug(
                    "YSDK_BUGLY", "mBuglyListener.OnCrashExtMessageNotify"
            );
            msg = mBuglyListener.OnCrashExtMessageNotify();
        } else {
            try {
                Logger2.debug(
                        "YSDK_BUGLY",
                        "BuglyNativeListener.OnCrashExtMessageNotify"
                );
                msg = BuglyNative.b();
            } catch (UnsatisfiedLinkError e) {
                Logger2.error("YSDK_DOCTOR", "ERROR-BuglyListener not set");
                msg = "";
            }
        }
        return msg;
    }

    /**
     * Uses the same order as getCrashExtMessage: the listener first, then BuglyNative.a(), then an
     * empty byte array when the native call cannot link.
     */
    private byte[] getCrashExtData() {
        Logger2.debug("YSDK_DOCTOR", "OK-OnCrashExtDataNotify");
        byte[] data;
        if (mBuglyListener != null) {
            Logger2.debug("YSDK_BUGLY", "mBuglyListener.OnCrashExtDataNotify");
            data = mBuglyListener.OnCrashExtDataNotify();
        } else {
            try {
                Logger2.debug("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtDataNotify");
                data = BuglyNative.a();
            } catch (UnsatisfiedLinkError e) {
                data = "".getBytes();
                Logger2.error("YSDK_DOCTOR", "ERROR-BuglyListener not set");
            }
        }
        return data;
    }

    /**
     * Maps crashType 0 to 3 to a label for the log. Any other value, e.g. 7, keeps "unknown", but
     * the raw number is still printed.
     */
    private void logCrash(int crashType, String errorType, String errorMessage
            , String errorStack) {
        String typename = "unknown";
        switch (crashType) {
            case 0:
                typename = "JAVA_CRASH";
                break;
            case 1:
                typename = "JAVA_CATCH";
                break;
            case 2:
                typename = "JAVA_NATIVE";
                break;
            case 3:
                typename = "JAVA_U3D";
                break;
        }
        Logger2.error("YSDK_BUGLY", "Crash Happen Type:"
                + crashType + " TypeName:" + typename);
        Logger2.error("YSDK_BUGLY", "errorType:" + errorType);
        Logger2.error("YSDK_BUGLY", "errorMessage:" + errorMessage);
        Logger2.error("YSDK_BUGLY", "errorStack:" + errorStack);
    }
}
