/*
 * Stand-in for the Qone device-id SDK (com.android.ydk.qone.sdk). The Q36 id is made on this
 * device: a UUID-shaped string from the MD5 of the app key and the device's Android id. Without
 * the user's privacy consent, or before init, it is empty.
 */
package com.android.ydk.qone.sdk;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class QoneSDK implements IQoneSDK {
    private static final Map<String, QoneSDK> instances = new HashMap<>();

    private final String appKey;
    private final QoneStrategy strategy = new QoneStrategy();
    private Qone qone = new Qone("");

    private QoneSDK(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized IQoneSDK getInstance(String appKey) {
        QoneSDK sdk = instances.get(appKey);
        if (sdk == null) {
            sdk = new QoneSDK(appKey);
            instances.put(appKey, sdk);
        }
        return sdk;
    }

    @Override
    public QoneStrategy getStrategy() {
        return strategy;
    }

    @Override
    public IQoneSDK setLogAble(boolean logAble) {
        return this;
    }

    @Override
    public void init(Context context) {
        if (!strategy.userAgreePrivacy || context == null) {
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((appKey + ":" + androidId).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b));
            }
            hex.insert(20, '-').insert(16, '-').insert(12, '-').insert(8, '-');
            qone = new Qone(hex.toString());
        } catch (Exception e) {
            qone = new Qone("");
        }
    }

    @Override
    public Qone getQone() {
        return qone;
    }

    @Override
    public void getQone(IAsyncQoneListener listener) {
        listener.onQoneDispatch(qone);
    }
}
