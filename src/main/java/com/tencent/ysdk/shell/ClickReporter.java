/*
 * Builds message-box event parameters and passes them to EventReporter.reportEvent, with report's
 * sdkApi also used as the message; reportEvent forwards its arguments unchanged.
 */
package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

/** Show and click events of the message box. */
public class ClickReporter {

    public static void report(String eventName, int code, String sdkApi, String messageId, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("sdkApi", sdkApi);
        params.put("msgId", messageId);
        // A null id or url is stored as null here and ends up as the text "null" in
        // EventReporter.send.
        params.put("url", url);
        EventReporter.reportEvent(eventName, code, sdkApi, params);
    }

    public static void reportEvent(String eventName, int code, String msg, Map params) {
        EventReporter.reportEvent(eventName, code, msg, params);
    }
}
