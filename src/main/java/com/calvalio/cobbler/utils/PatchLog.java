/*
 * Sends patch debug messages, and warnings with stack traces, to Android's Log.
 */
package com.calvalio.cobbler.utils;

import android.util.Log;

public class PatchLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printStackTrace(Exception e) {
        Log.w("Cobbler", e);
    }
}
