/* Stand-in for the Beacon reporting SDK (com.tencent.ydkbeacon): how soon an event is sent. */
package com.tencent.ydkbeacon.event.open;

public enum EventType {
    NORMAL, REALTIME
}
