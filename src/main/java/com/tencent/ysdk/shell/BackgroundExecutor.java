/*
 * Hands runnables to one shared single-thread executor, so tasks run one at a time in submission
 * order on a thread named YSDK_PATCH_BG.
 */
package com.tencent.ysdk.shell;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for reports and progress callbacks, run in order. */
public class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "YSDK_PATCH_BG");
        // Daemon, so this thread does not hold the JVM open at exit.
        t.setDaemon(true);
        return t;
    });

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }
}
