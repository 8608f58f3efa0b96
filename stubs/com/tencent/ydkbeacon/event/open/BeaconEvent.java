/* Stand-in for the Beacon reporting SDK (com.tencent.ydkbeacon): one event to report. */
package com.tencent.ydkbeacon.event.open;

import java.util.HashMap;
import java.util.Map;

public class BeaconEvent {
    public String appKey = "";
    public String code = "";
    public boolean isSucceed;
    public EventType type = EventType.NORMAL;
    public Map<String, String> params = new HashMap<>();

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final BeaconEvent event = new BeaconEvent();

        public Builder withAppKey(String appKey) { event.appKey = appKey; return this; }
        public Builder withCode(String code) { event.code = code; return this; }
        public Builder withIsSucceed(boolean isSucceed) { event.isSucceed = isSucceed; return this; }
        public Builder withType(EventType type) { event.type = type; return this; }
        public Builder withParams(Map<String, String> params) {
            if (params != null) {
                event.params = new HashMap<>(params);
            }
            return this;
        }

        public BeaconEvent build() {
            return event;
        }
    }
}
