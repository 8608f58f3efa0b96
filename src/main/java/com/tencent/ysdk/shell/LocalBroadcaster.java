/*
 * Wraps the application context to register and unregister receivers that other apps cannot reach.
 * Each getInstance call makes a new wrapper, but all of them use the one application context.
 */
package com.tencent.ysdk.shell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Receivers of in-app broadcasts: registered on the application context, not exported.
 */
public class LocalBroadcaster {
    private final Context context;

    private LocalBroadcaster(Context context) {
        // Keeping the application context rather than the caller's activity lets a receiver
        // outlive that activity.
        this.context = context.getApplicationContext();
    }

    public static LocalBroadcaster getInstance(Context context) {
        return new LocalBroadcaster(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException for a receiver that was never registered.
        context.unregisterReceiver(receiver);
    }
}
