/* Stand-in for the Qone device-id SDK (com.android.ydk.qone.sdk). */
package com.android.ydk.qone.sdk;

import android.content.Context;

public interface IQoneSDK {
    QoneStrategy getStrategy();

    IQoneSDK setLogAble(boolean logAble);

    void init(Context context);

    Qone getQone();

    void getQone(IAsyncQoneListener listener);
}
