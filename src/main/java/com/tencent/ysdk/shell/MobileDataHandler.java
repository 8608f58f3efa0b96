package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Handler for the "mobileData" network type, which has no extra fields to read from JSON.
 */
public class MobileDataHandler extends NetworkTypeHandler {
    @NonNull
    @Override
    public String getType() {
        return "mobileData";
    }

    @Override
    public void fillFromJson(JSONObject jsonObject) {
        // Intentionally empty.
    }
}
