package com.tencent.ysdk.shell;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs DurationTasks again and again on the YSDK_TEMP thread, every task's own interval, until
 * they are cancelled by tag. Scheduling a tag that is already scheduled replaces the old task.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final Map<String, Runnable> scheduled = new HashMap<>();
    private Handler handler;

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(final DurationTask task) {
        cancel(task.getTag());
        if (handler == null) {
            handler = new Handler(ThreadManager.getInstance().getLooper(3));
        }
        Runnable repeat = new Runnable() {
            @Override
            public void run() {
                task.run();
                synchronized (TaskScheduler.this) {
                    if (scheduled.get(task.getTag()) == this) {
                        handler.postDelayed(this, task.getIntervalMillis());
                    }
                }
            }
        };
        scheduled.put(task.getTag(), repeat);
        handler.postDelayed(repeat, task.getIntervalMillis());
    }

    public synchronized void cancel(String tag) {
        Runnable r = scheduled.remove(tag);
        if (r != null) {
            handler.removeCallbacks(r);
        }
    }
}
