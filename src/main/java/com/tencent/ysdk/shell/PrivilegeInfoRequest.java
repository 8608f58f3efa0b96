/*
 * Requests privilege info for a signed-in user from the /icon/privilege/get_privilege_info path.
 * buildRequestUrl assembles the query from the app id for the platform, the URL-encoded access
 * token and the common parameters. Success and failure are both wrapped in a PrivilegeInfoResult
 * and passed to the listener, if one is set.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.FrameworkContext;

public class PrivilegeInfoRequest extends BaseRequest {
    public final String openId;
    public final String accessToken;
    public final ePlatform platform;
    public ResponseCallback listener;

    public PrivilegeInfoRequest(ePlatform platform, String openId, String accessToken, ResponseCallback listener) {
        super("/icon/privilege/get_privilege_info");
        this.openId = openId;
        this.accessToken = accessToken;
        this.platform = platform;
        this.listener = listener;
    }

    /**
     * WX maps to the WeChat app id and QQ to the QQ app id; any other platform gives an empty
     * appid value.
     */
    private String getPlatformToken() {
        if (platform == ePlatform.WX) {
            return FrameworkContext.getInstance().getWxAppId();
        } else if (platform == ePlatform.QQ) {
            return FrameworkContext.getInstance().getQqAppId();
        }
        return "";
    }

    @Override
    public void onRequestSuccess(int status, HttpResponse3 response) {
        Logger2.info("GetPrivilegeInfo", "ObtainCouponRequest onRequestSuccess:" + response);
        BaseResponse baseResponse = new PrivilegeInfoResult();
        baseResponse.setSuccess(status, response);
        if (listener != null) {
            listener.onResponse(baseResponse);
        }
    }

    @Override
    public void onRequestFailure(int status, String msg) {
        Logger2.info("GetPrivilegeInfo", "ObtainCouponRequest onRequestFailure:" + msg);
        BaseResponse baseResponse = new PrivilegeInfoResult();
        baseResponse.setFailure(status, msg);
        if (listener != null) {
            listener.onResponse(baseResponse);
        }
    }

    @Override
    public String buildRequestUrl() {
        String url = "";
        final StringBuilder buffer = new StringBuilder();
        // The query starts with "&", so the URL takes the form base?&appid=...&access_token=...
        // followed by the common parameters.
        buffer.append("&").append("appid").append("=").append(getPlatformToken())
                .append("&")
                .append("access_token").append("=").append(UrlEncoder.encode(accessToken));

        try {
            buffer.append(buildCommonParams(platform, openId));
        } catch (final Exception e) {
            e.printStackTrace();
            Logger2.warn("YSDK_DOCTOR", "获取URL通用参数异常");
            // If the common parameters cannot be built, an empty string is returned instead of a
            // partial URL.
            return url;
        }
        url = getBaseUrl() + "?" + buffer.toString();
        // 不记录含access_token的完整URL
        Logger2.info("GetPrivilegeInfo", "ObtainCouponRequest url:" + getBaseUrl());

        return url;
    }
}
