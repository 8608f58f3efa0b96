/*
 * Sends the tips bubble's events: each public method picks an event name and hands the bubble's
 * info to report, which builds params with the message id, business id and scene, plus a button
 * entry for button events, and reports them with code 0 and the bubble's content.
 */
package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

/** Show and click events of the floating icon's tips bubble. */
public class FloatingTipsReporter {

    private static void report(String event, IconInfo info, String extraKey, String extraValue) {
        Map<String, String> params = new HashMap<>();
        params.put("msgId", info.getMessageId());
        params.put("bussinessId", String.valueOf(info.getBussinessId()));
        params.put("scene", info.getScene());
        // Without an extra key no extra entry is added.
        if (extraKey != null) {
            params.put(extraKey, extraValue);
        }
        EventReporter.reportEvent(event, 0, info.getContent(), params);
    }

    public static void reportShow(IconInfo info) {
        report("YSDK_Tips_Show", info, null, null);
    }

    public static void reportButtonShow(IconInfo info, String buttonText) {
        report("YSDK_Tips_Button_Show", info, "button", buttonText);
    }

    public static void reportButtonClick(IconInfo info, String buttonText) {
        report("YSDK_Tips_Button_Click", info, "button", buttonText);
    }

    public static void reportIconClick(IconInfo info) {
        report("YSDK_Tips_Icon_Click", info, null, null);
    }

    public static void reportBackClick(IconInfo info) {
        report("YSDK_Tips_Back_Click", info, null, null);
    }
}
