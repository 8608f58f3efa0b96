/*
 * Holds the privileges array from a parsed response.
 */
package com.tencent.ysdk.shell;

import org.json.JSONArray;
import org.json.JSONObject;

/** The user's privileges: the "data" array. */
public class PrivilegeInfoResult extends BaseResponse {
    public JSONArray privileges = new JSONArray();

    @Override
    public void parseJson(JSONObject json) {
        JSONArray data = json.optJSONArray("data");
        // A missing or non-array "data" keeps the earlier value, initially empty, so privileges is
        // never null.
        if (data != null) {
            privileges = data;
        }
    }
}
