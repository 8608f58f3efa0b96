/*
 * Parses a message-box server reply and drives the toasts and the credit and authorization flow
 * that follow from it. For code 0, onMsgListResponse runs four independent parsers. They fill
 * msgItems, the pay-guide fields, the toast data with creditStatus, and the score state. The
 * data_v2 parser picks a display path by business id; for id 9, the toast's button starts a credit
 * query or an authorization request. The callbacks of those requests, including
 * CreditQueryCallback and CreditQueryInnerCallback, come back through the static trigger methods
 * to show a result toast, report it, and refresh. The scene must be set before a reply is parsed.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息盒子模块
 */
public class MsgBoxModule extends BaseResponse {
    // 消息列表响应，json格式
    public String msgListJson = "";

    /**
     * Maps message id to MsgItem. Items with the same id overwrite each other, and an item without
     * an id is stored under the empty string.
     */
    public HashMap msgItems = new HashMap();

    // ----------------与充值引导相关--------------------
    // 是否可充值(引导)
    public boolean payEnabled = true;
    /**
     * Parsed from the pay_data object with the same field rules as list items; stays null while no
     * pay_data has been parsed.
     */
    public MsgItem payMsgItem = null;

    /**
     * Taken from ext_map.yyd_score_msg_state, and 0 when that key is absent.
     */
    public int yydScoreState = 0;

    // 高会引导
    public int creditStatus = 0;
    /**
     * Copied from message_content by parseToastData; onCollapseToast also passes it as a report
     * argument.
     */
    public String messageContent = "";

    // 场景
    public String scene = "";
    // toast数据
    public IconInfo toastData;

    /**
     * 解析消息条目
     *
     * @param jsonObject jsonObject
     * @return MsgItem
     */
    private MsgItem parseMsgItem(final JSONObject jsonObject) {
        // Every missing field gets a default of an empty string or 0, so a partial object still
        // yields an item.
        MsgItem msgItem = new MsgItem();
        msgItem.setBgPicUrl(jsonObject.optString("bg_pic_url", ""));
        msgItem.setH5Url(jsonObject.optString("h5_url", ""));
        msgItem.setMessageId(jsonObject.optString("message_id", ""));
        msgItem.setMessageType(jsonObject.optInt("message_type", 0));

        msgItem.setPushButtonText(jsonObject.optString("push_button_text", ""));
        msgItem.setPushButtonUrl(jsonObject.optString("push_button_url", ""));

        msgItem.setShowDelaySec(jsonObject.optInt("show_delay_sec", 0));
        msgItem.setShowAfterSec(jsonObject.optLong("show_after_sec", 0));
        msgItem.setShowFrequency(jsonObject.optInt("show_frequency", 0));
        msgItem.setEndTime(jsonObject.optLong("end_time", 0));
        msgItem.setShowType(jsonObject.optInt("show_type", 0));

        msgItem.setText(jsonObject.optString("text", ""));
        msgItem.setTitle(jsonObject.optString("title", ""));

        msgItem.setBussinessId(jsonObject.optString("bussiness_id", ""));
        msgItem.setDuration(jsonObject.optLong("duration_time",0));

        // The close action is attached only when action_after_close is a JSON object; its type and
        // text are set only if present.
        if (!jsonObject.has("action_after_close")) {
            return msgItem;
        }

        JSONObject actionObject = jsonObject.optJSONObject("action_after_close");
        if (actionObject == null) {
            return msgItem;
        }
        MsgItem.MsgAction action = new MsgItem.MsgAction();

        if (actionObject.has("type")) {
            action.setActionType(actionObject.optInt("type"));
        }
        if (actionObject.has("text")) {
            action.setText(actionObject.optString("text"));
        }
        msgItem.setMsgAction(action);

        return msgItem;
    }

    private void parseToastData(JSONObject response) {
        // Replaces any earlier toast data, with defaults applied per missing key. For example, a
        // missing countdown_seconds gives 5. The toast counts as collapsed when is_toast_collapsed
        // is missing or 1, and as not collapsed for any other value.
        toastData = new IconInfo();
        toastData.setToastType(response.optInt("toast_type", 1));
        toastData.setButtonText(response.optString("button_text", "去领取"));
        toastData.setToastText(response.optString("toast_text", ""));
        toastData.setHighlightText(response.optString("toast_text_highlight_text", ""));
        toastData.setHighlightColor(response.optString("toast_text_highlight_color", "#FFDD20"));
        toastData.setUnfoldIconImage(response.optString("unfold_icon_image", ""));
        toastData.setJumpUrl(response.optString("jump_url", ""));
        int isCollapsed = response.optInt("is_toast_collapsed", 1);
        toastData.setCollapsed(isCollapsed == 1 ? true : false);
        toastData.setCountdownSeconds(response.optInt("countdown_seconds", 5));
        toastData.setCollapseIconImage(response.optString("collapse_icon_image", ""));
        toastData.setCollapseJumpUrl(response.optString("collapse_toast_jump_url", ""));
        toastData.setRestoreDefaultTime(response.optInt("restore_default_time", 10));

        toastData.setMessageId(response.optString("message_id",""));
        this.messageContent = response.optString("message_content", "");
        toastData.setMessageContent(messageContent);
        toastData.setBussinessId(response.optInt("bussiness_id",0));
        // scene is read at parse time, so setScene must run before the reply arrives.
        toastData.setScene(getScene());
    }

