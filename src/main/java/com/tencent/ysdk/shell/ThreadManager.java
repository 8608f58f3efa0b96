/*
 * Creates and hands out shared threads for SDK work: a fixed pool for execute, named
 * HandlerThreads behind getLooper, and handlers for delayed posts on the main or temp looper.
 * getInstance returns one shared instance. The pool, each thread and each handler are created on
 * first use and reused afterwards.
 */
package com.tencent.ysdk.shell;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {
    //同一个单例模型
    public static volatile ThreadManager instance;
    public ExecutorService executor;
    public Handler mainHandler;
    public Handler tempHandler;
    //三个不同的线程
    public HandlerThread bgThread = null;
    public HandlerThread requestThread = null;
    public HandlerThread tempThread = null;

    /**
     * 获取实例
     */
    public static ThreadManager getInstance() {
        // Double-checked locking on the volatile field creates only one instance when the first
        // calls come from several threads.
        if (null == ThreadManager.instance) {
            synchronized (ThreadManager.class) {
                if (null == ThreadManager.instance) {
                    ThreadManager.instance = new ThreadManager();
                }
            }
        }
        return ThreadManager.instance;
    }

    /**
     * Type 0 is the main looper, 1 and 2 get their own threads, and any other value, e.g. 3 or -1,
     * uses the temp thread. synchronized stops two callers from starting two threads of one kind,
     * and HandlerThread.getLooper waits until the started thread has its looper.
     */
    public synchronized Looper getLooper(int looperType) {
        Looper looper;
        switch (looperType) {
            case 0: {
                looper = Looper.getMainLooper();
                break;
            }
            case 1: {
                if (this.bgThread == null) {
                    (this.bgThread = new HandlerThread("YSDK_BG")).start();
                }
                looper = this.bgThread.getLooper();
                break;
            }
            case 2: {
                if (this.requestThread == null) {
                    (this.requestThread = new HandlerThread("YSDK_REQUEST")).start();
                }
                looper = this.requestThread.getLooper();
                break;
            }
            default: {
                if (this.tempThread == null) {
                    (this.tempThread = new HandlerThread("YSDK_TEMP")).start();
                }
                looper = this.tempThread.getLooper();
                break;
            }
        }

        return looper;
    }
    public void runOnMainThread(Runnable runnable) {
        try {
            // A new Handler is built for each call instead of reusing mainHandler; a failure to
            // post is only printed.
            new Handler(Looper.getMainLooper()).post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postMainDelayed(Runnable runnable, int delay) {
        if (null == mainHandler) {
            mainHandler = new Handler(getLooper(0));
        }
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * 线程池执行
     */
    public synchronized void execute(Runnable command) {
        if (null == executor) {
            try {
                // Three worker threads; if creating that pool throws, an unbounded cached pool is
                // used instead.
                executor = Executors.newFixedThreadPool(3, new NamedThreadFactory());
            } catch (Throwable e) {
                executor = Executors.newCachedThreadPool(new NamedThreadFactory());
            }
        }
        try {
            // A submission error such as rejection is printed, and the command is dropped.
            executor.submit(command);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void postTempDelayed(Runnable runnable, int delay) {
        if (null == tempHandler) {
            tempHandler = new Handler(getLooper(3));
        }
        tempHandler.postDelayed(runnable, delay);

    }

    public void postDelayedSeconds(Runnable runnable, int seconds) {
        if (null == tempHandler) {
            tempHandler = new Handler(getLooper(3));
        }
        // seconds is converted to milliseconds in int, e.g. 5 posts after 5000 ms; values above
        // 2147483 overflow.
        tempHandler.postDelayed(runnable, seconds * 1000);
    }

    /**
     * poolNumber belongs to each factory, so every factory's prefix ends in pool-1. The first
     * thread is named "...pool-11", the second "...pool-12".
     */
    public static class NamedThreadFactory implements ThreadFactory {

        public final ThreadGroup group;
        public final AtomicInteger poolNumber = new AtomicInteger(1);
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory() {
            final SecurityManager s = System.getSecurityManager();
            group = ((s != null) ? s.getThreadGroup() :
                     Thread.currentThread().getThreadGroup());
            namePrefix = "YSDK_TEMP_THREADS- pool-" +
                    poolNumber.getAndIncrement();
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 requests no particular size. Threads are made non-daemon and
            // lowest priority, so pool work yields to other threads.
            final Thread t = new Thread(group, r,
                                        namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.MIN_PRIORITY) {
                t.setPriority(Thread.MIN_PRIORITY);
            }
            return t;
        }

    }
}
