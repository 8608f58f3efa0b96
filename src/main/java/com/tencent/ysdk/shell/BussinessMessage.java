/*
 * Turns one JSON message object into a message id plus a MsgItem for the message box; parse is the
 * only place the item is set, so a message built any other way returns null from toMsgItem.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.msgbox.MsgItem;

import org.json.JSONObject;

/** A business message (bussiness_id 10) of the message list's data_v2, shown as a pop window. */
public class BussinessMessage {
    private String messageId = "";
    private MsgItem item;

    public static BussinessMessage parse(JSONObject json) {
        BussinessMessage message = new BussinessMessage();
        message.messageId = json.optString("message_id", "");
        MsgItem item = new MsgItem();
        item.setMessageId(message.messageId);
        // A missing or non-numeric bussiness_id gives "10"; the id is kept as text, e.g. 12
        // becomes "12".
        item.setBussinessId(String.valueOf(json.optInt("bussiness_id", 10)));
        item.setTitle(json.optString("title", ""));
        // toast_text fills the item's text and unfold_icon_image its background picture; absent
        // keys become empty strings.
        item.setText(json.optString("toast_text", ""));
        item.setBgPicUrl(json.optString("unfold_icon_image", ""));
        item.setPushButtonText(json.optString("button_text", ""));
        item.setPushButtonUrl(json.optString("jump_url", ""));
        message.item = item;
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public MsgItem toMsgItem() {
        return item;
    }
}
