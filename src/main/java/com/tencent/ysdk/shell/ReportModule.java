/*
 * Builds an active-duration request from the stored login and queues it with no response callback.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;

/** The "report" module: reports the logged-in user's active play time to the YSDK back-end. */
public class ReportModule extends BaseTask {
    public ReportModule() {
        tag = "report";
    }

    public void reportActiveDuration(long seconds) {
        UserLoginRet login = UserManager.getInstance().getLoginRet();
        // Nothing is sent for a failed login (ret not 0) or for a zero or negative duration.
        if (login.ret != 0 || seconds <= 0) {
            return;
        }
        ActiveDurationParams params = new ActiveDurationParams();
        params.duration = seconds;
        params.openId = login.open_id;
        params.accessToken = login.getAccessToken();
        params.loginType = login.platform;
        params.appId = FrameworkContext.getInstance().getAppId();
        // The open app id repeats the app id, and the app key is left empty.
        params.openAppId = params.appId;
        params.appKey = "";
        RequestQueue.getInstance().add(new ActiveDurationReportRequest(params, null));
    }
}