    /**
     * Each parser catches its own errors and returns a flag that is ignored here, so a bad section
     * does not stop the others.
     */
    private void parseAll(HttpResponse3 response) {

        // 解析消息列表
        parseMsgList(response);
        // 解析查询支付事件
        parsePayData(response);
        // 解析查询高会
        parseCreditData(response);
        // 解析月银钻消息
        parseScoreState(response);
    }

    /**
     * Handles only the first element of data_v2, which arrives as a JSON string. Returns true once
     * that element is handled, and false for a missing key, an empty array or a parse error.
     */
    private boolean parseCreditData(HttpResponse3 response) {
        String result = "parseJsonArray false";
        if (response.has("data_v2")) {
            try {

                String tempData = response.optString("data_v2");
                JSONArray jsonArray = new JSONArray(tempData);
                if (jsonArray.length() > 0) {
                    JSONObject responseArrayData = jsonArray.getJSONObject(0);
                    Logger2.info("YSDK_RSP", "iconTips:" + responseArrayData);
                    int bussinessId = 0;
                    // getJSONObject throws rather than returning null, so the element is non-null
                    // here.
                    if(responseArrayData!=null) {
                        parseToastData(responseArrayData);
                        bussinessId = responseArrayData.optInt("bussiness_id", 0);
                        creditStatus = responseArrayData.optInt("credit_status",0);
                    }
                    if(bussinessId==9){
                        // Reading the raw value with default 0 means a missing or non-positive
                        // countdown becomes 10, instead of parseToastData's default of 5.
                        if(responseArrayData.optInt("countdown_seconds",0)<=0){
                            toastData.setCountdownSeconds(10);
                        }

                        toastData.setToastType(3);
                        // In the paying scene the button is hidden and onCollapseToast takes over.
                        // In other scenes the toast and its click listener appear after 1500 ms.
                        if (scene.equals(Scene.Type.paying.name())) {
                            toastData.setShowButton(false);
                        } else {
                            toastData.setShowButton(true);
                        }

                        if (Scene.Type.paying.name().equals(scene)){
                            onCollapseToast();
                        } else {
                            ThreadManager.getInstance().postMainDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    registerListeners();
                                }
                            }, 1500);
                        }

                    }else if(bussinessId==10) {
                        // The message is always added to the manager. It is shown after 2000 ms,
                        // and only if its hashed id is not in the stored set and the payment proxy
                        // activity is on top and not finishing.
                        BussinessMessage bussinessMessage = BussinessMessage.parse(responseArrayData);
                        BussinessManager.getInstance().addMessage(bussinessMessage);
                        Set messageIds = getMessageIdSet();
                        Logger2.info("YSDK_RSP", "messageIds:" + messageIds);
                        if(messageIds.contains(ParseUtil.hashMessageId(bussinessMessage.getMessageId()))){
                            return true;
                        }
                        Activity activity = FrameworkContext.getInstance().getTopActivity();
                        if (activity != null && "com.tencent.midas.proxyactivity.APMidasPayProxyActivity"
                                .equals(activity.getClass().getName()) && !activity.isFinishing()) {
                            ThreadManager.getInstance().postMainDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RedDotManager.getInstance().clear();
                                    TipsManager.getInstance().setShowing(true);
                                    BussinessManager.getInstance().showMessage(FrameworkContext.getInstance().getTopActivity());
                                }
                            }, 2000);
                        }
                    } else {
                        // Any other business id shows the toast at once and asks for the next
                        // toast 2000 ms later.
                        RedDotManager.getInstance().showToast(toastData);
                        ThreadManager.getInstance().postMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RedDotManager.getInstance().showNext();
                            }
                        }, 2000);
                    }
                    return true;
                }
                return false;
            } catch (Exception e) {
                result += "Error:" + e.getMessage();
            }
        } else {
            result = response.toString();
        }
        Logger2.debug("YSDK MSGBOX", result);
        return false;
    }

    private void onCollapseToast() {

        // Only statuses 2, 3 and 4 act: they report, then after 1500 ms show the toast with
        // listeners if the payment proxy activity is still on top. Other statuses do nothing.
        switch (creditStatus){
            case 4:
            case 3:
            case 2:
                ReportUtils.reportMessageReturn(true,messageContent,String.valueOf(creditStatus),scene);
                ThreadManager.getInstance().postMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = FrameworkContext.getInstance().getTopActivity();
                        if (activity != null && "com.tencent.midas.proxyactivity.APMidasPayProxyActivity".equals(activity.getClass().getName())
                                && !activity.isFinishing()) {
                            RedDotManager.getInstance().clear();
                            TipsManager.getInstance().setShowing(true);
                            registerListeners();
                        }
                    }
                }, 1500);
                break;
            default:
                break;
        }
    }

    private Set getMessageIdSet() {
        // The stored value is a comma-joined list ending in a separator, so "a,b," gives
        // {"a","b"}; an empty value gives an empty set.
        String messageIds = (String) Prefs.get("message_id_set_key","");
        if (messageIds != null && !messageIds.isEmpty()) {
            // 去掉末尾的分隔符
            String matchSet = messageIds.substring(0, messageIds.length() - 1);
            return new HashSet(Arrays.asList(matchSet.split(",")));
        }
        return new HashSet();
    }


    private boolean parseMsgList(HttpResponse3 response) {
        String result = "parseJsonArray false";
        if (response.has("data")) {
            try {
                // data is itself a JSON string, and non-object entries are skipped. Any exception
                // is swallowed, and the placeholder result text is logged.
                JSONArray jsonArray = new JSONArray(response.optString("data"));

                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        MsgItem msgItem = parseMsgItem(jsonObject);
                        msgItems.put(msgItem.getMessageId(), msgItem);
                    }
                }
                return true;
            } catch (Exception e) {
            }
        } else {
            result = response.toString();
        }
        Logger2.debug("YSDK MSGBOX", result);
        return false;
    }

    private boolean parsePayData(HttpResponse3 response) {
        String result = response.toString();
        if (response.opt("pay_data") != null) {
            try {
                JSONObject o = new JSONObject(response.optString("pay_data", ""));
                // Only the string "1" enables paying. A missing key reads as "0", so pay_data
                // without pay_enable turns paying off, while a reply without pay_data keeps the
                // previous value.
                payEnabled = o.optString("pay_enable", "0").equals("1");

                payMsgItem = parseMsgItem(o);
                return true;
            } catch (Exception e) {
                result += "Error:" + e.getMessage();
            }
        }
        Logger2.debug("YSDK MSGBOX", result);
        return false;
    }

    private boolean parseScoreState(HttpResponse3 response) {
        String result = response.toString();
        if (response.opt("ext_map") != null) {
            try {
                JSONObject o = new JSONObject(response.optString("ext_map", ""));
                // A missing key resets the state to 0; a reply without ext_map keeps the previous
                // value.
                yydScoreState = o.optInt("yyd_score_msg_state", 0);
                return true;
            } catch (Exception e) {
                result += "Error:" + e.getMessage();
            }
        }
        Logger2.debug("YSDK MSGBOX", result);
        return false;
    }

    @Override
    public void onMsgListResponse(HttpResponse3 response) {
        // The raw reply is kept even when its code is non-zero.
        msgListJson = response.toString();
        Logger2.info("YSDK_RSP", "GetMsgListResponse:" + msgListJson);
        super.handleResponse(response);
        // code is the inherited field, read after handleResponse; only 0 leads to parsing.
        if (code == 0) {
            parseAll(response);
        } else {
            Logger2.debug("YSDK MSGBOX", response.toString());
        }
    }

    /**
     * 显示toast并注册按钮点击监听
     */
    private void registerListeners(){
        // Shows the current toast data and replaces the action listener; only action id 2 is
        // handled.
        RedDotManager.getInstance().showToast(toastData);
        RedDotManager.getInstance().setOnActionListener(new FloatingTipsView.OnTipsActionListener() {
            @Override
            public void onAction(int actionId) {
                switch (actionId) {
                    case 2:
                        // Status 4 starts the two-step query. Status 2 sends an authorization
                        // request of type 3, and any other status sends a type 1 request.
                        if (creditStatus == 4) {
                            triggerQueryCredit(MsgBoxModule.this);
                        } else {
                            //高会领取/授权
                            boolean needAuth = creditStatus == 2;
                            queryPayState(needAuth);
                        }
                        break;
                }
            }
        });
    }

    private void refreshLoginMsg() {
        // Only the login scene refreshes, and the refresh is posted to the main thread.
        if (scene.equals(Scene.Type.login.name())) {
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RedDotManager.getInstance().refresh();
                }
            });
        }
    }

    private void showMemberResult(String title, String content, int code) {
        // Result toasts appear only in the paying scene. Codes 5 and 6 add a highlighted phrase, 7
        // and 8 set only text, and any other code leaves the text unset.
        if(!scene.equals(Scene.Type.paying.name()))return;
        final IconInfo toastData = new IconInfo();
        toastData.setToastType(2);

        toastData.setUnfoldIconImage(title);
        toastData.setCountdownSeconds(3);

        toastData.setHighlightColor(content);
        toastData.setCollapsed(false);
        toastData.setBussinessId(9);
        switch (code){
            case 5:
                toastData.setToastText("会员激活成功 支付享返积分");
                toastData.setHighlightText("支付享返积分");
                break;
            case 7:
                toastData.setToastText("会员激活失败 请稍后尝试");
                break;
            case 8:
                toastData.setToastText("会员授权失败 请稍后尝试");
                break;
            case 6:
                toastData.setToastText("授权成功 支付享返积分");
                toastData.setHighlightText("支付享返积分");
                break;
        }

        // Shown after 1000 ms only if the payment proxy activity is on top now. The action
        // listener is set to null, so the handler from registerListeners no longer applies.
        Activity activity = FrameworkContext.getInstance().getTopActivity();
        if (activity != null && "com.tencent.midas.proxyactivity.APMidasPayProxyActivity"
                .equals(activity.getClass().getName())
                && !activity.isFinishing()) {
            ThreadManager.getInstance().postTempDelayed(new Runnable() {
                @Override
                public void run() {
                    RedDotManager.getInstance().showToast(toastData);
                    RedDotManager.getInstance().setOnActionListener(null);
                }
            },1000);
        }
    }

    /**
     * The static helpers let the callback classes reach private members; each one forwards to the
     * given instance.
     */
    public static void triggerRegisterListeners(MsgBoxModule msgBoxModule) {
        msgBoxModule.registerListeners();
    }

    public static void triggerShowMemberResult(MsgBoxModule msgBoxModule, String title, String content, int code) {
        msgBoxModule.showMemberResult(title, content, code);
    }

    public static String getSceneOf(MsgBoxModule msgBoxModule) {
        return msgBoxModule.scene;
    }

    public static IconInfo getToastData(MsgBoxModule msgBoxModule) {
        return msgBoxModule.toastData;
    }

    public static void triggerRefreshLoginMsg(MsgBoxModule msgBoxModule) {
        msgBoxModule.refreshLoginMsg();
    }

    /**
     * 高会查询
     */
    public static void triggerQueryCredit(MsgBoxModule msgBoxModule) {
        //高会引导查询高会
        msgBoxModule.queryCreditStatus();
    }

    private void queryCreditStatus() {
        // Each query gets a fresh two-slot array shared by both callbacks. Slot 0 comes from this
        // type 1 request and slot 1 from the follow-up type 3 request.
        final boolean[] results = new boolean[]{false, false};
        CreditRequest request = new CreditRequest(1, false,
                scene, new CreditQueryCallback(this,results));
        RequestQueue.getInstance().add(request);
    }

    public static void triggerQueryPayState(MsgBoxModule msgBoxModule,boolean authorize) {
        msgBoxModule.queryPayState(authorize);
    }

    private void queryPayState(final boolean authorize) {
        // Authorization uses request type 3; otherwise the request is type 1.
        final CreditRequest request = new CreditRequest(authorize ? 3 : 1,
                false, scene, new ResponseCallback() {
            @Override
            public void onResponse(Object resp) {
                onAuthorizeResult((CreditResponse) resp);
            }

            public void onAuthorizeResult(CreditResponse response) {
                String reportCode;
                String reportMessage;
                boolean payData;
                // Success shows code 6 when authorizing or 5 otherwise, with message 1. Failure
                // shows 8 or 7, with message 2 or 3. For example, a failed non-authorizing request
                // reports false, "7", "3".
                if (response.code == 0) {
                    int resultType;
                    if(authorize){
                        resultType = 6;
                    }else{
                        resultType = 5;
                    }

                    // toastData is read when the reply arrives, so it must already have been
                    // parsed from data_v2.
                    showMemberResult(toastData.getMessageContent(), toastData.getHighlightText(), resultType);
                    payData = true;
                    reportCode = String.valueOf(resultType);
                    reportMessage = String.valueOf(1);

                }else{
                    int resultType;
                    if(authorize){

                        resultType = 8;
                    }else{
                        resultType = 7;
                    }


                    showMemberResult(toastData.getMessageContent(), toastData.getHighlightText(), resultType);
                    payData = false;
                    reportCode = String.valueOf(resultType);
                    reportMessage = String.valueOf(authorize ? 2 : 3);

                }
                ReportUtils.reportMessageReturn(payData, reportCode, reportMessage, scene);
                refreshLoginMsg();
            }
        });
        RequestQueue.getInstance().add(request);

    }

    /**
     * Must be called before a reply is parsed, because parseToastData and parseCreditData read
     * scene at that time.
     */
    public void setScene(final String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    public String getMsgListJson() {
        return msgListJson;
    }

}
