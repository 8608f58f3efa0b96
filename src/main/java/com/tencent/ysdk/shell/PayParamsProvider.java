package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.FrameworkContext;

/**
 * Billing parameters of a QQ login: the offer id of ysdkconf.ini and the QQ session kind.
 */
public class PayParamsProvider {
    public static String getOfferId() {
        return FrameworkContext.getInstance().getOfferId();
    }

    public static String getSessionType() {
        return "kp_actoken";
    }

    public static String getSessionId() {
        return "openid";
    }
}
