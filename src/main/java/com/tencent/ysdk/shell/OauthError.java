package com.tencent.ysdk.shell;

/**
 * The error codes of the phone-number sign-in and their messages; any other code is unknown.
 */
public enum OauthError {
    NETWORK(-1, "网络异常，请稍后重试"),
    CAPTCHA(1001, "验证失败，请重试"),
    SMS_CODE(1002, "验证码错误"),
    SMS_LIMIT(1003, "验证码发送过于频繁，请稍后再试"),
    TOKEN(1004, "本机号码认证失败，请使用其他方式登录"),
    UNKNOWN(0, "登录失败");

    public final int code;
    public final String message;

    OauthError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static OauthError of(int code) {
        for (OauthError error : values()) {
            if (error.code == code && error != UNKNOWN) {
                return error;
            }
        }
        return UNKNOWN;
    }

    public static OauthError fromCode(int code) {
        return of(code);
    }

    public boolean isKnown() {
        return this != UNKNOWN;
    }

    /** The message with the error's serial number, e.g. "验证码错误(1002)". */
    public String getMessage(int serialNumber) {
        return message + "(" + serialNumber + ")";
    }
}
