package com.obratix.android.uo.cobbler;

import android.app.Application;

import com.base.taskcontainer.listener.TaskStateListener;
import com.calvalio.cobbler.Cobbler;

/** Starts the hot-patch core ahead of SDK init (flag uo_cobbler_priority), then reports to the listener. */
public class CobblerTask {
    private final Application application;

    public CobblerTask(Application application) {
        this.application = application;
    }

    public void run(TaskStateListener listener) {
        try {
            Cobbler.getInstance().init(new CobblerConfig(application, null));
        } catch (Throwable e) {
            listener.onError(e);
            return;
        }
        listener.onFinish();
    }
}
