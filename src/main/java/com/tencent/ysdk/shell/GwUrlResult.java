/*
 * Parses the gateway answer into a gateway list, a token address list and a message id. The
 * getters return the fields' own lists, not copies.
 */
package com.tencent.ysdk.shell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of GwUrlRequest: {"gw_urls":[{"url","channel"}],"token_list":[url..],"msg_id":..}.
 * The token list holds the gateway addresses that hand out one-click tokens.
 */
public class GwUrlResult extends BaseResponse {
    public final List<GatewayUrl> gwUrls = new ArrayList<>();
    public final List<String> tokenList = new ArrayList<>();
    public String msgId = "";

    @Override
    public void parseJson(JSONObject json) {
        JSONArray urls = json.optJSONArray("gw_urls");
        // A missing "gw_urls" array leaves the list empty, because the null check sits in the loop
        // condition.
        for (int i = 0; urls != null && i < urls.length(); i++) {
            JSONObject url = urls.optJSONObject(i);
            gwUrls.add(new GatewayUrl(url.optString("url"), url.optString("channel")));
        }
        JSONArray tokens = json.optJSONArray("token_list");
        // Missing elements come back as "", so the token list keeps one string per array slot.
        for (int i = 0; tokens != null && i < tokens.length(); i++) {
            tokenList.add(tokens.optString(i));
        }
        // msgId becomes "" when the answer has no "msg_id".
        msgId = json.optString("msg_id");
    }

    public List<GatewayUrl> getGwUrls() {
        return gwUrls;
    }

    /** The first gateway's URL, "" with none. */
    public String getGwUrl() {
        return gwUrls.isEmpty() ? "" : gwUrls.get(0).getUrl();
    }

    public List<String> getTokenList() {
        return tokenList;
    }

    public String getMsgId() {
        return msgId;
    }

    @Override
    public String toString() {
        // Only the gateway count is shown; the token list is left out.
        return "GwUrlResult{ret=" + ret + ", gwUrls=" + gwUrls.size() + ", msgId=" + msgId + "}";
    }
}
