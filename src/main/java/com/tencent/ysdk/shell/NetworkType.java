package com.tencent.ysdk.shell;

/** The kind of network the device uses, by operator, generation and proxy (WAP) use. */
public enum NetworkType {
    UNKNOWN("unknown"), UNKNOW_WAP("unknown wap"), NO_NETWORK("no network"), WIFI("wifi"),
    CMNET("cmnet"), CMWAP("cmwap"), UNINET("uninet"), UNIWAP("uniwap"), CTNET("ctnet"), CTWAP("ctwap"),
    NET3G("3gnet"), WAP3G("3gwap"), NET4G("4gnet"), WAP4G("4gwap");

    private final String description;

    NetworkType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
