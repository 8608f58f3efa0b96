package com.tencent.ysdk.shell;

/**
 * Told when the common loading indicator closes itself after its time-out.
 */
public interface LoadingCallback {
    void onTimeout();
}
