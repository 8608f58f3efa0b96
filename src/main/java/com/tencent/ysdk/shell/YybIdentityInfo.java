/*
 * Holds a small set of app-store identity strings read from JSON. parseFromCGInfo first takes a
 * nested JSON string from the cloud launch object's "yyb_extra" field, and parse reads the same
 * keys from an object directly. Missing keys become empty strings, and null or missing input
 * yields the shared EMPTY instance.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YybIdentityInfo {

    public String yybGuid = "";
    public String yybSourceGuid = "";
    public String yybOpenId= "";

    public String yybInfoJson = "";

    /**
     * Shared result for null or missing input. Its fields are public and mutable, so a write to it
     * changes what every later caller receives.
     */
    public static final YybIdentityInfo EMPTY = new YybIdentityInfo();

    public static YybIdentityInfo parseFromCGInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return YybIdentityInfo.EMPTY;
        }
        String tag = "YSDK_CG_LOGIN";
        Logger2.debug(tag, "parseFromCGInfo= " + jsonObject.toString());
        // yyb_extra holds JSON as a string, so it is parsed a second time below; optString yields
        // an empty string when the key is absent.
        String yybExtraStr = jsonObject.optString("yyb_extra");
        if (TextUtils.isEmpty(yybExtraStr)) {
            Logger2.debug(tag, "parseFromCGInfo yybExtraStr == null");
            return YybIdentityInfo.EMPTY;
        }

        YybIdentityInfo info = new YybIdentityInfo();
        try {
            JSONObject extraJson = new JSONObject(yybExtraStr);
            info.yybGuid = extraJson.optString("yybGuid", "");
            info.yybSourceGuid = extraJson.optString("yybSourceGuid", "");
            info.yybOpenId = extraJson.optString("openId", "");
            info.yybInfoJson = extraJson.optString("yybInfoJson", "");
        } catch (JSONException e) {
            Logger2.error(tag, "parseFromCGInfo fail " + e.getMessage());
        }
        return info;
    }

    public static YybIdentityInfo parse(JSONObject yybObj) {
        if (yybObj == null) {
            return EMPTY;
        }
        Logger2.debug("YSDK_CG_LOGIN", "parse= " + yybObj.toString());
        YybIdentityInfo info = new YybIdentityInfo();
        info.yybGuid = yybObj.optString("yybGuid", "");
        info.yybSourceGuid = yybObj.optString("yybSourceGuid", "");
        // The JSON key "openId" fills yybOpenId, matching parseFromCGInfo.
        info.yybOpenId = yybObj.optString("openId", "");
        info.yybInfoJson = yybObj.optString("yybInfoJson", "");
        return info;
    }

    public String getYybInfoJson() {
        return yybInfoJson;
    }

    public String getYybOpenId() {
        return yybOpenId;
    }

    public String getYybSourceGuid() {
        return yybSourceGuid;
    }



    @Override
    public String toString() {
        // The yybGuid field is printed under the label "guid", and the full info JSON is included
        // verbatim.
        return "YybIdentityInfo{" +
                "guid='" + yybGuid + '\'' +
                ", yybSourceGuid='" + yybSourceGuid + '\'' +
                ", yybOpenId='" + yybOpenId + '\'' +
                ", yybInfoJson='" + yybInfoJson + '\'' +
                '}';
    }
}
