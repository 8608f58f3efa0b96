/*
 * Maps one ReportRet onto one event call.
 */
package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends ReportRets as "YSDK_Check_Report" events, time in seconds.
 */
public class ReportManager {
    public static void report(ReportRet ret, long timeSeconds) {
        Map<String, String> params = new HashMap<>();
        params.put("flag", String.valueOf(ret.flag));
        params.put("time", String.valueOf(timeSeconds));
        // ret becomes the event code and msg its message; flag and time travel as string
        // parameters.
        EventReporter.reportEvent("YSDK_Check_Report", ret.ret, ret.msg, params);
    }
}
