/*
 * Copies each battery broadcast into static fields that any code can read.
 */
package com.base.commonlib.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the last battery level (percent) and plug state of ACTION_BATTERY_CHANGED.
 */
public class BatterReceiver extends BroadcastReceiver {
    public static int batteryLevel;
    public static int plugged;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing level (-1) or a zero scale keeps the previous percent; for example, level 45
        // with scale 50 gives 90.
        if (level >= 0 && scale > 0) {
            batteryLevel = level * 100 / scale;
        }
        // A missing plug extra sets 0, which means on battery.
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }
}
