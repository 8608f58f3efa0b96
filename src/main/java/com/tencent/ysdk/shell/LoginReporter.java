/*
 * Static helpers that send login and other events through EventReporter. Each event is stamped
 * with the current time, a true flag, the default policy and an empty trailing string. Login
 * requests first add the login type, offer id, channel and cloud-launch details to the parameter
 * map.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.HashMap;
import java.util.Map;

public class LoginReporter {

    public static void loginRequest(int errCode, String errMsg, ePlatform pf) {
        loginRequestWithParams(errCode, errMsg, new HashMap<String, String>(), pf);
    }

    public static void loginRequestWithParams(int errCode, String errMsg, Map<String, String> otherReportParam, ePlatform pf) {
        // A map passed in is filled in place, so the caller sees the added keys; null is replaced
        // by a new map.
        Map<String, String> reportParamMap = otherReportParam;
        if (reportParamMap == null) {
            reportParamMap = new HashMap<String, String>();
        }
        UserLoginRet ret = new UserLoginRet();
        // The reported open id is whatever ret.open_id holds after UserManager has been handed
        // this fresh object.
        UserManager.getInstance().updateLoginRet(ret);
        reportParamMap.put("loginType", errMsg);
        reportParamMap.put("offerid", FrameworkContext.getInstance().getOfferId());
        reportParamMap.put("channel", FrameworkContext.getInstance().getChannel());
        addCloudLoginInfo(pf, reportParamMap);
        EventReporter.report("YSDK_User_Login_Request", errCode, "user login request", pf.val(), ret.open_id, reportParamMap, System.currentTimeMillis(), true, ReportPolicy.Default, "");
    }

    /**
     * pf must not be null. The launch mode goes in as a decimal string and the cloud flag in
     * ParseUtil's string form.
     */
    public static void addCloudLoginInfo(@NonNull ePlatform pf, @NonNull Map<String, String> reportParamMap) {
        LaunchInfo info = FreeLoginManager.getInstance().getLaunchInfo();
        reportParamMap.put("isCloudEnv", ParseUtil.booleanToString(FreeLoginManager.getInstance().isCloudEnv()));
        reportParamMap.put("cloudLoginMode", String.valueOf(info.getLaunchMode()));
        reportParamMap.put("cloudLoginChannel", pf.pfStr());
    }


    public static void reportOther(int errCode, String errMsg, int platform, String openId, Map<String, String> otherReportParam) {
        EventReporter.reportOther(errCode, errMsg, platform, openId, otherReportParam, System.currentTimeMillis(), true, ReportPolicy.Default, "");
    }

    public static void reportOtherEvent(int errCode, String errMsg, int platform, String openId, Map<String, String> otherReportParam) {
        EventReporter.reportOtherEvent(errCode, errMsg, platform, openId, otherReportParam, System.currentTimeMillis(), true, ReportPolicy.Default, "");
    }
}
