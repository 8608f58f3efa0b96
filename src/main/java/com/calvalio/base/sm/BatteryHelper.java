/*
 * Builds a JSON snapshot of battery level and charging state from BatterReceiver's static fields.
 * GscDeviceEventManager.init keeps those fields current by registering the receiver, and the
 * string becomes each report's battery_power entry.
 */
package com.calvalio.base.sm;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.BatterReceiver;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import org.json.JSONObject;

/**
 * @:Description 电池电量 是否在充电状态
 */
public class BatteryHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getBatteryInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 3106,
                new Class[]{}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("tm", TsHelper.getCurTs());
            // Level is scaled by 0.01, so a level of 85 becomes 0.85.
            object.put("val", BatterReceiver.batteryLevel * 0.01);
            object.put("is_in_charging", BatterReceiver.plugged > 0 ? 1 : 0);//是否充电状态
            return object.toString();
        } catch (Exception e) {
        }
        // Reached only when building the JSON throws, so callers then store null.
        return null;
    }


}
