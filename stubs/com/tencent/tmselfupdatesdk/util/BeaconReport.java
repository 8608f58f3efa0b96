/*
 * Stand-in for the self-update SDK's Beacon event report: each event is logged and queued in
 * events as "name:param|param".
 */
package com.tencent.tmselfupdatesdk.util;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BeaconReport {
    public static final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    public static void report(String event, boolean realTime, String[] params) {
        String line = event + ":" + String.join("|", params);
        Log.i("BeaconReport", line + (realTime ? " (realtime)" : ""));
        events.add(line);
    }
}
