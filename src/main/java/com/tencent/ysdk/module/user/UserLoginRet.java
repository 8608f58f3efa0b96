package com.tencent.ysdk.module.user;

/**
 * The result of a sign-in: ret 0 and flag 0 on success, else ret 1 with the error flag and msg.
 * platform is an ePlatform value; the tokens are the platform's access token and pay token.
 */
public class UserLoginRet {
    public int ret = 1;
    public int flag = -1;
    public String msg = "";
    public int errorCode;
    public int platform;
    public String open_id = "";
    public String nick_name = "";
    public String pf = "";
    public String pf_key = "";

    private String accessToken = "";
    private String payToken = "";
    private int loginType;
    private int userType;
    private String regChannel = "";

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getUserType() {
        return userType;
    }

    public String getRegChannel() {
        return regChannel;
    }

    /** Makes this a copy of other; a null other leaves this unchanged. */
    public void copy(UserLoginRet other) {
        if (other == null) {
            return;
        }
        ret = other.ret;
        flag = other.flag;
        msg = other.msg;
        errorCode = other.errorCode;
        platform = other.platform;
        open_id = other.open_id;
        nick_name = other.nick_name;
        pf = other.pf;
        pf_key = other.pf_key;
        accessToken = other.accessToken;
        payToken = other.payToken;
        loginType = other.loginType;
        userType = other.userType;
        regChannel = other.regChannel;
    }

    @Override
    public String toString() {
        return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", platform=" + platform
                + ", open_id=" + open_id + ", nick_name=" + nick_name + ", pf=" + pf + ", loginType=" + loginType + "}";
    }
}
