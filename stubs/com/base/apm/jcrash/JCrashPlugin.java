/* Stand-in for the crash-report (APM) SDK's Java crash plugin: it logs an uncaught exception, then hands it on. */
package com.base.apm.jcrash;

import android.util.Log;

public class JCrashPlugin {

    public void start() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof Handler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Handler(previous));
    }

    static class Handler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        Handler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            Log.e("JCrash", "crash in " + t.getName(), e);
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        }
    }
}
