package com.tencent.ysdk.shell;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the inflate and then the deflate tasks of one patch on two threads. A round expects a number
 * of tasks (set in the constructor and by reset); each executed or skipped task counts, and after
 * each executed task its onProgress gets the count. await() returns when the count is reached or
 * the executor is stopped.
 */
public class InflateExecutor {
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    private int expected;
    private int finished;
    private boolean aborted;

    public InflateExecutor(int expected) {
        this.expected = expected;
    }

    public synchronized void reset(int expected) {
        this.expected = expected;
        this.finished = 0;
    }

    public void execute(final DeflateTask task) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
                int count;
                synchronized (InflateExecutor.this) {
                    count = ++finished;
                    InflateExecutor.this.notifyAll();
                }
                task.onProgress(count);
            }
        });
    }

    public synchronized void skipTask() {
        finished++;
        notifyAll();
    }

    public synchronized void await() throws InterruptedException {
        while (!done()) {
            wait(100);
        }
    }

    /** False when the time ran out first. */
    public synchronized boolean await(long timeout, TimeUnit unit) throws InterruptedException {
        long end = System.currentTimeMillis() + unit.toMillis(timeout);
        while (!done()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(Math.min(left, 100));
        }
        return true;
    }

    private boolean done() {
        return finished >= expected || aborted || pool.isTerminated();
    }

    /** Takes no new tasks; queued ones still run. */
    public void shutdown() {
        pool.shutdown();
    }

    /** Drops queued tasks and interrupts running ones. */
    public synchronized void shutdownNow() {
        aborted = true;
        pool.shutdownNow();
        notifyAll();
    }

    public boolean isShutdown() {
        return pool.isShutdown();
    }

    /** Waits for the running and queued tasks after a shutdown. */
    public void join() {
        try {
            pool.awaitTermination(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
