/*
 * Runs floating-window commands on the current activity's UI thread, or holds them until an
 * activity resumes. addCommand reports the add event and runs the command at once when the current
 * activity is the main one and not finishing; otherwise it queues the command in pendingCommands.
 * onResume drains that queue in FIFO order on the resumed activity, or discards it when the login
 * ret is not 0. Each execution is reported as a show event, with display type 0 when immediate and
 * 1 when deferred.
 */
package com.tencent.ysdk.shell.framework.floatingwindow;

import android.app.Activity;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;
import com.tencent.ysdk.shell.AppInfoUtil;
import com.tencent.ysdk.shell.EventReporter;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.UserManager;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class FloatingWindowManager {
    /**
     * The volatile field plus the synchronized second check in getInstance limit creation to one
     * instance across threads.
     */
    public volatile static FloatingWindowManager instance = null;

    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * FIFO of commands added while no usable main activity was available, drained by onResume.
     */
    public Queue pendingCommands;

    public FloatingWindowManager() {
        this.pendingCommands = new ArrayDeque();
    }

    /**
     * Sends a YSDK_Add_Floating_Window event with app, media and log fields plus the command type,
     * tagged with the current login's platform and open id.
     */
    private void reportAddWindow(int type) {
        Map reportData = new HashMap();
        reportData.put("app_name", AppInfoUtil.getAppName(FrameworkContext.getInstance().getContext()));
        reportData.put("media_type", FrameworkContext.getInstance().getMediaType());
        reportData.put("media_version", AppInfoUtil.getAppVersion(FrameworkContext.getInstance().getContext()));
        reportData.put("media_channel", FrameworkContext.getInstance().getMediaChannel());
        reportData.put("log_version", FrameworkContext.getInstance().getLogVersion());
        reportData.put("floating_window_type", String.valueOf(type));
        UserLoginRet info = UserManager.getInstance().getLoginRet();
        EventReporter.report("YSDK_Add_Floating_Window", 0, "add floating window", info.platform, info.open_id, reportData,
                System.currentTimeMillis(), true);
    }

    /**
     * Same fields as reportAddWindow plus showType: 0 from addCommand's immediate path, 1 from
     * onResume.
     */
    private void reportShowWindow(int type, int showType) {
        Map reportData = new HashMap();
        reportData.put("app_name", AppInfoUtil.getAppName(FrameworkContext.getInstance().getContext()));
        reportData.put("media_type", FrameworkContext.getInstance().getMediaType());
        reportData.put("media_version", AppInfoUtil.getAppVersion(FrameworkContext.getInstance().getContext()));
        reportData.put("media_channel", FrameworkContext.getInstance().getMediaChannel());
        reportData.put("log_version", FrameworkContext.getInstance().getLogVersion());
        reportData.put("floating_window_type", String.valueOf(type));
        reportData.put("floating_window_display_type", String.valueOf(showType));
        UserLoginRet info = UserManager.getInstance().getLoginRet();
        EventReporter.report("YSDK_Show_Floating_Window", 0, "show floating window", info.platform, info.open_id, reportData,
                System.currentTimeMillis(), true);
    }

    private void executeCommand(Activity act, final FloatingWindowCommand command) {
        final FloatingWindowCommand tempCommand = command;
        Logger2.log("FloatingWindowManager", "executeCommand " + act.toString());
        // Posting to the decor view runs the command on that activity's UI thread after the
        // current message, not inside the caller.
        act.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                tempCommand.execute();
            }
        });
    }

    public void onResume(Activity act) {
        if (act == null || act.isFinishing()) {
            Logger2.log("FloatingWindowManager", "onResume act is null or finishing");
            return;
        }

        UserLoginRet info = UserManager.getInstance().getLoginRet();

        // A non-zero login ret drops every queued command, so none of them is shown on this
        // resume.
        if (info.ret != 0) {
            this.pendingCommands.clear();
        }

        while (!this.pendingCommands.isEmpty()) {
            FloatingWindowCommand command = (FloatingWindowCommand) this.pendingCommands.poll();
            if (command == null) {
                continue;
            }
            executeCommand(act, command);
            reportShowWindow(command.getType(), 1);
        }
    }

    public void addCommand(FloatingWindowCommand command) {
        boolean activityIsMain = FrameworkContext.getInstance().isCurrentActivityMain();
        Activity curAct = FrameworkContext.getInstance().getCurrentActivity();
        reportAddWindow(command.getType());
        Logger2.log("FloatingWindowManager",
                "curActivityIsMain:" + activityIsMain + ", curAct:" + curAct + ", curAct.isFinishing():"
                        + (curAct != null && curAct.isFinishing()));
        // The immediate path needs all three conditions; for example, a finishing main activity
        // sends the command to the queue instead.
        if (activityIsMain && curAct != null && !curAct.isFinishing()) {
            reportShowWindow(command.getType(), 0);
            executeCommand(curAct, command);
        } else {
            this.pendingCommands.add(command);
        }
    }
}
