package com.tencent.ysdk.shell;

/**
 * The network state last read: its type, operator code, telephony network type and proxy use. A
 * state that log() recorded less than five seconds ago is fresh; any other is stale.
 */
public class NetworkInfoHolder {
    private static final long FRESH_MILLIS = 5000;

    public NetworkType type = NetworkType.UNKNOWN;
    public String operatorCache = "";
    public String apnCache = "";
    public String operator = "";
    public int networkType;
    public boolean proxy;
    private long recordTime;

    public boolean isStale() {
        return System.currentTimeMillis() - recordTime > FRESH_MILLIS;
    }

    /** Logs the state and records when it was read. */
    public void log() {
        recordTime = System.currentTimeMillis();
        Logger2.debug("YSDK.Network", "type:" + type + ", operator:" + operator + ", networkType:" + networkType
                + ", proxy:" + proxy);
    }
}
