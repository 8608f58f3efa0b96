package com.tencent.ysdk.shell;

import java.util.Map;

/**
 * Reports of the cloud-game flow: the event with its info map.
 */
public class EventRecorder {
    public static void record(String event, Map info) {
        EventReporter.reportEvent(event, 0, "cloud", info);
    }
}
