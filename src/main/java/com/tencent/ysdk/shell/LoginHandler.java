package com.tencent.ysdk.shell;

/**
 * Another way to log in, offered from a login screen.
 */
public interface LoginHandler {
    void login(LoginRequest request, Callback callback);
}
