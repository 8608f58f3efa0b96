/* Stand-in for the Beacon reporting SDK (com.tencent.ydkbeacon): the outcome of one report. */
package com.tencent.ydkbeacon.event.open;

public class EventResult {
    public final int errorCode;
    public final String errMsg;

    EventResult(int errorCode, String errMsg) {
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
