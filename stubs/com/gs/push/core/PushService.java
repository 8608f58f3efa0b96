/*
 * Stand-in for the push SDK, whose push server can't be had: it keeps the params, answers notification
 * permission from the system, and opens the system's notification settings; no message arrives. A tap on a
 * notification (notificationClicked, the user's side) hands its extras to the SDK user's callback.
 */
package com.gs.push.core;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

public class PushService {
    private static GSPushParams params;
    private static Context context;
    private static boolean started;
    private static GSPushCallBack callBack;

    public static void initPush(GSPushParams pushParams, GSPushCallBack pushCallBack) {
        params = pushParams;
        callBack = pushCallBack;
        try {
            context = (Context) pushParams.getClass().getMethod("getApplication").invoke(pushParams);
        } catch (Exception e) {
            context = null;
        }
    }

    public static void startPush() {
        started = params != null && params.isEnablePush();
        Log.i("PushService", "started " + started);
    }

    public static boolean isNotificationAuth() {
        if (context == null) {
            return false;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled();
    }

    public static void triggerUpdateUserInfo(boolean syncToServer) {
        Log.i("PushService", "user " + (params == null ? null : params.getUserId()) + " sync=" + syncToServer);
    }

    public static void reportForeground() {
        Log.i("PushService", "foreground");
    }

    public static void goToSystemSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    /** The user tapped a notification of this app carrying these extras. */
    public static void notificationClicked(Bundle extras) {
        if (callBack != null) {
            callBack.onNotificationMessageClicked(extras);
        }
    }
}
