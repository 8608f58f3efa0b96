package com.obratix.android.uo;

/** The SDK's own errors for a login or a payment that the user or the channel ended. */
public class ObraTixErrorCode {
    public static ObraTixError loginCancelled() {
        return new ObraTixError(-103, "取消登录");
    }

    public static ObraTixError payCancelled() {
        return new ObraTixError(-202, "取消支付");
    }

    public static ObraTixError payFailed() {
        return new ObraTixError(-200, "支付失败");
    }
}
