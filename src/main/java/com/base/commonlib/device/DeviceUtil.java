/*
 * Serves device values from one process-wide instance, which must first be created by getInstance
 * with a non-null context. Identity values (udid, buvid, bdid) depend on the agreement flag in
 * preferences, so they are empty until setAgreePrivacyPolicy has run. Plain device values go
 * through value(), which caches them per key unless read in real time. getDeviceInfo collects both
 * kinds into one JSON object.
 */
package com.base.commonlib.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.base.commonlib.buvid.HwIdHelper;
import com.base.commonlib.buvid.PersistEnv;
import com.base.commonlib.buvid.SPUtils;
import com.base.commonlib.udid.IdEnvironmentManager;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device values for requests and reports. Ids are read only after the privacy policy is agreed (kept in
 * preferences); before that they are empty. getInstance(null) returns the instance of an earlier call.
 */
public class DeviceUtil {
    /**
     * Key of the agreement flag in the shared preferences file; it is read as a Boolean that
     * defaults to false.
     */
    public static final String KEY_AGREE_PRIVACY = "device_agree_privacy_policy";

    public interface OAidCallBack {
        void onResult(String oaid, long time);
    }

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DeviceUtil instance;
    private final Context context;
    /**
     * Holds the values stored by value(), keyed by short names such as "net"; a concurrent map
     * because getters may run on any thread.
     */
    private final Map<String, String> cache = new ConcurrentHashMap<>();

    private DeviceUtil(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity, and
        // falls back to the given context when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        IdEnvironmentManager.init(this.context);
    }

    public static DeviceUtil getInstance(Context context) {
        // A null context before any instance exists returns null, because there is nothing to
        // build from.
        if (instance == null && context != null) {
            synchronized (DeviceUtil.class) {
                if (instance == null) {
                    instance = new DeviceUtil(context);
                }
            }
        }
        return instance;
    }

    public boolean getAgreePrivacyPolicy() {
        return (Boolean) SPUtils.get(context, KEY_AGREE_PRIVACY, false);
    }

    public void setAgreePrivacyPolicy() {
        SPUtils.put(context, KEY_AGREE_PRIVACY, true);
    }

    public String getUdid() {
        return getAgreePrivacyPolicy() ? IdEnvironmentManager.getInstance().getUdid() : "";
    }

    public String getBuvidV1(ValueType type) {
        PersistEnv env = buvid();
        // A buvid just made by buvid() has a null oldBuvid and gives "" here; one read back from
        // preferences has "" stored.
        return env == null || env.oldBuvid == null ? "" : env.oldBuvid;
    }

    public String getBuvidV2(ValueType type) {
        PersistEnv env = buvid();
        return env == null ? "" : env.curBuvid;
    }

    /**
     * The buvid is made once, after agreement, from the hardware id (a random id when there is none), and kept.
     */
    private synchronized PersistEnv buvid() {
        // Before agreement nothing is read or stored, so both buvid getters return "".
        if (!getAgreePrivacyPolicy()) {
            return null;
        }
        PersistEnv env = SPUtils.getBuvid(context);
        if (env == null) {
            String hw = HwIdHelper.getHwId(context);
            env = new PersistEnv();
            // The hardware id is hashed to 32 hex digits, upper-cased and prefixed, giving "XY"
            // plus 32 characters. "|||" means nothing was readable, so a random UUID is hashed
            // instead and differs each time one is made.
            env.curBuvid = "XY" + md5(TextUtils.equals(hw, "|||") ? UUID.randomUUID().toString() : hw).toUpperCase();
            // Stored at once so later calls read it back; the synchronized method stops two
            // threads from each making a different id.
            SPUtils.putBuvid(context, env);
        }
        return env;
    }

    public String getBdid() {
        return getBdid(ValueType.CACHE);
    }

    public String getBdid(ValueType type) {
        // The md5 of the udid; the type is ignored and nothing is cached.
        return getAgreePrivacyPolicy() ? md5(getUdid()) : "";
    }

    public String getDeviceId(ValueType type) {
        return getUdid();
    }

    public String getBrand(ValueType type) {
        return value("brand", type, Build.BRAND);
    }

    public String getModel(ValueType type) {
        return value("model", type, Build.MODEL);
    }

    public String getOsVer(ValueType type) {
        return value("osVer", type, Build.VERSION.RELEASE);
    }

    public String getAppPackageName(ValueType type) {
        return value("pkg", type, context.getPackageName());
    }

    /**
     * wifi, 2g/3g/4g/5g, mobile, other or none.
     */
    public String getNetworkType(ValueType type) {
        // Stays "none" when there is no connectivity service or no active network, when the
        // network is not connected, or when the lookup throws.
        String t = "none";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    t = "wifi";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    t = mobileGeneration(info.getSubtype());
                } else {
                    t = "other";
                }
            }
        } catch (Throwable ignored) {
        }
        return value("net", type, t);
    }

    /**
     * Maps a mobile subtype to its generation; every subtype not listed is reported as "3g".
     */
    private static String mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "mobile";
            default:
                return "3g";
        }
    }

    public String getNetworkOperator(ValueType type) {
        String op = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator is the MCC+MNC digits of the registered network; a null becomes "".
            op = tm == null || tm.getNetworkOperator() == null ? "" : tm.getNetworkOperator();
        } catch (Throwable ignored) {
        }
        return value("op", type, op);
    }

    /**
     * The device values as a JSON object text.
     */
    public String getDeviceInfo() {
        JSONObject o = new JSONObject();
        try {
            // Identity values follow the agreement flag; network and operator are read fresh, and
            // the rest keep the first value read.
            o.put("buvid", getBuvidV2(ValueType.CACHE));
            o.put("udid", getUdid());
            o.put("brand", getBrand(ValueType.CACHE));
            o.put("model", getModel(ValueType.CACHE));
            o.put("os_ver", getOsVer(ValueType.CACHE));
            o.put("network", getNetworkType(ValueType.REAL_TIME));
            o.put("operator", getNetworkOperator(ValueType.REAL_TIME));
        } catch (Exception ignored) {
        }
        return o.toString();
    }

    /**
     * This device has no advertising-id provider, so the answer is an empty id, on the calling thread.
     */
    public void getOaid(OAidCallBack callBack) {
        // The elapsed time passed on covers only the span up to the callback, so it is near zero.
        long start = System.currentTimeMillis();
        if (callBack != null) {
            callBack.onResult("", System.currentTimeMillis() - start);
        }
    }

    /**
     * A REAL_TIME read overwrites the stored entry, and a CACHE read returns whatever is stored;
     * for example, net read as "wifi" with CACHE, then "4g" with REAL_TIME, then with CACHE again
     * returns "4g".
     */
    private String value(String key, ValueType type, String real) {
        // A null framework value is stored as "", because ConcurrentHashMap rejects null values.
        String v = real == null ? "" : real;
        if (type == ValueType.REAL_TIME) {
            cache.put(key, v);
            return v;
        }
        String old = cache.putIfAbsent(key, v);
        return old == null ? v : old;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // %032x pads with zeros so a digest starting with zero bytes still gives 32 digits;
            // any exception, including a null input, gives "".
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return "";
        }
    }
}
