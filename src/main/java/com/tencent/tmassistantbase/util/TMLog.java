/*
 * Writes info-level messages straight to android.util.Log with the given tag.
 */
package com.tencent.tmassistantbase.util;

import android.util.Log;

public class TMLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
