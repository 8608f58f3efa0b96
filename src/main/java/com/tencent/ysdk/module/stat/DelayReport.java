package com.tencent.ysdk.module.stat;

/** A report to be sent later, when the reporting side is ready. */
public class DelayReport implements Runnable {
    private final Runnable task;

    public DelayReport(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }
}
