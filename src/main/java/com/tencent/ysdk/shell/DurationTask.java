package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;

/**
 * Reports the game's active time while it is in the foreground: each run sends the seconds since
 * the previous run (or since the task was made) for the logged-in user to
 * /login/report_game_active_duration. Nothing is sent while nobody is logged in.
 */
public class DurationTask implements Runnable {
    public static final String TAG = "YSDKDuration";
    /** One report a minute. */
    public static final long INTERVAL_MILLIS = 60 * 1000L;

    private long lastRun = System.currentTimeMillis();
    private int serialNumber;

    public String getTag() {
        return TAG;
    }

    public long getIntervalMillis() {
        return INTERVAL_MILLIS;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        long seconds = (now - lastRun) / 1000;
        lastRun = now;
        UserLoginRet ret = UserManager.getInstance().getLoginRet();
        if (ret == null || ret.ret != 0 || ret.open_id == null || ret.open_id.isEmpty()) {
            return;
        }
        ActiveDurationParams params = new ActiveDurationParams();
        params.duration = seconds;
        params.accessToken = ret.getAccessToken();
        params.openId = ret.open_id;
        params.appId = FrameworkContext.getInstance().getAppId();
        params.loginType = ret.getLoginType();
        params.serialNumber = ++serialNumber;
        params.openAppId = params.appId;
        params.appKey = FrameworkContext.getInstance().getAppId();
        RequestQueue.getInstance().add(new ActiveDurationReportRequest(params, null));
    }
}
