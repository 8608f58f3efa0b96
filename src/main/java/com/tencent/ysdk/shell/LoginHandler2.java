package com.tencent.ysdk.shell;

/**
 * A login flow (a platform's sign-in or the phone one-click login). startLogin starts it;
 * setCallback and begin are the flows' other starting points.
 */
public interface LoginHandler2 {
    void startLogin(LoginRequest request, LoginCallback callback);

    default void setCallback(LoginCallback callback) {
    }

    default void begin(LoginCallback callback) {
    }
}
