/*
 * Stand-in for the Beacon reporting SDK (com.tencent.ydkbeacon). No Beacon server is reachable:
 * a started reporter writes each event, with the device and user fields it was given, as one
 * log line under the tag "beacon" and accepts it; before start, or without an event code, the
 * report fails.
 */
package com.tencent.ydkbeacon.event.open;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ydkbeacon.event.UserAction;

public class BeaconReport {
    private static final BeaconReport instance = new BeaconReport();

    private String appId;
    private String androidId = "";
    private String model = "";
    private String ostar = "";
    private String appVersion = "";
    private String channelId = "";

    public static BeaconReport getInstance() {
        return instance;
    }

    public void setCollectProcessInfo(boolean collect) {
    }

    public void setAndroidID(String androidId) { this.androidId = androidId; }
    public void setModel(String model) { this.model = model; }
    public void setOstar(String ostar16, String ostar36) { this.ostar = ostar36; }
    public void setLogAble(boolean logAble) { }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setChannelID(String channelId) { this.channelId = channelId; }

    public synchronized void start(Context context, String appId, BeaconConfig config) {
        this.appId = appId;
    }

    public synchronized EventResult report(BeaconEvent event) {
        if (appId == null) {
            return new EventResult(101, "not started");
        }
        if (event == null || TextUtils.isEmpty(event.code)) {
            return new EventResult(102, "no event code");
        }
        String line = "app=" + (TextUtils.isEmpty(event.appKey) ? appId : event.appKey) + " code=" + event.code
                + " ok=" + event.isSucceed + " type=" + event.type + " user=" + UserAction.getUserID()
                + " aid=" + androidId + " model=" + model + " ostar=" + ostar + " ver=" + appVersion
                + " ch=" + channelId + " params=" + event.params;
        Log.i("beacon", line);
        return new EventResult(0, "");
    }
}
