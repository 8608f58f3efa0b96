/*
 * Stand-in for the cloud-game SDK (com.tencent.gamematrixsdk.CgSdk), which carries game events
 * to the cloud-game client. Outside a cloud-game container there is no client: events are logged
 * and dropped, as the real SDK does when it is not connected.
 */
package com.tencent.gamematrixsdk;

import android.util.Log;

public class CgSdk {
    private static final CgSdk instance = new CgSdk();

    public static CgSdk getInstance() {
        return instance;
    }

    public void sendGameEvent(String event) {
        Log.i("CgSdk", "no cloud-game client, event dropped: " + event);
    }
}
