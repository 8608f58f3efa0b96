/*
 * Stand-in for the self-update SDK's Beacon event report: each event is logged as
 * "name:param|param".
 */
package com.tencent.tmselfupdatesdk.util;

import android.util.Log;

public class BeaconReport {
    public static void report(String event, boolean realTime, String[] params) {
        String line = event + ":" + String.join("|", params);
        Log.i("BeaconReport", line + (realTime ? " (realtime)" : ""));
    }
}
