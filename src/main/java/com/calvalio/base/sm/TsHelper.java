/*
 * Keeps a background thread that refreshes curTime from the wall clock every 5 ms, while getCurTs
 * reads System.currentTimeMillis directly. init may run only once, because a thread can be started
 * only once.
 */
package com.calvalio.base.sm;

import android.os.Handler;
import android.os.HandlerThread;

public class TsHelper {
    public static HandlerThread mTimeThread = new HandlerThread("TsHelper");
    public static Handler mHandler;
    public static int UPDATE_INTERVAL = 5;
    public static volatile long curTime;

    public static Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            curTime = System.currentTimeMillis();
            mHandler.postDelayed(updateTimeRunnable, UPDATE_INTERVAL);
        }
    };

    public static void init() {
        curTime = System.currentTimeMillis();
        mTimeThread.start();
        // getLooper blocks until the started thread's looper is ready.
        mHandler = new Handler(mTimeThread.getLooper());
        mHandler.postDelayed(updateTimeRunnable, UPDATE_INTERVAL);
    }

    public static long getCurTs() {
        // MotionEventHelper compares this wall-clock value against CtMotionEvent.ts.
        return System.currentTimeMillis();
    }
}
