/*
 * Sends log lines to the Android log at four levels: debug, info, warn and error. Every alias,
 * whether one letter or a long name, ends in print. Each level has a tagless form that uses TAG
 * and a tagged form, and log and logError are further names for info and error.
 */
package com.tencent.ysdk.shell;

import android.util.Log;

/**
 * Static log facade of the shell over android.util.Log. The one-argument forms log under the tag
 * "YSDK"; a Throwable given as the message is logged with its stack trace.
 */
public class Logger2 {
    public static final String TAG = "YSDK";

    /**
     * A Throwable becomes its full stack trace text through Log.getStackTraceString; anything else
     * goes through String.valueOf, so null prints as "null".
     */
    private static void print(int level, String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.println(level, tag, Log.getStackTraceString((Throwable) msg));
        } else {
            Log.println(level, tag, String.valueOf(msg));
        }
    }

    /**
     * The tagless forms take only a String, so logging a Throwable's stack trace needs the tagged
     * form.
     */
    public static void debug(String msg) { print(Log.DEBUG, TAG, msg); }
    public static void debug(String tag, Object msg) { print(Log.DEBUG, tag, msg); }
    public static void d(String msg) { debug(msg); }
    public static void d(String tag, Object msg) { debug(tag, msg); }
    public static void info(String msg) { print(Log.INFO, TAG, msg); }
    public static void info(String tag, Object msg) { print(Log.INFO, tag, msg); }
    public static void i(String msg) { info(msg); }
    public static void i(String tag, Object msg) { info(tag, msg); }
    /**
     * log writes at INFO level, not DEBUG.
     */
    public static void log(String msg) { info(msg); }
    public static void log(String tag, Object msg) { info(tag, msg); }
    public static void warn(String msg) { print(Log.WARN, TAG, msg); }
    public static void warn(String tag, Object msg) { print(Log.WARN, tag, msg); }
    public static void w(String msg) { warn(msg); }
    public static void w(String tag, Object msg) { warn(tag, msg); }
    public static void error(String msg) { print(Log.ERROR, TAG, msg); }
    public static void error(String tag, Object msg) { print(Log.ERROR, tag, msg); }
    public static void e(String msg) { error(msg); }
    public static void e(String tag, Object msg) { error(tag, msg); }
    public static void logError(String tag, Object msg) { error(tag, msg); }
}
