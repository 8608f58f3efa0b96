package com.tencent.ysdk.libware.file;

import android.util.Log;

/** Plain log lines of the YSDK library code under the tag "YSDK". */
public class Logger {
    private static final String TAG = "YSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
