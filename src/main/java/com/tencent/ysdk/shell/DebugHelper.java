/*
 * Fixed log lines under the tag YSDK_DEBUG. Init start and end, the stat module start and WebView
 * debugging are logged as info. Pay, QQ and WeChat login left off are warnings, and a native
 * library that failed to load is an error.
 */
package com.tencent.ysdk.shell;

/** Developer-facing log lines for init, switches and failures, under one tag. */
public class DebugHelper {
    private static final String TAG = "YSDK_DEBUG";

    public static void logInitStart() {
        Logger2.info(TAG, "YSDK init start");
    }

    public static void logInitEnd() {
        Logger2.info(TAG, "YSDK init end");
    }

    public static void logStatStart() {
        Logger2.info(TAG, "stat module start");
    }

    public static void logSoLoadFailure(String soName) {
        // The bare library name is wrapped as a file name, e.g. "abc" logs "load so fail:
        // libabc.so".
        Logger2.error(TAG, "load so fail: lib" + soName + ".so");
    }

    public static void logPayDisabled() {
        Logger2.warn(TAG, "pay module disabled: no pay app id");
    }

    public static void logQqLoginDisabled() {
        Logger2.warn(TAG, "QQ login disabled: no QQ app id");
    }

    public static void logWxLoginDisabled() {
        Logger2.warn(TAG, "WeChat login disabled: no WeChat app id");
    }

    public static void onWebViewDebugEnabled() {
        Logger2.info(TAG, "WebView debugging enabled");
    }
}
