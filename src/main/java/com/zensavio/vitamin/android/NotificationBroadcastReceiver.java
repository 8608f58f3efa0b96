package com.zensavio.vitamin.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm set by NotificationUtil.sendTimePush and shows its "message" as a notification.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationUtil.sendPush(context, intent.getStringExtra("message"));
    }
}
