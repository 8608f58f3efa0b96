/*
 * Registers one accelerometer listener for the application and forwards at most one reading per
 * second to GscDeviceEventManager. Sensor callbacks are delivered on GscDeviceEventManager's
 * handler. hasRegistered turns repeated register or unregister calls into no-ops. Unregistering
 * discards the listener, so the next registration builds a new one with its throttle reset.
 */
package com.calvalio.base.sm;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 监听加速度传感器，每秒最多上报一次传感器事件。
 */
public class SensorHelper {
    public static SensorEventListener sensorEventListener;
    public static volatile AtomicBoolean hasRegistered = new AtomicBoolean(false);


    public static NumberFormat numberFormat;

    static {
        // Formats to at most two fraction digits with half-up rounding, so 9.806 becomes "9.81".
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    public static void registerSensorListener(Application application) {
        if (hasRegistered.get()) {
            return;
        }
        hasRegistered.set(true);
        SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorEventListener = new SensorEventListener() {
            // Sensor-clock time in nanoseconds of the last forwarded reading; it starts at 0 so
            // the first reading passes.
            public long timestamp = 0;

            @Override
            public void onSensorChanged(SensorEvent event) {
                // SensorEvent.timestamp is in nanoseconds, so 1000000000 is one second. After a
                // reading forwarded at 5.2e9, one at 5.9e9 is dropped and one at 6.3e9 is
                // forwarded.
                if (event == null || (event.timestamp - timestamp < 1000000000)) {
                    return;
                }
                float[] zyx = event.values;
                if (zyx != null && zyx.length == 3) {
                    // The throttle time moves only when a three-axis reading is actually
                    // forwarded.
                    timestamp = event.timestamp;
                    GscDeviceEventManager.addAccSensorEvent(CtSensorEvent.from(event));
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        // The handler argument sets the thread for onSensorChanged; the boolean result is only
        // logged.
        boolean result = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL, GscDeviceEventManager.getHandler());
        Log.e("SensorHelper", "result=" + result);
    }

    public static void unRegisterSensorListener(Application application) {
        if (!hasRegistered.get()) {
            return;
        }
        hasRegistered.set(false);
        if (sensorEventListener != null) {
            SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Only this listener's accelerometer registration is removed.
            sensorManager.unregisterListener(sensorEventListener, sensor);
            sensorEventListener = null;
        }
    }
}
