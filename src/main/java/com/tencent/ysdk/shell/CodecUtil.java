package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.ydk.qone.sdk.IAsyncQoneListener;
import com.android.ydk.qone.sdk.Qone;
import com.android.ydk.qone.sdk.QoneSDK;

import java.lang.reflect.Method;

/**
 * Device identity and display facts: Android id, model, system properties, the screen
 * orientation, and the Qone device token (the same Qone instance the stat module sets up).
 */
public class CodecUtil {
    private static final String QONE_APP_KEY = "YOUR_QONE_APP_KEY";

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The Android id, "" when it cannot be read. */
    public static String getAndroidIdCompat(Context context) {
        try {
            return getAndroidId(context);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** A system property, def when it is unset or cannot be read. */
    public static String getSystemProperty(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /** 1 portrait, 2 landscape (Configuration.ORIENTATION_*). */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int getScreenOrientation(Activity activity) {
        return getOrientation(activity);
    }

    /** The device-bound id the local database key is derived from. */
    public static String encode(Context context) {
        return getAndroidIdCompat(context) + ":" + context.getPackageName();
    }

    /** The Qone device token (Q36), "" before the stat module has set Qone up. */
    public static String getQone() {
        return QoneSDK.getInstance(QONE_APP_KEY).getQone().getQ36();
    }

    public static String getToken() {
        return getQone();
    }

    public static String getOstar() {
        return getQone();
    }

    /** Hands the current Qone token to the callback (success when there is one). */
    public static void registerListener(final ResultCallback callback) {
        QoneSDK.getInstance(QONE_APP_KEY).getQone(new IAsyncQoneListener() {
            @Override
            public void onQoneDispatch(Qone qone) {
                String token = qone == null ? "" : qone.getQ36();
                callback.onResult(!TextUtils.isEmpty(token), token, TextUtils.isEmpty(token) ? "no token" : "");
            }
        });
    }
}
