/*
 * Reads the pop-up's fields from the JSON at each call rather than copying them, using opt lookups
 * so a missing key gives "", 0 or false instead of an exception. couponReceived is the one field
 * not taken from the JSON: it starts false, is set by the caller once the coupon is claimed, and
 * PayPopReporter sends it with every event.
 */
package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * A pop-up on the pay page, from the message server's JSON: show type 1 a coupon to claim,
 * 2 an image that jumps to a tab.
 */
public class PayPopInfo {
    private final JSONObject json;
    private boolean couponReceived;

    public PayPopInfo(JSONObject json) {
        this.json = json;
    }

    public String getTitle() { return json.optString("title"); }
    public String getButtonText() { return json.optString("button_text"); }
    public String getReceivedButtonText() { return json.optString("received_button_text"); }
    /**
     * Per the class comment, 1 means a coupon to claim and 2 an image that jumps to a tab; other
     * values reach callers unchanged.
     */
    public int getShowType() { return json.optInt("show_type"); }
    public String getSubTitle() { return json.optString("sub_title"); }
    public String getValue() { return json.optString("value"); }
    public String getThreshold() { return json.optString("threshold"); }
    public String getImageUrl() { return json.optString("image_url"); }
    public boolean isAutoClose() { return json.optBoolean("auto_close"); }
    public int getAutoCloseSeconds() { return json.optInt("auto_close_seconds"); }
    public String getMessageId() { return json.optString("message_id"); }
    public int getCouponId() { return json.optInt("coupon_id"); }
    public String getJumpUrl() { return json.optString("jump_url"); }

    public boolean isCouponReceived() {
        return couponReceived;
    }

    public void setCouponReceived(boolean couponReceived) {
        this.couponReceived = couponReceived;
    }
}
