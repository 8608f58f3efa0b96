/*
 * Each public method sends one named event through EventReporter with code 0 and the label "pay
 * pop". The parameters are the message id, the show type as text and couponReceived as "true" or
 * "false", not the "1"/"0" form of ParseUtil.booleanToString.
 */
package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

/**
 * Events of the pay-page pop-up, each with the pop-up's message id and type.
 */
public class PayPopReporter {
    private static void report(String event, PayPopInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("messageId", info.getMessageId());
        params.put("showType", String.valueOf(info.getShowType()));
        params.put("couponReceived", String.valueOf(info.isCouponReceived()));
        EventReporter.reportEvent(event, 0, "pay pop", params);
    }

    public static void reportShow(PayPopInfo info) { report("YSDK_PayPop_Show", info); }
    public static void reportButtonShow(PayPopInfo info) { report("YSDK_PayPop_Button_Show", info); }
    public static void reportCloseClick(PayPopInfo info) { report("YSDK_PayPop_Close_Click", info); }
    public static void reportButtonClick(PayPopInfo info) { report("YSDK_PayPop_Button_Click", info); }
}
