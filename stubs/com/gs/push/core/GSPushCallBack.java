/* Stand-in for the push SDK: what it tells the game. */
package com.gs.push.core;

import android.os.Bundle;

import java.util.Map;

public interface GSPushCallBack {
    void onNotificationMessageClicked(Bundle bundle);

    void trackData(boolean force, String eventName, Map<String, String> eventData);

    void logData(boolean force, int logLevel, String tag, Map<String, String> logData);
}
