/*
 * Writes verbose and info messages under the fixed "commonlib" tag, and errors under a tag chosen
 * by the caller.
 */
package com.base.commonlib.logger;

import android.util.Log;

public class Logger {
    public static final String TAG = "commonlib";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
