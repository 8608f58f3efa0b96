package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Answer of the phone-number sign-in: the "mobileData" object holds the access token and the
 * serial number of the sign-in, beside the openid of the answer.
 */
public class MobileDataHandler extends NetworkTypeHandler {
    public String accessToken = "";
    public String serialNumber = "";

    @NonNull
    @Override
    public String getJsonKey() {
        return "mobileData";
    }

    @Override
    public void parseJsonBody(JSONObject jsonObject) {
        if (jsonObject != null) {
            accessToken = jsonObject.optString("access_token");
            serialNumber = jsonObject.optString("serial_number");
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
