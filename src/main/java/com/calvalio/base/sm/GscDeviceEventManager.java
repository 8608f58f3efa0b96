/*
 * Static entry point that owns the open capture tasks, the background event thread and the screen
 * size. init must run first: it starts the thread, gives its looper to MotionEventHelper, reads
 * the screen size and registers battery and configuration listeners. addCaptureEventTask opens
 * tasks keyed by trigger id, and touch and sensor records are fanned out to every open task. Tasks
 * report through reportEvent, which adds battery data and sends a screen_monitor custom event via
 * Track. removeCaptureEventTask stops the sensor listener once no task is left.
 */
package com.calvalio.base.sm;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.BatterReceiver;
import com.base.reflection.Reflection;
import com.base.trackingdata.Track;
import com.base.trackingdata.constants.LogLevel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GscDeviceEventManager {
  public static final String TAG = "GscDeviceEventManager";
  public static ChangeQuickRedirect changeQuickRedirect;
  //需要上报执行的事件列表
  public static Map<String, CaptureEventTask> captureEventTasks = new ConcurrentHashMap<>();
  //事件处理线程
  public static HandlerThread mEventThread = new HandlerThread(TAG);
  /**
   * Null until init runs; every task posts its expiry timer here.
   */
  public static Handler mHandler = null;
  public static Application mApplication;
  public static Gson mJson;//上报前使用，需要保证没有并发添加上报数据
  public static boolean inited = false;
  public static ConfigProvider mProvider;
  /**
   * Written by init and on orientation changes, and read when each touch record builds its hw
   * string.
   */
  public volatile static int screenWidth;
  public volatile static int screenHeight;


    public interface ConfigProvider {
        int getMaxSensorEventCount();

        int getMaxMotionEventCount();

        int getBacktraceTime();
    }

    public static void init(final Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 3120,
                new Class[]{Application.class}, void.class).isSupported) {
            return;
        }

        // Repeat calls return here, so the thread is started only once.
        if (inited) {
            return;
        }
        inited = true;
        mApplication = application;
        mJson = new GsonBuilder().create();
        // The thread must be started before getLooper is called, and MotionEventHelper gets the
        // same looper as mHandler.
        mEventThread.start();
        mHandler = new Handler(mEventThread.getLooper());
        MotionEventHelper.init(mEventThread.getLooper());
        getScreenInfo(mApplication);
        // Keeps BatterReceiver's static level and plugged fields current for BatteryHelper.
        mApplication.registerReceiver(new BatterReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        mApplication.registerComponentCallbacks(new ComponentCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                //处理横盘切换时 屏幕宽高切换
                if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) == (screenWidth > screenHeight)) {
                    return;
                }
                // A landscape configuration with a stored 1080 by 2400 swaps to 2400 by 1080;
                // portrait with a wider stored width swaps back. The swap uses XOR without a
                // temporary, so the three steps must stay in this order.
                screenWidth ^= screenHeight;
                screenHeight ^= screenWidth;
                screenWidth ^= screenHeight;
            }

            @Override
            public void onLowMemory() {
            }


        });


    }


    /**
     * With no provider set, the limits fall back to 10 touch records, 10 sensor records and a 1000
     * ms backtrace.
     */
    public static void setConfigProvider(ConfigProvider provider) {
        mProvider = provider;
    }

    /**
     * @param triggerId     事件id
     * @param captureInMills 最多采集时长,单位毫秒
     * @param extra         附件的日志信息
     */
    public synchronized static void addCaptureEventTask(final String triggerId, final int captureInMills, final Map<String, String> extra) {
        if (PatchProxy.proxy(new Object[]{triggerId, new Integer(captureInMills), extra}, null, changeQuickRedirect, true, 3122,
                new Class[]{String.class, int.class, Map.class}, void.class).isSupported) {
            return;
        }

        if (!inited) {
            Log.d(TAG, "please call init method first!");
            return;
        }
        if (TextUtils.isEmpty(triggerId)) {
            Log.d(TAG, "triggerId is empty!");
            return;
        }

        // This method is synchronized on the class, so the duplicate check and the put cannot
        // interleave. Concurrent calls with one triggerId therefore create one task, and a trigger
        // can be reopened only after its task is removed.
        if (captureEventTasks.containsKey(triggerId)) {
            Log.d(TAG, "task has already exist! " + triggerId);
            return;
        }

        final CaptureEventTask task = new CaptureEventTask(mHandler,getMaxMotionEventCount(),getMaxSensorEventCount());
        // The task is visible in the map at once, but its window and extra are set only when
        // onStart runs on the event thread.
        captureEventTasks.put(triggerId, task);

        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3130, new Class[0],
                        void.class).isSupported) {
                    return;
                }

                if (task != null) {
                    // The sensor listener is registered for each new task, and
                    // removeCaptureEventTask unregisters it when the map empties.
                    SensorHelper.registerSensorListener(mApplication);
                    task.onStart(triggerId, captureInMills, extra);
                }
            }
        });
    }

    public static void addMotionEvent(CtMotionEvent[] events) {
        if (PatchProxy.proxy(new Object[]{events}, null, changeQuickRedirect, true, 3128,
                new Class[]{CtMotionEvent[].class}, void.class).isSupported) {
            return;
        }

        if (captureEventTasks.isEmpty()) {
            return;
        }
        // Every open task receives the same record objects.
        for (CaptureEventTask task : captureEventTasks.values()) {
            task.addMotionEvent(events);
        }

    }

    public static void addAccSensorEvent(CtSensorEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 3127,
                new Class[]{CtSensorEvent.class}, void.class).isSupported) {
            return;
        }

        if (captureEventTasks.isEmpty()) {
            return;
        }
        if (event == null) {
            return;
        }
        for (CaptureEventTask task : captureEventTasks.values()) {
            task.addSensorEvent(event);
        }
    }

    /**
     * Mutates the given extra, which CaptureEventTask passes as a fresh copy per report.
     */
    public static void reportEvent(List<CtMotionEvent> touchEvents, List<CtSensorEvent> sensorEvents, Map<String, String> extra) {
        if (PatchProxy.proxy(new Object[]{touchEvents, sensorEvents, extra}, null, changeQuickRedirect, true, 3129,
                new Class[]{List.class, List.class, Map.class}, void.class).isSupported) {
            return;
        }

        if (touchEvents != null && !touchEvents.isEmpty()) {
            // Touch and sensor batches go in as JSON arrays, and an empty or null batch leaves its
            // key out.
            extra.put("screen_touch", mJson.toJson(touchEvents));
        }
        if (sensorEvents != null && !sensorEvents.isEmpty()) {
            extra.put("accelerometerSensor", mJson.toJson(sensorEvents));
        }
        // This key is always set, even to null when BatteryHelper fails.
        extra.put("battery_power", BatteryHelper.getBatteryInfo());

        Track.getInstance().reportCustomEvent(true, "screen_monitor", "screen_monitor",
                "screen_monitor", LogLevel.normal.getLevel(), extra);
    }

    public static void removeCaptureEventTask(CaptureEventTask task) {
        if (PatchProxy.proxy(new Object[]{task}, null, changeQuickRedirect, true, 3126,
                new Class[]{CaptureEventTask.class}, void.class).isSupported) {
            return;
        }

        // Removal is by triggerId, which lets the same trigger be added again afterwards.
        captureEventTasks.remove(task.triggerId);
        if(captureEventTasks.isEmpty()){//如果没有待上报的事件了，就可以取消注册了
            SensorHelper.unRegisterSensorListener(mApplication);
        }
    }

    public static void getScreenInfo(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 3121,
                new Class[]{Application.class}, void.class).isSupported) {
            return;
        }

        // The size is taken in whatever orientation the device has at init; onConfigurationChanged
        // keeps it aligned later.
        Point mTotalPoint = new Point();
        WindowManager mWm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getRealSize(mTotalPoint);
        screenWidth = mTotalPoint.x;
        screenHeight = mTotalPoint.y;

        //修复三星特定型号实际获取的宽高与实际屏幕宽高不一致的问题
        if ("samsung".equalsIgnoreCase(Build.BRAND) && !TextUtils.isEmpty(Build.MODEL)) {
            // For the matching brand string and model prefixes, the size is replaced by the window
            // configuration bounds read through reflection. Any failure there keeps the
            // getRealSize values.
            String model = Build.MODEL;
            if (model.startsWith("SM-A10") || model.startsWith("SM-A20") || model.startsWith("SM-A30")
                    || model.startsWith("SM-A40") || model.startsWith("SM-A50") || model.startsWith("SM-A60")
                    || model.startsWith("SM-A70") || model.startsWith("SM-A80") || model.startsWith("SM-A90")) {
                try {
                    Reflection.unseal(application);
                    Configuration configuration = application.getResources().getConfiguration();
                    Class configurationClz = Configuration.class;
                    Field rotationField = configurationClz.getField("windowConfiguration");
                    rotationField.setAccessible(true);
                    Object windowConfiguration = rotationField.get(configuration);
                    Class windowConfigurationClz = windowConfiguration.getClass();
                    Method method = windowConfigurationClz.getMethod("getBounds");
                    method.setAccessible(true);
                    Object rect = method.invoke(windowConfiguration);
                    Rect bounds = (Rect) rect;
                    screenWidth = bounds.width();
                    screenHeight = bounds.height();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }


    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static Map<String, CaptureEventTask> getCaptureEventTasks() {
        return captureEventTasks;
    }

    /**
     * The two count limits are read when a task is created and the backtrace when it starts, so a
     * provider set later affects only later tasks.
     */
    public static int getMaxMotionEventCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3123,
                new Class[0], int.class);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }

        if (mProvider != null) {
            return mProvider.getMaxMotionEventCount();
        }
        return 10;
    }

    public static int getMaxSensorEventCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3124,
                new Class[0], int.class);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }

        if (mProvider != null) {
            return mProvider.getMaxSensorEventCount();
        }
        return 10;
    }

    public static int getBacktraceTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3125,
                new Class[0], int.class);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }

        if (mProvider != null) {
            return mProvider.getBacktraceTime();
        }
        return 1000;
    }


}
