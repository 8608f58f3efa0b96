/*
 * Every form ends in send. send flattens the caller's map into string properties and adds the
 * error, platform, open id, time, policy and business id fields. It then hands them to the module
 * registered as "stat" when that module implements ReportService. The other forms only fill in
 * defaults: platform 0 and an empty open id where none is given, ReportPolicy.Default and an empty
 * business id for the shorter forms, and the current time with immediate sending for the
 * four-argument reportEvent. Only send returns the stat module's answer; the other forms drop it.
 */
package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends named events with their parameters to the "stat" module (a ReportService). Every form
 * adds its extra arguments to the event's parameters; without a loaded stat module the event is
 * only logged.
 */
public class EventReporter {
    public static final String TAG = "YSDK.EventReporter";

    /** The common end of all forms; returns whether the stat module took the event. */
    public static boolean send(String eventName, int errCode, String errMsg, int platform, String openId,
                               Map params, long time, boolean immediately, ReportPolicy policy, String bizId) {
        Map<String, String> properties = new HashMap<>();
        // A null map is allowed and yields only the fixed fields. Keys and values go through
        // String.valueOf, so a null value is stored as the text "null", e.g. {msgId=null} gives
        // msgId -> "null".
        if (params != null) {
            for (Object key : params.keySet()) {
                properties.put(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        // The fixed fields are put after the caller's entries, so a caller key such as "errCode"
        // or "time" is overwritten by the argument value.
        properties.put("errCode", String.valueOf(errCode));
        properties.put("errMsg", errMsg);
        properties.put("platform", String.valueOf(platform));
        properties.put("openid", openId);
        properties.put("time", String.valueOf(time));
        // The policy is stored in its string form, and as "null" when none is given.
        properties.put("policy", String.valueOf(policy));
        properties.put("bussinessId", bizId);
        // The module is looked up on every call. An event sent before the stat module is
        // registered is only logged, not queued here, and send returns false.
        Object module = ModuleRegistry.getInstance().getModule("stat");
        if (module instanceof ReportService) {
            // The stat module's reportStat result becomes the return value; immediately is passed
            // through unchanged.
            return ((ReportService) module).reportStat(eventName, properties, immediately);
        }
        Logger2.debug(TAG, "no stat module, event " + eventName + " " + properties);
        return false;
    }

    public static void report(String eventName, int errCode, String errMsg, Map params, long time,
                              boolean immediately, ReportPolicy policy, String bizId) {
        send(eventName, errCode, errMsg, 0, "", params, time, immediately, policy, bizId);
    }

    public static void report(String eventName, int errCode, String errMsg, int platform, String openId,
                              Map params, long time, boolean immediately) {
        send(eventName, errCode, errMsg, platform, openId, params, time, immediately, ReportPolicy.Default, "");
    }

    public static void report(String eventName, int errCode, String errMsg, int platform, String openId,
                              Map params, long time, boolean immediately, ReportPolicy policy, String bizId) {
        send(eventName, errCode, errMsg, platform, openId, params, time, immediately, policy, bizId);
    }

    public static void reportEvent(String eventName, int errCode, String errMsg, Map params) {
        // This short form stamps the current time and asks for immediate sending with the default
        // policy.
        send(eventName, errCode, errMsg, 0, "", params, System.currentTimeMillis(), true, ReportPolicy.Default, "");
    }

    public static void reportEvent(String eventName, int errCode, String errMsg, Map params, long time,
                                   boolean immediately, ReportPolicy policy, String bizId) {
        send(eventName, errCode, errMsg, 0, "", params, time, immediately, policy, bizId);
    }

    public static void reportEvent(String eventName, int errCode, String errMsg, int platform, String openId,
                                   Map params, long time, boolean immediately, ReportPolicy policy, String bizId) {
        send(eventName, errCode, errMsg, platform, openId, params, time, immediately, policy, bizId);
    }

    public static void reportPolicyEvent(String eventName, int errCode, String errMsg, Map params, long time,
                                         boolean immediately, ReportPolicy policy, String bizId) {
        send(eventName, errCode, errMsg, 0, "", params, time, immediately, policy, bizId);
    }

    public static void reportAccountEvent(String eventName, int errCode, String errMsg, int platform,
                                          String openId, Map params, long time, boolean immediately) {
        send(eventName, errCode, errMsg, platform, openId, params, time, immediately, ReportPolicy.Default, "");
    }

    public static void reportDisplayEvent(String eventName, int errCode, String errMsg, Map params, long time,
                                          boolean immediately, DisplayType displayType, String pushId,
                                          String messageId, ReportPolicy policy, String bizId) {
        // The caller's map is copied before the display fields are added, so the caller's map
        // stays unchanged; a null map starts empty.
        Map all = params == null ? new HashMap() : new HashMap(params);
        // A null display type is sent as an empty string. A null pushId or messageId becomes the
        // text "null" in send.
        all.put("displayType", displayType == null ? "" : displayType.getCodeString());
        all.put("pushId", pushId);
        all.put("messageId", messageId);
        send(eventName, errCode, errMsg, 0, "", all, time, immediately, policy, bizId);
    }

    /** Login reports of the other (non-request) steps, under "YSDK_User_Login_Other". */
    public static void reportOther(int errCode, String errMsg, int platform, String openId, Map params,
                                   long time, boolean immediately, ReportPolicy policy, String bizId) {
        // The event name is fixed, so every such login step shares one event and is told apart
        // only by its parameters.
        send("YSDK_User_Login_Other", errCode, errMsg, platform, openId, params, time, immediately, policy, bizId);
    }

    public static void reportOtherEvent(int errCode, String errMsg, int platform, String openId, Map params,
                                        long time, boolean immediately, ReportPolicy policy, String bizId) {
        // Same as reportOther under another name.
        reportOther(errCode, errMsg, platform, openId, params, time, immediately, policy, bizId);
    }
}
