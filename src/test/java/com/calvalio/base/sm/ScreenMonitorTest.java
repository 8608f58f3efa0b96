/*
 * Runs the screen monitor end to end. A feature flag served from a local ConfigHostStub turns the
 * monitor on, and attaching the SDK wraps each new activity's window callback in a
 * TrackWindowCallback. A trigger then opens a 5000 ms capture window, and the touches,
 * accelerometer readings and battery state gathered in it come out as one "screen_monitor" JSON
 * log line under the "Track" tag. Capture work runs on the GscDeviceEventManager event looper, so
 * the test idles that looper by hand. The flag, sensor and sticky battery broadcast are all in
 * place before the trigger.
 */
package com.calvalio.base.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.base.featureflag.FeatureFlagsAPI;
import com.calvalio.hoststub.ConfigHostStub;
import com.obratix.android.uo.GameSdkProxyCommonImp;
import com.obratix.android.uo.imp.GameSdkProxy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ScreenMonitorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void flaggedActivityReportsOneScreenMonitorEventWithTouchesSensorAndBattery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flag file sits under the folder the stub serves, at the same relative path that is
        // later passed to init as the config path.
        File flags = new File(tmp.getRoot(), "sdk-hot-deploy/featureFlag/client/config");
        flags.getParentFile().mkdirs();
        Files.write(flags.toPath(), "{\"data\":{\"uo_screen_monitor\":\"1\"}}".getBytes("UTF-8"));
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(sensor);
        // Level 85 of scale 100 gives the reported battery value 0.85. Plugged 1 gives
        // is_in_charging 1.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 85)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 1));

        try (ConfigHostStub host = new ConfigHostStub(tmp.getRoot())) {
            // Points FeatureFlagsAPI's base URL at the stub. The finally block clears it so no
            // later test sees the override.
            System.setProperty(FeatureFlagsAPI.BASE_URL_PROPERTY, host.url() + "/");
            final AtomicBoolean fetched = new AtomicBoolean();
            FeatureFlagsAPI.getInstance().init(app, "https://api.platform.example/", "sdk-hot-deploy/featureFlag/client/config",
                    "", "", "", "35", "", "game", "1", "1", "3.3.9", () -> fetched.set(true));
            // Polls up to 750 times at 20 ms, about 15 seconds. Each round idles the main looper
            // so that a fetch callback posted there can run and set fetched.
            for (int i = 0; i < 750 && !fetched.get(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            System.clearProperty(FeatureFlagsAPI.BASE_URL_PROPERTY);
        }
        assertEquals("1", FeatureFlagsAPI.getInstance().getFeatureFlagByKey("uo_screen_monitor", "0"));

        GameSdkProxyCommonImp sdk = GameSdkProxy.sharedInstance();
        sdk.applicationAttach(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is attached before the activity is built, so the activity's window callback is
        // already the tracking wrapper.
        assertTrue(activity.getWindow().getCallback() instanceof TrackWindowCallback);
        shadowOf(Looper.getMainLooper()).idle();
        Looper events = GscDeviceEventManager.mEventThread.getLooper();

        // Opens a 5000 ms window with trigger id "pay_click". Idling the event looper lets the
        // start settle before any touch arrives.
        sdk.triggerScreenMonitor("pay_click", 5000, new HashMap<>());
        shadowOf(events).idle();
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        // A down and an up 50 ms apart make one touch. It is reported as a single entry with e
        // equal to 4 and the down point 10,20, not the up point 11,20.
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 11, 20, 0));
        SensorEvent reading = SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{0.5f, 0f, 9.8f})
                .setTimestamp(2_000_000_000L).build();
        shadowOf(events).idle();
        sensors.sendSensorEventToListeners(reading);
        // Logs are cleared just before the window runs out, so only lines written from here on are
        // searched.
        ShadowLog.clear();
        // 5600 ms is 600 ms past the 5000 ms window, so the timed report fires during this idle.
        shadowOf(events).idleFor(Duration.ofMillis(5600));

        List<JSONObject> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Track")) {
            // Log lines that are not JSON objects become empty objects and are skipped by the
            // event_id check.
            JSONObject o = item.msg != null && item.msg.startsWith("{") ? new JSONObject(item.msg) : new JSONObject();
            if ("screen_monitor".equals(o.optString("event_id"))) {
                reports.add(o.getJSONObject("extra"));
            }
        }
        // Exactly one report is expected, with one touch and one accelerometer reading.
        assertEquals(1, reports.size());
        JSONObject extra = reports.get(0);
        assertEquals("pay_click", extra.getString("trigger_id"));
        JSONArray touches = new JSONArray(extra.getString("screen_touch"));
        assertEquals(1, touches.length());
        assertEquals(4, touches.getJSONObject(0).getInt("e"));
        assertEquals(10, touches.getJSONObject(0).getInt("x"));
        assertEquals(20, touches.getJSONObject(0).getInt("y"));
        JSONArray acc = new JSONArray(extra.getString("accelerometerSensor"));
        assertEquals(1, acc.length());
        JSONObject battery = new JSONObject(extra.getString("battery_power"));
        assertEquals(0.85, battery.getDouble("val"), 1e-9);
        assertEquals(1, battery.getInt("is_in_charging"));
    }
}
