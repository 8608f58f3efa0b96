/*
 * Converts a SensorEvent into a record whose first three values are divided by G and formatted to
 * three decimals. Since G is negative, a reading of 9.81 becomes "-1.000". The record is stamped
 * with the current time. Any failure, such as fewer than three values, returns null, which
 * GscDeviceEventManager.addAccSensorEvent drops.
 */
package com.calvalio.base.sm;

import android.hardware.SensorEvent;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class CtSensorEvent {
  public static final float G = -9.81f; // 标准重力加速度 -9.81N/kg
  public static ChangeQuickRedirect changeQuickRedirect;
  public String x;
  public String y;
  public String z;
  public long tm;

    public static CtSensorEvent from(SensorEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 3119,
                new Class[]{SensorEvent.class}, CtSensorEvent.class);
        if (proxy.isSupported) {
            return (CtSensorEvent) proxy.result;
        }

        try {
            CtSensorEvent sensorEvent = new CtSensorEvent();
            sensorEvent.x = String.format("%.3f", event.values[0] / G);
            sensorEvent.y = String.format("%.3f", event.values[1] / G);
            sensorEvent.z = String.format("%.3f", event.values[2] / G);
            sensorEvent.tm =  TsHelper.getCurTs();
            return sensorEvent;
        } catch (Throwable throwable) {
            return null;
        }
    }

}
