/*
 * Game event that carries phone-login gateway URLs and a message id. It serializes them as one
 * object, with the URL list under ysdkPhoneGwUrlList and the id under ysdkMsgId.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneOauthTokenListEvent extends GameEvent {
    public List<GatewayUrl> gatewayUrls;
    public String msgId;

    public PhoneOauthTokenListEvent(@NonNull List<GatewayUrl> gatewayUrls, String msgId) {
        this.gatewayUrls = gatewayUrls;
        this.msgId = msgId;
    }

    @Override
    public String eventName() {
        return "YSDK_PHONE_OAUTH_LOGIN_GET_TOKEN_LIST_EVENT";
    }

    @Override
    public String toJsonData() {
        JSONObject result = new JSONObject();
        JSONArray tokenList = new JSONArray();
        try {
            // Null entries and entries with empty URLs are dropped, so three entries with one null
            // and one empty URL give a one-item list. A null list throws, because only
            // JSONException is caught.
            for (GatewayUrl gatewayUrl : gatewayUrls) {
                if (gatewayUrl != null && !TextUtils.isEmpty(gatewayUrl.getUrl())) {
                    JSONObject tokenObj = new JSONObject();
                    tokenObj.put("url", gatewayUrl.getUrl());
                    tokenObj.put("channel", gatewayUrl.getChannel());
                    tokenList.put(tokenObj);
                }
            }
            result.put("ysdkPhoneGwUrlList", tokenList);
            result.put("ysdkMsgId", msgId);
        } catch (JSONException e) {
            // The partly built object is still returned after the failure.
            Logger2.info("YSDK", "getData " + Log.getStackTraceString(e));
        }
        return result.toString();
    }
}
