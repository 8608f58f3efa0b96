package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

/**
 * Red dots of the immersive icon's entries: a dot is new until the user opens its entry, which
 * records the dot's data as seen (per entry id) and reports the click.
 */
public class RedDotUtils {
    public static final String TAG = "YSDK_RED_DOT";
    private static final String KEY_PREFIX = "key_red_dot_seen_";

    public static boolean checkRedState(String innerTag, String extraData) {
        String seen = Prefs.get(KEY_PREFIX + innerTag, "");
        return !String.valueOf(extraData).equals(seen);
    }

    public static void reportRedDot(String innerTag, String extraData) {
        Prefs.put(KEY_PREFIX + innerTag, String.valueOf(extraData));
        Map<String, String> params = new HashMap<>();
        params.put("inner_tag", innerTag);
        params.put("extra_data", String.valueOf(extraData));
        EventReporter.reportEvent("YSDK_Immersive_Red_Dot_Click", 0, "red dot click", params);
    }
}
