/*
 * Keeps a list of cleanup tasks per activity in a map with weak keys, so an activity that is
 * garbage-collected drops its list. release takes the list out and runs each task once.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Windows the shell adds over an activity (tips bubbles and the like), removed when that activity
 * goes away (release, from AppLifecycle.onActivityPreDestroyed).
 */
public class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    private final WeakHashMap<Activity, List<Runnable>> cleanups = new WeakHashMap<>();

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity, Runnable cleanup) {
        List<Runnable> list = cleanups.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            cleanups.put(activity, list);
        }
        list.add(cleanup);
    }

    /**
     * The list is removed under the lock but run outside it, so other threads can add while the
     * tasks run; a second release of the same activity finds nothing.
     */
    public void release(Activity activity) {
        List<Runnable> list;
        synchronized (this) {
            list = cleanups.remove(activity);
        }
        if (list == null) {
            return;
        }
        for (Runnable r : list) {
            try {
                // A failing task is logged, and the remaining tasks still run.
                r.run();
            } catch (Exception e) {
                Logger2.error("YSDK.ActivityRegistry", "release fail " + e.getMessage());
            }
        }
    }
}
