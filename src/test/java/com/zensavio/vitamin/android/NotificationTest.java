/*
 * Checks NotificationUtil's pushes. A timed push sets an RTC_WAKEUP alarm at least the given
 * minutes ahead whose intent targets NotificationBroadcastReceiver. When that intent is handed to
 * the receiver, it posts an auto-cancelling notification with id R.string.app_name that opens
 * AppActivity. cancelTimePush with the same message removes the alarm. A zero-minute push posts at
 * once, and a unique push posts under a different id, so both stay visible.
 */
package com.zensavio.vitamin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.tmgp.meng.R;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void timedPushIsScheduledDeliveredByReceiverAndCancelled() {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Taken before the call, so the trigger must be at least 30 minutes later: before + 30 ×
        // 60000 = before + 1,800,000 ms.
        long before = System.currentTimeMillis();

        NotificationUtil.sendTimePush(app, 30, "体力が回復しました");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 30 * 60000L);
        // The intent saved in the alarm's PendingIntent, which is what the system would deliver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationBroadcastReceiver.class.getName(), fired.getComponent().getClassName());

        // The alarm goes off: the system hands the intent to the receiver.
        new NotificationBroadcastReceiver().onReceive(app, fired);
        // The notification is posted under the id R.string.app_name.
        Notification n = shadowOf(nm).getNotification(R.string.app_name);
        assertEquals("梦100", shadowOf(n).getContentTitle().toString());
        assertEquals("体力が回復しました", shadowOf(n).getContentText().toString());
        assertEquals(com.zensavio.yume100prince.android.R.drawable.s_icon, n.getSmallIcon().getResId());
        // FLAG_AUTO_CANCEL makes a tap dismiss the notification.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(AppActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // The push is cancelled by its message text, and afterwards no alarm remains.
        NotificationUtil.cancelTimePush(app, "体力が回復しました");
        assertNull(shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    public void immediateAndUniquePushes() {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With 0 minutes the notification is posted right away; the count below shows it without
        // running any receiver.
        NotificationUtil.sendTimePush(app, 0, "now");
        NotificationUtil.sendUniquePush(app, "unique", false);
        // Two notifications can be active only if the two pushes used different ids.
        assertEquals(2, shadowOf(nm).size());
        assertEquals("now", shadowOf(shadowOf(nm).getNotification(R.string.app_name)).getContentText().toString());
        for (android.service.notification.StatusBarNotification sbn : shadowOf(nm).getActiveNotifications()) {
            if ("unique".equals(shadowOf(sbn.getNotification()).getContentText().toString())) {
                // The unique push must not use the app_name id, or it would replace the timed one.
                assertNotEquals(R.string.app_name, sbn.getId());
            }
        }
    }
}
