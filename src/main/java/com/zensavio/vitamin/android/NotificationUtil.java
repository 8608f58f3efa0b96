package com.zensavio.vitamin.android;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.base.oaid.R;

import java.security.SecureRandom;
import java.util.Calendar;

import org.cocos2dx.cpp.AppActivity;

public class NotificationUtil {

    private NotificationUtil() {
    }

    /** 時限制プッシュ通知予約をキャンセル <br>
     * @param context コンテキスト<br>
     * @param message 通知本文<br>
     */
    public static void cancelTimePush(Context context, String message) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = createTimePushPendingIntent(context, message);
        am.cancel(pi);
        Log.d("push message cancel!", message);
    }

    /** 時限制プッシュ通知<br>
     * @param context コンテキスト<br>
     * @param minute 通知時間(分)<br>
     * @param message 通知本文<br>
     */
    @SuppressLint("NewApi")
    public static void sendTimePush(Context context, int minute, String message) {

        if (minute<=0) {
            sendPush(context, message);
            return;
        }

        Log.d("sendTimePush message", message);
        Log.d("sendTimePush minute", String.valueOf(minute));

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        cal.add(Calendar.MINUTE, minute);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), createTimePushPendingIntent(context, message));
    }

    private static PendingIntent createTimePushPendingIntent(Context context, String message){

        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.putExtra("message", message);
        intent.setType(message);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

    }

    /** プッシュ通知メッセージ
     * @param context コンテキスト<br>
     * @param message 本文<br>
     */
    public static void sendPush(Context context, String message) {
        sendPush(context, message, true);
    }

    /** プッシュ通知メッセージ
     * @param context コンテキスト<br>
     * @param message 本文<br>
     * @param autoCancel 未使用(常にタップで消える)<br>
     */
    public static void sendPush(Context context, String message, boolean autoCancel) {
        sendPush(context, R.string.app_name, message, autoCancel);
    }

    /** ランダムな通知IDで通知<br>
     * @param context コンテキスト<br>
     * @param message 本文<br>
     * @param autoCancel 未使用(常にタップで消える)<br>
     */
    public static void sendUniquePush(Context context, String message, boolean autoCancel) {
        sendPush(context,
                new SecureRandom(seed).nextInt(),
                message,
                autoCancel);
    }


    static byte[] seed = {
            (byte) '2', (byte) ')', (byte) ' ', (byte) '\u000b',
            (byte) '2', (byte) ')', (byte) ' ', (byte) '\u000b',
            (byte) '2', (byte) ')', (byte) ' ', (byte) '\u000b',
            (byte) '2', (byte) ')', (byte) ' ', (byte) '\u000b'
    };


    private static void sendPush(Context context, int id, String body, boolean autoCancel){

        // Intent 生成
        Intent intent = new Intent(context, AppActivity.class); // 通知タップで起動するアクティビティ
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

        // アイコンを Bitmap へ変換
        Resources res = context.getResources();
        Bitmap largeIcon = BitmapFactory.decodeResource(res, com.zensavio.yume100prince.android.R.drawable.icon);

        // NotificationBuilder 生成
        NotificationCompat.Builder
                builder = new NotificationCompat.Builder(context);

        // スモールアイコン設定
        builder.setSmallIcon(com.zensavio.yume100prince.android.R.drawable.s_icon);
        // ラージアイコン設定
        builder.setLargeIcon(largeIcon);
        // Notification Shade に表示されるタイトル
        builder.setContentTitle("\u68a6100");

        // Notification Shade に表示される概要
        builder.setContentText(body);

        // タップ時に起動される Intent
        builder.setContentIntent(contentIntent);

        // タップ時に Notification を削除
        builder.setAutoCancel(true);

        // Notification 生成
        Notification notification = builder.build();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, notification);
    }
}
