package com.tencent.ysdk.shell;

import org.json.JSONObject;

/** The ad info answer: its "data" object. */
public class AdInfoResponse extends BaseResponse {
    public JSONObject adInfo;

    @Override
    public void parseJson(JSONObject json) {
        adInfo = json.optJSONObject("data");
    }
}
