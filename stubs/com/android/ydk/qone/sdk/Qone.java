/* Stand-in for the Qone device-id SDK (com.android.ydk.qone.sdk): the device's ids. */
package com.android.ydk.qone.sdk;

public class Qone {
    private final String q36;

    Qone(String q36) {
        this.q36 = q36;
    }

    public String getQ36() {
        return q36;
    }
}
