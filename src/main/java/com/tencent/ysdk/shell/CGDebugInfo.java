/*
 * Turns a JSON debug string into a holder of guid, openid, deviceId and extraData values, readable
 * only through getters. Empty input or the literal "none" returns the shared NOT_CG_INFO instance.
 * Unparseable JSON is logged and returns a fresh instance whose fields keep their initial values.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import org.json.JSONObject;

public class CGDebugInfo {

    public static final CGDebugInfo NOT_CG_INFO = new CGDebugInfo();

    private String guid = "";
    private String deviceId = "";
    private String extraData = "";
    private String openId = "";

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getOpenId() {
        return openId;
    }

    public String getGuid() {
        return guid;
    }

    public static CGDebugInfo parse(String cgDebugStringInfo) {
        if (TextUtils.isEmpty(cgDebugStringInfo) || "none".equals(cgDebugStringInfo)) {
            return NOT_CG_INFO;
        }
        CGDebugInfo cgDebugInfo = new CGDebugInfo();
        try {
            JSONObject jsonObject = new JSONObject(cgDebugStringInfo);
            // optString returns an empty string for an absent key, so missing keys never leave a
            // field null.
            cgDebugInfo.guid = jsonObject.optString("guid");
            cgDebugInfo.openId = jsonObject.optString("openid");
            cgDebugInfo.deviceId = jsonObject.optString("deviceId");
            cgDebugInfo.extraData = jsonObject.optString("extraData");
        } catch (Exception e) {
            Logger2.error("YSDK_CG_LOGIN", "parseCGDebugInfo fail." + e.getMessage());
        }
        return cgDebugInfo;
    }
}
