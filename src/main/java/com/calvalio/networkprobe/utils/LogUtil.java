/*
 * Forwards debug and error messages to Android Log only while the static isDebuggable flag is
 * true, which it is not until something sets it.
 */
package com.calvalio.networkprobe.utils;

import android.util.Log;

public class LogUtil {
    public static boolean isDebuggable;

    public static void d(String tag, String msg) {
        if (isDebuggable) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebuggable) {
            Log.e(tag, msg);
        }
    }
}
