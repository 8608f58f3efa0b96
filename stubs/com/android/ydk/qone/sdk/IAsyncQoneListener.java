/* Stand-in for the Qone device-id SDK (com.android.ydk.qone.sdk): told when the ids are ready. */
package com.android.ydk.qone.sdk;

public interface IAsyncQoneListener {
    void onQoneDispatch(Qone qone);
}
