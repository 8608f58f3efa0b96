/*
 * Collects a phone sign-in's results through a chained builder. Every string field starts empty
 * and autoLogin starts false, so a field left unset reads as "" rather than null.
 */
package com.tencent.ysdk.shell;

/**
 * A finished phone-number sign-in, handed to BaseDialog.reportLogin.
 */
public class LoginParams {
    public boolean autoLogin;
    public String openId = "";
    public String appId = "";
    public String accessToken = "";
    public String loginType = "";
    public String serialNumber = "";

    public static class Builder {
        /**
         * The builder fills this one instance in place, and build returns that same object.
         * Calling build twice gives the same object, and a setter called after build changes the
         * object already handed out.
         */
        private final LoginParams params = new LoginParams();

        public Builder setAutoLogin(boolean autoLogin) {
            params.autoLogin = autoLogin;
            return this;
        }

        public Builder setOpenId(String openId) {
            params.openId = openId;
            return this;
        }

        public Builder setAppId(String appId) {
            params.appId = appId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            params.accessToken = accessToken;
            return this;
        }

        public Builder setLoginType(String loginType) {
            params.loginType = loginType;
            return this;
        }

        public Builder setSerialNumber(String serialNumber) {
            params.serialNumber = serialNumber;
            return this;
        }

        public LoginParams build() {
            return params;
        }
    }
}
