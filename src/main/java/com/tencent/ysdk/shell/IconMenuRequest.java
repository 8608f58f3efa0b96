/*
 * Carries the user's platform, open id and access token into the GET URL. newEmptyEntry tells the
 * request layer to parse the answer as an IconMenuResponse for the callback.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/** Fetches the floating icon's config and menu ("/icon/get_icon_config") for the logged-in user. */
public class IconMenuRequest extends BaseRequest {
    public final ePlatform platform;
    public final String openId;
    public final String accessToken;

    public IconMenuRequest(ePlatform platform, String openId, String accessToken, ResponseCallback<IconMenuResponse> callback) {
        super("/icon/get_icon_config");
        this.platform = platform;
        this.openId = openId;
        this.accessToken = accessToken;
        this.responseCallback = callback;
    }

    @Override
    public BaseResponse newEmptyEntry() {
        return new IconMenuResponse();
    }

    @Override
    public String buildUrl() {
        try {
            // Only the token is encoded here. The common parameters are appended straight after
            // it, and their leading separator joins them; GwUrlRequest strips that character
            // because it places them right after "?".
            return getBaseUrl() + "?access_token=" + UrlEncoder.encode(accessToken) + buildCommonParams(platform, openId);
        } catch (Exception e) {
            Logger2.error("YSDK_ICON", "icon config url fail " + e);
            // On failure the URL is "" and the reason is logged under "YSDK_ICON".
            return "";
        }
    }
}
