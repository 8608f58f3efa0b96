/*
 * Base for responses whose data sits under one JSON key. parseResponse keeps openid after the base
 * parsing, and parseJson passes the object found under getJsonKey() to the subclass's
 * parseJsonBody.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public abstract class NetworkTypeHandler extends BaseResponse {

    public String openId;

    @Override
    public void parseResponse(HttpResponse3 response) {
        super.parseResponse(response);
        openId = response.optString("openid");
    }

    @NonNull
    public abstract String getJsonKey();

    public abstract void parseJsonBody(JSONObject body);

    @Override
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optJSONObject returns null when the key is missing or is not an object, so parseJsonBody
        // must accept null.
        JSONObject jsonBody = jsonObject.optJSONObject(getJsonKey());
        parseJsonBody(jsonBody);
    }

    public String getOpenId() {
        return openId;
    }
}
