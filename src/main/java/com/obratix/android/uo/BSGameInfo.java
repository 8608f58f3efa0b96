/*
 * Lazily creates one shared game-info object and fills its ids from the running application's
 * string resources, with the application found by reflection on ActivityThread. getInstance
 * retries the load on each call until an application is available, so an early call can return an
 * instance whose loaded fields are still null.
 */
package com.obratix.android.uo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.tencent.tmgp.meng.R;

/**
 * The game's ids on the SDK server. Nothing hands them in, so the first getInstance() with a
 * running application reads them from the app's string resources (res/values/api.xml).
 */
public class BSGameInfo {
    private static BSGameInfo instance;

    public String cpId;
    public String appId;
    public String appName;
    public String appkey;
    public String channelId;
    public String channelAppId;
    public String channelCpId;
    public String channelServerId;
    public String channelSdkVersion;
    /**
     * Keeps "1" unless set elsewhere; load does not touch it.
     */
    public String channelPaymentRatio = "1";
    public String serverId;
    public String oneSdkVersion;
    public String hotfixVersion;
    public boolean debug;
    private Context context;

    public static synchronized BSGameInfo getInstance() {
        if (instance == null) {
            instance = new BSGameInfo();
        }
        // context serves as the loaded flag: load sets it only when given an application, so a
        // null application leaves it null and the next call tries again.
        if (instance.context == null) {
            instance.load(currentApplication());
        }
        return instance;
    }

    private void load(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        cpId = context.getString(R.string.cpid);
        appId = context.getString(R.string.appid);
        appName = context.getString(R.string.app_name);
        appkey = context.getString(R.string.appkey);
        channelId = context.getString(R.string.channelid);
        serverId = context.getString(R.string.serverid);
        channelAppId = context.getString(R.string.biligame_channel_appid);
        channelCpId = context.getString(R.string.biligame_channel_cpid);
        channelServerId = context.getString(R.string.biligame_channel_serverid);
        channelSdkVersion = context.getString(R.string.channel_sdk_version);
    }

    public boolean isLandScape() {
        // Reads the orientation on every call, so it follows rotation; false until resources have
        // been loaded.
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static Application currentApplication() {
        try {
            // ActivityThread.currentApplication is a hidden framework method reached by
            // reflection; any failure yields null, and load then does nothing.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
