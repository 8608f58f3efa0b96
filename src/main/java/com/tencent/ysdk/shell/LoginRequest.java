package com.tencent.ysdk.shell;

/**
 * What a login flow is asked for: the login type (an ePlatform value) and whether only the login
 * is wanted, with no follow-up steps.
 */
public class LoginRequest {
    public int loginType;
    public boolean loginOnly;

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setLoginOnly(boolean loginOnly) {
        this.loginOnly = loginOnly;
    }
}
