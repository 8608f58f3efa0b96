/*
 * Every public method passes a module name, an action and optional parameters to report. report
 * builds the event group as "uo_" plus the module, copies the parameters into a new HashMap, and
 * hands everything to Track. The typed helpers differ only in the module name they pass.
 */
package com.obratix.android.uo.utils;

import com.base.trackingdata.Track;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's tracking events, each module under its own event id, sent through Track. Tracking
 * failures are logged and never reach the caller.
 */
public class UOTrackUtil {

    /**
     * Init, login, pay, protocol and push events also have a form without parameters, which
     * reports an empty map.
     */
    public static void trackInitEvent(String action) {
        report("init", action, null);
    }

    public static void trackLoginEvent(String action) {
        report("login", action, null);
    }

    public static void trackLoginEvent(String action, Map<String, String> params) {
        report("login", action, params);
    }

    public static void trackPayEvent(String action) {
        report("pay", action, null);
    }

    public static void trackPayEvent(String action, Map<String, String> params) {
        report("pay", action, params);
    }

    public static void trackProtocolEvent(String action) {
        report("protocol", action, null);
    }

    public static void trackProtocolEvent(String action, Map<String, String> params) {
        report("protocol", action, params);
    }

    public static void trackPushEvent(String action) {
        report("push", action, null);
    }

    public static void trackPushEvent(String action, Map<String, String> params) {
        report("push", action, params);
    }

    public static void trackCloudStorageEvent(String action, Map<String, String> params) {
        report("cloudStorage", action, params);
    }

    public static void trackHeartBeatEvent(String action, Map<String, String> params) {
        report("heartBeat", action, params);
    }

    public static void trackCloseAccountEvent(String action, Map<String, String> params) {
        report("closeAccount", action, params);
    }

    public static void trackUserActionEvent(String action, Map<String, String> params) {
        report("userAction", action, params);
    }

    /**
     * Lets callers name any module, not only the fixed ones above.
     */
    public static void reportProductEvent(String module, String event, Map<String, String> params) {
        report(module, event, params);
    }

    /** keyValues holds key, value, key, value...; null sends no parameters. */
    public static void reportProductEventWithArray(String module, String event, String[] keyValues) {
        // Reads the array as key/value pairs. A trailing key without a value is dropped:
        // {"a","1","b"} sends only a=1. A repeated key keeps its last value.
        Map<String, String> params = new HashMap<>();
        if (keyValues != null) {
            // The i + 1 < length test keeps the value index in range for odd-length arrays.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }
        report(module, event, params);
    }

    /**
     * Track always gets a new map: null becomes an empty map and a given map is copied, so changes
     * the caller makes afterwards do not reach this report.
     */
    private static void report(String module, String event, Map<String, String> params) {
        try {
            Track.getInstance().reportCustomEvent(true, event, "uo_" + module, module, "3",
                    params == null ? new HashMap<String, String>() : new HashMap<>(params));
        } catch (Exception e) {
            LogUtils.e("track " + module + "." + event + " failed: " + e);
        }
    }
}
