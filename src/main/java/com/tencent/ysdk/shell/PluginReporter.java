/*
 * Forwards plugin events to EventReporter under two fixed event names.
 */
package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

/** Events of the plugin config and load. */
public class PluginReporter {

    public static void reportConfig(Map<String, String> params) {
        EventReporter.reportEvent("YSDK_Plugin_Config", 0, "plugin config", params);
    }

    public static void reportResult(boolean success, String msg, Map<String, String> params) {
        // A null map becomes an empty one; success is sent as code 0 and failure as 1.
        Map<String, String> p = params == null ? new HashMap<String, String>() : params;
        EventReporter.reportEvent("YSDK_Plugin_Result", success ? 0 : 1, msg, p);
    }
}
