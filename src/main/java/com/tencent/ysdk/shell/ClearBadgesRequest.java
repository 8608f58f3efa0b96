/*
 * Builds the request that asks the server to clear a badge for one target, then only logs the
 * outcome. The platform picks the app id. getUrl puts together app id, URL-encoded access token
 * and target, and logs that part with the token masked. It then appends the common parameters from
 * BaseRequest and joins the result with the base URL. Neither callback forwards anything.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.FrameworkContext;

public class ClearBadgesRequest extends BaseRequest{


    public final String openId;
    public final String accessToken;
    public final String target;
    public final ePlatform platform;

    public ClearBadgesRequest(String openId, String accessToken, ePlatform platform, String target) {
        super("/msg/clean_badges");
        this.openId = openId;
        this.accessToken = accessToken;
        this.target = target;
        this.platform = platform;
    }

    /**
     * WX gets the WeChat app id; every other platform, null included, falls back to the QQ app id.
     */
    private  String getAppId() {
        if (platform == ePlatform.WX) {
            return FrameworkContext.getInstance().getWxAppId();
        }
        return FrameworkContext.getInstance().getQqAppId();
    }

    @Override
    public void onSuccess(int code, HttpResponse3 httpResponse3) {
        Logger2.debug("清除红点成功 target = "+ this.target);
    }

    @Override
    public void onFailure(int code, String err) {
        Logger2.warn("清除红点失败 target = "+ this.target + " err = "+err);
    }

    @Override
    public String getUrl() {
        StringBuilder params = new StringBuilder();
        params.append("&");
        params.append("appid");
        params.append("=");
        params.append(getAppId());

        String encodedToken = UrlEncoder.encode(accessToken);
        params.append("&");
        params.append("access_token");
        params.append("=");
        params.append(encodedToken);

        params.append("&");
        params.append("target");
        params.append("=");
        params.append(this.target);

        // 日志中隐藏 access_token
        Logger2.debug(params.toString().replace("access_token=" + encodedToken, "access_token=***"));
        // Common parameters are added after the log line, so they never appear in it; if they
        // throw, the method returns an empty string instead of a partial URL.
        try {
            params.append(getCommonParams(platform, openId));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        // params begins with "&", so the result looks like
        // base?&appid=...&access_token=...&target=... followed by the common parameters.
        return getBaseUrl() + "?" + params.toString();
    }
}
