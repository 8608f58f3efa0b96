/*
 * Thin wrappers over android.util.Log for the levels d, e, i, v and w. The one-argument forms add
 * the default tag and delegate to the two-argument forms, which write only when DEBUG is true. Two
 * more methods log the caller's location and an exception's stack trace. Every method first goes
 * through PatchProxy, so a one-argument call passes the proxy twice.
 */
package com.obratix.android.uo.utils;

import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class LogUtils {

    public static final String TAG = "ObraTixProxy";

    /**
     * Mutable and true by default; setting it false silences every method here, including the
     * caller and stack-trace printers.
     */
    public static boolean DEBUG = true;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void d(String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 2892, new Class[]{String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // Delegating means the two-argument method's proxy check and DEBUG check both apply.
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 2893, new Class[]{String.class, String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void e(String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 2898, new Class[]{String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        e(TAG, message);
    }

    public static void i(String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 2896, new Class[]{String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        i(TAG, message);
    }

    public static void v(String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 2890, new Class[]{String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        v(TAG, message);
    }

    public static void w(String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 2894, new Class[]{String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        w(TAG, message);
    }

    public static void printCurrentMethod() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2901, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // In a Throwable created here, frame 0 is this method and frame 1 is its caller, printed
        // as class.method(File:line).
        String caller = (new Throwable()).getStackTrace()[1].toString();
        // Logged at info level under the fixed tag "debug_method" rather than TAG.
        i("debug_method", caller);
    }

    public static void printExceptionStackTrace(Exception exception) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{exception}, null, changeQuickRedirect, true, 2900, new Class[]{Exception.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // The instanceof test is false only for null, so a null argument logs nothing.
        if ((exception instanceof Exception) && DEBUG) {
            // TAG serves as both tag and message, and Log.e appends the exception's stack trace.
            Log.e(TAG, TAG, exception);
        }
    }

    public static void e(String tag, String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 2899, new Class[]{String.class, String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (DEBUG) {
            Log.e(tag, message);
        }
    }

    public static void i(String tag, String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 2897, new Class[]{String.class, String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (DEBUG) {
            Log.i(tag, message);
        }
    }

    public static void v(String tag, String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 2891, new Class[]{String.class, String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (DEBUG) {
            Log.v(tag, message);
        }
    }

    public static void w(String tag, String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 2895, new Class[]{String.class, String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (DEBUG) {
            Log.w(tag, message);
        }
    }

}
