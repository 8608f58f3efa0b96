package com.tencent.ysdk.shell;

import org.json.JSONObject;

/** The micro-download QR code answer: the code's url. */
public class MicroDownloadQrcodeResponse extends BaseResponse {
    public String qrcodeUrl = "";

    @Override
    public void parseJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            qrcodeUrl = data.optString("qrcode_url", "");
        }
    }
}
