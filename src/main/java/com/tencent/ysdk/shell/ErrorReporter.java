package com.tencent.ysdk.shell;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports of message-box page loads and clicks and of web page errors, sent as events through
 * EventReporter. buildReportInfo gives the "url|messageId|bussinessId" info string; appendMsgParams
 * the message's page address with its ids as the parameters pushId and businessId (empty ones left out).
 */
public class ErrorReporter {
    public static String buildReportInfo(String url, String messageId, String bussinessId) {
        return url + "|" + messageId + "|" + bussinessId;
    }

    public static String appendMsgParams(String url, String messageId, String bussinessId) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(messageId)) {
            builder.appendQueryParameter("pushId", messageId);
        }
        if (!TextUtils.isEmpty(bussinessId)) {
            builder.appendQueryParameter("businessId", bussinessId);
        }
        return builder.build().toString();
    }

    /** A page event of the given type, with the time it took and whether it succeeded. */
    public static void report(long elapse, String info, String eventType, boolean success) {
        Map<String, String> params = new HashMap<>();
        params.put("info", info);
        params.put("elapse", String.valueOf(elapse));
        params.put("success", String.valueOf(success));
        EventReporter.reportEvent("YSDK_Page_" + eventType, success ? 0 : 1, info, params);
    }

    public static void reportLoadTime(long elapse, String info, String displayType) {
        Map<String, String> params = new HashMap<>();
        params.put("info", info);
        params.put("elapse", String.valueOf(elapse));
        params.put("displayType", displayType);
        EventReporter.reportEvent("YSDK_Load_Time", 0, info, params);
    }

    public static void reportAction(String info, int action, String displayType) {
        Map<String, String> params = new HashMap<>();
        params.put("info", info);
        params.put("action", String.valueOf(action));
        params.put("displayType", displayType);
        EventReporter.reportEvent("YSDK_Action", action, info, params);
    }

    public static void reportWebError(String url, String errCode, String errMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("errCode", errCode);
        EventReporter.reportEvent("YSDK_Web_Error", 1, errMsg, params);
    }
}
