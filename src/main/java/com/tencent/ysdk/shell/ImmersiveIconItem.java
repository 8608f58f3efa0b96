package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * One entry of the immersive icon's feature list: the game's tag (outer), the server's id
 * (inner), the page it opens, whether it carries a red dot, and the red dot's data.
 */
public class ImmersiveIconItem {
    private final String outerTag;
    private final String innerTag;
    private final String url;
    private final boolean red;
    private final String extraData;

    public ImmersiveIconItem(JSONObject json) {
        outerTag = json.optString("outer_tag", "");
        innerTag = json.optString("inner_tag", "");
        url = json.optString("url", "");
        red = json.optInt("is_red", 0) == 1;
        extraData = json.optString("extra_data", "");
    }

    public String getOuterTag() {
        return outerTag;
    }

    public String getInnerTag() {
        return innerTag;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRed() {
        return red;
    }

    public String getExtraData() {
        return extraData;
    }
}
