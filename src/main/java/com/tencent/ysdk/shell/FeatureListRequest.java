/*
 * Builds the request for the immersive icon's feature list: the URL carries the user's token, the
 * icon version held by ConfigManager and the common platform and open id params, and each reply is
 * parsed into a fresh IconConfigResponse from newEmptyEntry.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/** Fetches the immersive icon's feature list ("/icon/get_feature_list") for the logged-in user. */
public class FeatureListRequest extends BaseRequest {
    public final ePlatform platform;
    public final String openId;
    public final String token;

    public FeatureListRequest(ePlatform platform, String openId, String token, ResponseCallback callback) {
        super("/icon/get_feature_list");
        this.platform = platform;
        this.openId = openId;
        this.token = token;
        this.responseCallback = callback;
    }

    @Override
    public BaseResponse newEmptyEntry() {
        return new IconConfigResponse();
    }

    @Override
    public String buildUrl() {
        // The token and version are URL-encoded here; any exception while building is logged and
        // gives an empty URL instead of being thrown.
        try {
            return getBaseUrl() + "?access_token=" + UrlEncoder.encode(token) + "&icon_version="
                    + UrlEncoder.encode(ConfigManager.getInstance().getIconVersion()) + buildCommonParams(platform, openId);
        } catch (Exception e) {
            Logger2.error("YSDK IMMERSIVE ICON", "feature list url fail " + e);
            return "";
        }
    }
}
