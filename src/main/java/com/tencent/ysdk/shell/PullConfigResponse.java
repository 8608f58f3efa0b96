/*
 * Wraps a config pull response: onResponse lets the base class read the header into resultCode and
 * extracts the data section only when that code is 0.
 */
package com.tencent.ysdk.shell;

import org.json.JSONObject;

public class PullConfigResponse extends BaseResponse {
    public JSONObject gameActiveDurationConf;
    public String rawData;

    public String getRawData() {
        return this.rawData;
    }

    public JSONObject getGameActiveDurationConf() {
        return this.gameActiveDurationConf;
    }

    private void parseConfig(HttpResponse3 Response) {
        Logger2.i("PullNewConfigV2Response", "parsePullConfigResponseJson data = " + Response);
        // rawData keeps the data value as text even when it isn't a JSON object;
        // gameActiveDurationConf stays null unless data is an object with that key.
        if (Response != null && Response.has("data")) {
            JSONObject data = Response.optJSONObject("data");
            this.rawData = Response.optString("data");
            if (data == null) {
                return;
            }
            if (data.has("game_active_duration_report_conf")) {
                this.gameActiveDurationConf = data.optJSONObject("game_active_duration_report_conf");
            }
        }
    }

    @Override
    public void onResponse(HttpResponse3 response) {
        super.parseHeader(response);
        if (this.resultCode == 0) {
            parseConfig(response);
        } else {
            Logger2.w("PullNewConfigV2Response", "GetNewConfigV2Response failed: " + response);
        }
    }
}
