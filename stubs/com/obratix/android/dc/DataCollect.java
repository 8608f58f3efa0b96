/*
 * Stand-in for the data-collection (play-time heartbeat) SDK, whose anti-addiction server can't be had. It
 * keeps the session state (started, online) and logs each change (tag "DataCollect"); it never ends a
 * session by itself, so the exit listener is kept but not called.
 */
package com.obratix.android.dc;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.data.sdk.domain.model.DataParamsModel;

public class DataCollect {
    private static final DataCollect INSTANCE = new DataCollect();
    private DataParamsModel params;
    private ExitCallbackListener exitListener;
    private boolean started;
    private boolean online;

    public static DataCollect getInstance() {
        return INSTANCE;
    }

    public synchronized void dCInitV2(Context context, DataParamsModel params, String appKey, ExitCallbackListener listener) {
        this.params = params;
        this.exitListener = listener;
        Log.i("DataCollect", "init uid=" + (params == null ? null : params.getUid()));
    }

    public synchronized void start(Activity activity) {
        started = params != null;
        online = started;
        Log.i("DataCollect", "start " + started);
    }

    public synchronized void stop(Context context) {
        started = false;
        online = false;
        Log.i("DataCollect", "stop");
    }

    public synchronized void appOnline(Activity activity) {
        online = started;
        Log.i("DataCollect", "online " + online);
    }

    public synchronized void appOffline(Activity activity) {
        online = false;
        Log.i("DataCollect", "offline");
    }

    public synchronized void appDestroy(Activity activity) {
        started = false;
        online = false;
        params = null;
        exitListener = null;
        Log.i("DataCollect", "destroy");
    }
}
