package com.tencent.ysdk.shell;

import org.json.JSONObject;

/** A QQ user's profile: nickname and picture, for the user id asked about. */
public class QQUserInfoResponse extends BaseResponse {
    public final String userId;
    public String nickName = "";
    public String pictureUrl = "";

    public QQUserInfoResponse(String userId) {
        this.userId = userId;
    }

    @Override
    public void parseJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            nickName = data.optString("nickname", "");
            pictureUrl = data.optString("figureurl", "");
        }
    }
}
