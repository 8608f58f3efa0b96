/*
 * Builds a JSONObject snapshot of the device from a Context: build brand, model, SDK and release,
 * telephony country, operator, network and phone type, and the screen size. getVal picks one value
 * from that snapshot by key. Each getVal call rebuilds the whole snapshot. Both methods first go
 * through PatchProxy.
 */
package com.obratix.android.uo.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.net.URLEncoder;

import org.json.JSONObject;

public class DeviceInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used for the telephony service, the DeviceUtil lookups and the display metrics, so it must
     * be non-null before getDeviceInfo is called.
     */
    public Context mContext = null;

    public DeviceInfo(Context context) {
        this.mContext = context;
    }

    private String translateNullValue(String value) {
        return value == null ? "" : value;
    }

    public JSONObject getDeviceInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2878, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        // If the system returns null here, the first telephony call throws inside the try, and the
        // object keeps only brand, model, sdk and release.
        TelephonyManager telephonyManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        JSONObject info = new JSONObject();

        // Any exception stops filling at that point and is only logged, so callers may get an
        // object with some keys missing.
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("release", Build.VERSION.RELEASE);
            info.put("NetworkCountryIso", telephonyManager.getNetworkCountryIso());
            info.put("NetworkOperator", DeviceUtil.getInstance(this.mContext).getNetworkOperator(ValueType.REAL_TIME));
            // URL-encoded as UTF-8, so a space in the operator name becomes '+'.
            info.put("NetworkOperatorName", URLEncoder.encode(telephonyManager.getNetworkOperatorName(), "UTF-8"));
            info.put("NetworkType", String.valueOf(DeviceUtil.getInstance(this.mContext).getNetworkType(ValueType.REAL_TIME)));
            info.put("PhoneType", String.valueOf(telephonyManager.getPhoneType()));
            DisplayMetrics displayMetrics = this.mContext.getResources().getDisplayMetrics();
            if (displayMetrics != null) {
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                int densityDpi = displayMetrics.densityDpi;
                // The shorter side comes first whatever the orientation: 1080 wide by 2340 tall at
                // 440 dpi gives "1080*2340*440", and the same screen in landscape gives the same
                // string.
                info.put("Display", Math.min(widthPixels, heightPixels) + "*" + Math.max(widthPixels, heightPixels) + "*" + densityDpi);
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }

        return info;
    }

    public String getVal(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2877, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returned unchanged when the key is absent, because getString throws and the empty catch
        // leaves the default.
        String value = "";

        try {
            // Queries telephony and display again on every call rather than caching the snapshot.
            JSONObject info = this.getDeviceInfo();
            value = info.getString(key);
        } catch (Exception e) {
            ;
        }

        return value;
    }
}
