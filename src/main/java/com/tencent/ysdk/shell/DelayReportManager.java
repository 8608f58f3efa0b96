package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.stat.DelayReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds reports made before the stat module has started and runs them, in order, once it has
 * (StatModule.onStart calls setReady). Later reports run at once on the pool.
 */
public class DelayReportManager {
    private static final DelayReportManager INSTANCE = new DelayReportManager();

    private final List<DelayReport> pending = new ArrayList<>();
    private boolean ready;

    public static DelayReportManager getInstance() {
        return INSTANCE;
    }

    public void addReport(DelayReport report) {
        synchronized (this) {
            if (!ready) {
                pending.add(report);
                return;
            }
        }
        ThreadManager.getInstance().execute(report);
    }

    public void setReady() {
        final List<DelayReport> reports;
        synchronized (this) {
            ready = true;
            reports = new ArrayList<>(pending);
            pending.clear();
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (DelayReport r : reports) {
                    r.run();
                }
            }
        });
    }
}
