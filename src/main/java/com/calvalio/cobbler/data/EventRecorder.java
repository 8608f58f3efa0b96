/*
 * Logs config-fetch results under the Cobbler tag through one shared instance, success as info and
 * errors as warnings that include the exception text.
 */
package com.calvalio.cobbler.data;

import android.util.Log;

import com.calvalio.cobbler.constant.Constant;

/**
 * Logs the outcomes of the patch-config fetch.
 */
public class EventRecorder {
    private static final EventRecorder DEFAULT = new EventRecorder();

    public static EventRecorder defaultRecorder() {
        return DEFAULT;
    }

    public void configNetSuccess() {
        Log.i(Constant.TAG, "config fetched");
    }

    public void configError(Exception e) {
        Log.w(Constant.TAG, "config error: " + e);
    }
}
