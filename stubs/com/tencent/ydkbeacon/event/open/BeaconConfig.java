/* Stand-in for the Beacon reporting SDK (com.tencent.ydkbeacon): start-up settings (defaults only). */
package com.tencent.ydkbeacon.event.open;

public class BeaconConfig {
    public static class Builder {
        public BeaconConfig build() {
            return new BeaconConfig();
        }
    }
}
