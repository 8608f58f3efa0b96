/*
 * Stand-in for the Bugly crash-report SDK of the game edition (com.tencent.bugly.opengame), which
 * is not served: initCrashReport installs an uncaught-exception handler that, on a Java crash,
 * asks the strategy's callback for its extra fields and data and writes the crash record (app,
 * user, device, version, channel, stack, fields) as a JSON file under files/bugly_crash, where an
 * uploader would pick it up; then the previous handler runs.
 */
package com.tencent.bugly.opengame.crashreport;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class CrashReport {
    private static String appId;
    private static String userId = "";
    private static String deviceModel = "";
    private static UserStrategy strategy;
    private static Context appContext;

    public static void setDeviceModel(Context context, String model) {
        deviceModel = model;
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static synchronized void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appId = id;
        strategy = userStrategy;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            record(error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
        Log.i("bugly", "crash report on for app " + id);
    }

    private static synchronized void record(Throwable error) {
        try {
            StringWriter stack = new StringWriter();
            error.printStackTrace(new PrintWriter(stack));
            String type = error.getClass().getName();
            JSONObject record = new JSONObject().put("appId", appId).put("userId", userId).put("model", deviceModel)
                    .put("crashType", 0).put("errorType", type).put("message", String.valueOf(error.getMessage()))
                    .put("stack", stack.toString());
            if (strategy != null) {
                record.put("package", strategy.packageName).put("version", strategy.version).put("channel", strategy.channel);
                CrashHandleCallback cb = strategy.callback;
                if (cb != null) {
                    Map<String, String> fields = cb.onCrashHandleStart(0, type, error.getMessage(), stack.toString());
                    record.put("fields", fields == null ? new JSONObject() : new JSONObject(fields));
                    byte[] extra = cb.onCrashHandleStart2GetExtraDatas(0, type, error.getMessage(), stack.toString());
                    record.put("extra", extra == null ? "" : Base64.encodeToString(extra, Base64.NO_WRAP));
                }
            }
            File dir = new File(appContext.getFilesDir(), "bugly_crash");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".json"))) {
                out.write(record.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            Log.e("bugly", "crash record fail " + e);
        }
    }

    public static class UserStrategy {
        String packageName = "";
        String version = "";
        String channel = "";
        long reportDelay;
        CrashHandleCallback callback;

        public UserStrategy(Context context) {
            packageName = context.getPackageName();
        }

        public void setAppPackageName(String name) {
            packageName = name;
        }

        public void setAppVersion(String v) {
            version = v;
        }

        public void setAppChannel(String c) {
            channel = c;
        }

        public void setAppReportDelay(long millis) {
            reportDelay = millis;
        }

        public void setCrashHandleCallback(CrashHandleCallback cb) {
            callback = cb;
        }
    }

    /** Asked at each crash for extra fields and data to put in the record. */
    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                      String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                                                       String errorStack) {
            return null;
        }
    }
}
