package com.tencent.ysdk.shell;

/**
 * A request to wake the app store with a deep link. The store is woken at most MAX_PER_DAY times a
 * day: the count kept by WakeUpManager starts again once a day has passed since the last wake.
 */
public class WakeUpRequest {
    public static final int MAX_PER_DAY = 3;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private final String wakeUpData;

    public WakeUpRequest(String wakeUpData) {
        this.wakeUpData = wakeUpData;
    }

    public int getWakeCount() {
        long last = ((Number) Prefs.get("KEY_LAST_WAKE_TIME_STAMP", 0L)).longValue();
        if (System.currentTimeMillis() - last >= DAY_MS) {
            return 0;
        }
        return ((Number) Prefs.get("KEY_LAST_WAKE_COUNT", 0)).intValue();
    }

    public boolean canWakeUp() {
        return wakeUpData != null && !wakeUpData.isEmpty() && getWakeCount() < MAX_PER_DAY;
    }

    public String getWakeUpData() {
        return wakeUpData;
    }
}
