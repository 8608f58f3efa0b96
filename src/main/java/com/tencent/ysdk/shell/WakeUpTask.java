/*
 * Opens the request's deep link in the store through a view intent pinned to the store's package
 * and started from the application context. When no activity in that package resolves the link, it
 * logs a warning and starts nothing.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.ysdk.shell.framework.FrameworkContext;

/**
 * Wakes the app store with the request's deep link, when the store can open it.
 */
public class WakeUpTask implements Runnable {
    private final String data;

    public WakeUpTask(String data) {
        this.data = data;
    }

    @Override
    public void run() {
        Context context = FrameworkContext.getInstance().getContext();
        // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
        // context rather than from an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data))
                .setPackage(ChannelRouter.STORE_PACKAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Logger2.warn("YSDK WakeUp", "app store not installed: " + data);
            return;
        }
        context.startActivity(intent);
    }
}
