/*
 * Claims a pay-page coupon for a popup config id. The URL is assembled from the current login
 * state in UserManager. Both answers and errors become a PayCouponResponse handed to the optional
 * callback.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;

public class PayPageCouponRequest extends BaseRequest {

    private final int popupConfId;
    private final ResponseCallback callback;

    public PayPageCouponRequest(int popupConfId, ResponseCallback callback) {
        super("/msg/recv_pay_page_coupon");
        this.callback = callback;
        this.popupConfId = popupConfId;
    }

    @Override
    public void onResponse(int responseCode, HttpResponse3 response) {
        BaseResponse payCouponResponse = new PayCouponResponse();
        payCouponResponse.fill(responseCode, response);
        if (callback != null) {
            callback.onResult(payCouponResponse);
        }
    }

    @Override
    public void onError(int errCode, String err) {
        BaseResponse payCouponResponse = new PayCouponResponse();
        payCouponResponse.fill(errCode, err);
        if (callback != null) {
            callback.onResult(payCouponResponse);
        }
    }

    @Override
    public String buildUrl() {
        StringBuilder sb = new StringBuilder();
        // 获取登录态
        UserLoginRet loginRet = UserManager.getInstance().getLoginRet();
        String appId = "";
        int loginPlatform = 1;
        String payToken;
        // Platform 7 sends the pay token as access_token; every other platform sends the access
        // token.
        if (7 == loginRet.platform) {
            payToken = loginRet.getPayToken();
        } else {
            payToken = loginRet.getAccessToken();
        }
        ePlatform platform = ePlatform.getEnum(loginRet.platform);
        sb.append("?");
        sb.append("popup_conf_id")
                .append("=")
                .append(popupConfId)
                .append("&");
        sb.append("access_token")
                .append("=")
                .append(UrlEncoder.encode(payToken))
                .append("&");
        sb.append("openid")
                .append("=")
                .append(loginRet.open_id)
                .append("&");
        // WeChat logins send the WeChat app id with loginplatform 2, and QQ logins send the open
        // app id with 1. Any other platform sends an empty appid with 1, so WeChat yields
        // appid=<wx id>&loginplatform=2.
        if (platform == ePlatform.WX) {
            appId = FrameworkContext.getInstance().getWxAppId();
            loginPlatform = 2;
        } else if (platform == ePlatform.QQ) {
            appId = FrameworkContext.getInstance().getOpenAppId();
        }
        sb.append("appid")
                .append("=")
                .append(UrlEncoder.encode(appId))
                .append("&");
        sb.append("loginplatform")
                .append("=")
                .append(loginPlatform)
                .append("&");
        String openAppId = FrameworkContext.getInstance().getOpenAppId();
        sb.append("openappid")
                .append("=")
                .append(openAppId);
        // A failure here only prints the stack trace; the URL is still returned, without the
        // common parameters.
        try {
            sb.append(buildCommonParams(ePlatform.getEnum(loginRet.platform),
                    loginRet.open_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The query already starts with "?" inside sb, so the path is joined to it directly:
        // path?popup_conf_id=..&access_token=..&openid=..&appid=..&loginplatform=..&openappid=..<common
        // params>.
        return getPath() + sb.toString();
    }
}
