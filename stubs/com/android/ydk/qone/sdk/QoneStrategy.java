/* Stand-in for the Qone device-id SDK (com.android.ydk.qone.sdk): its settings. */
package com.android.ydk.qone.sdk;

public class QoneStrategy {
    boolean userAgreePrivacy;

    public QoneStrategy setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
        return this;
    }

    public QoneStrategy setSoLoadedFlag(boolean loaded) {
        return this;
    }

    public QoneStrategy setReportDomain(String url) {
        return this;
    }
}
