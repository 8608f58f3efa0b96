/*
 * Stand-in for the tracking (analytics) SDK, whose collector can't be had. Each event becomes one JSON line
 * in the log (tag "Track") with the base values of the delegate, when reporting is on and its level is
 * switched on; nothing is uploaded.
 */
package com.base.trackingdata;

import android.app.Application;
import android.util.Log;

import com.base.trackingdata.common.TrackBaseInfoDelegate;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Track {
    public static final String TAG = "Track";
    private static final Track INSTANCE = new Track();
    private static volatile boolean deviceReport;
    private volatile TrackBaseInfoDelegate delegate;
    private final Map<String, String> levelSwitch = new HashMap<>();
    private volatile String whiteList = "";

    public static Track getInstance() {
        return INSTANCE;
    }

    public void init(Application application, TrackBaseInfoDelegate delegate) {
        this.delegate = delegate;
    }

    public void update() {
        Log.i(TAG, "config updated");
    }

    /**
     * Whether device values may be read for events; off until the game says so (after privacy agreement).
     */
    public static void resetDeviceState(boolean canReadDevice, boolean canReadNetwork, boolean canReadLocation) {
        deviceReport = canReadDevice;
    }

    public static void resetSwitchState(boolean custom, boolean bi, boolean crash) {
        Log.i(TAG, "switch custom=" + custom + " bi=" + bi);
    }

    public void setLogLevelImportant(String on) {
        setLevel("1", on);
    }

    public void setLogLevelNormal(String on) {
        setLevel("2", on);
    }

    public void setLogLevelDispensable(String on) {
        setLevel("3", on);
    }

    public void setLogLevelFull(String on) {
        setLevel("4", on);
    }

    private synchronized void setLevel(String level, String on) {
        levelSwitch.put(level, on);
    }

    public void setWhiteList(String whiteList) {
        this.whiteList = whiteList == null ? "" : whiteList;
    }

    public void trackLogin(String uid) {
        Map<String, String> extra = new HashMap<>();
        extra.put("uid", uid);
        emit("login", "login", "login", "login", "1", extra);
    }

    public void reportCustomEvent(boolean immediate, String topic, String eventId, String module, String level,
                                  Map<String, String> extra) {
        emit("custom", topic, eventId, module, level, extra);
    }

    public void reportBIEvent(boolean immediate, String openId, String userId, Map<String, String> info) {
        Map<String, String> extra = info == null ? new HashMap<String, String>() : new HashMap<>(info);
        extra.put("open_id", openId);
        extra.put("user_id", userId);
        emit("bi", "bi", "bi", "bi", "1", extra);
    }

    private synchronized void emit(String kind, String topic, String eventId, String module, String level,
                                   Map<String, String> extra) {
        TrackBaseInfoDelegate d = delegate;
        if ((d != null && !d.enableReport()) || "0".equals(levelSwitch.get(level))) {
            return;
        }
        try {
            JSONObject o = new JSONObject();
            o.put("kind", kind).put("topic", topic).put("event_id", eventId).put("module", module)
                    .put("level", level).put("extra", new JSONObject(extra == null ? new HashMap<>() : extra));
            if (d != null) {
                o.put("game_id", d.getGameId()).put("channel_id", d.getChannelId()).put("uid", d.getUid())
                        .put("sdk_ver", d.getSdkVer());
                if (deviceReport) {
                    o.put("buvid", d.getBuvid()).put("brand", d.getBrand()).put("model", d.getModel());
                }
            }
            Log.i(TAG, o.toString());
        } catch (Exception e) {
            Log.w(TAG, "event " + eventId + " dropped: " + e);
        }
    }
}
