package com.tencent.ysdk.shell;

/**
 * The login screen's name for LoadingCallback: its time-out hook is onTimeoutDismiss.
 */
public interface LoadingTimeoutListener extends LoadingCallback {
    void onTimeoutDismiss();

    @Override
    default void onTimeout() {
        onTimeoutDismiss();
    }
}
