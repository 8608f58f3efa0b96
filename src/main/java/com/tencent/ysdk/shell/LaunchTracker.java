package com.tencent.ysdk.shell;

/** Counts the warm launches (returns to the foreground after a minute or more) of this process. */
public class LaunchTracker {
    private static int warmLaunchCount;

    public static void onWarmLaunch() {
        warmLaunchCount++;
        Logger2.debug("YSDK.LaunchTracker", "warm launch " + warmLaunchCount);
    }
}
