package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Asks the YSDK server for the carrier gateways of the one-click phone login; the callback gets
 * a GwUrlResult.
 */
public class GwUrlRequest extends BaseRequest {
    public GwUrlRequest(ResponseCallback callback) {
        super("/phone/gw_url", null, callback);
    }

    @Override
    public String buildUrl() {
        try {
            return getBaseUrl() + "?" + buildCommonParams(ePlatform.Phone, "").substring(1);
        } catch (Exception e) {
            Logger2.error("YSDK.Phone", e);
            return getBaseUrl();
        }
    }

    @Override
    public BaseResponse newEmptyEntry() {
        return new GwUrlResult();
    }
}
