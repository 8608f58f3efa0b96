package com.calvalio.cobbler.data;

import android.util.Log;

import com.calvalio.cobbler.constant.Constant;

/**
 * Counts and logs the outcomes of the patch-config fetch.
 */
public class EventRecorder {
    private static final EventRecorder DEFAULT = new EventRecorder();
    public volatile int netSuccess;
    public volatile int errors;

    public static EventRecorder defaultRecorder() {
        return DEFAULT;
    }

    public void configNetSuccess() {
        netSuccess++;
        Log.i(Constant.TAG, "config fetched");
    }

    public void configError(Exception e) {
        errors++;
        Log.w(Constant.TAG, "config error: " + e);
    }
}
