/*
 * Wraps android.util.Log and puts "YSDK.Patch " before each tag, e.g. tag "PatchInfoRegistry" logs
 * as "YSDK.Patch PatchInfoRegistry".
 */
package com.tencent.ysdk.shell;

import android.util.Log;

/** Log lines of the apk patch, under one "YSDK.Patch" prefix. */
public class PatchLog {
    private static String tag(String tag) {
        return "YSDK.Patch " + tag;
    }

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    /**
     * Delegates to ThrowableUtil for the text of a stack trace.
     */
    public static String getStackTrace(Throwable t) {
        return ThrowableUtil.getStackTraceString(t);
    }
}
