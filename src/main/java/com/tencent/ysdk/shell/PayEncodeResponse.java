package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * Answer of PayEncodeRequest: the pay request sealed by the YSDK server for the app store.
 */
public class PayEncodeResponse extends BaseResponse {
    public String encodedPayInfo = "";

    @Override
    public void parseJson(JSONObject json) {
        encodedPayInfo = json.optString("pay_info");
    }

    public boolean isFailed() {
        return ret != 0;
    }
}
