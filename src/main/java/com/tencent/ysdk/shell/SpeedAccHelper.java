package com.tencent.ysdk.shell;

import android.content.Context;

/** Whether the game acceleration started from the float menu is running in this process. */
public class SpeedAccHelper {
    private static volatile boolean running;

    public static boolean isRunning(Context context) {
        return running && SpeedAccUtils.isSupported(context);
    }

    static void setRunning(boolean value) {
        running = value;
    }
}
