/*
 * Lets an H5 game page reach login, payment and user-info queries through a JsBridge. Each start
 * method checks the enabled flag, then stores the bridge and a callback name, code and argument
 * for its kind (login, pay or relation). It then calls the SDK with this object as listener. When
 * the matching notification arrives, the send method turns the result into JSON, invokes the JS
 * callback and clears that slot. Each kind has one slot, so a second request before the reply
 * overwrites the first. Instance methods synchronize on the singleton.
 */
package com.tencent.ysdk.shell;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.web.jsbridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameJsManager implements UserListener, LoginListener, UserRelationListener, PayListener {
    /**
     * Created lazily by getInstance, which synchronizes on the class rather than on the instance.
     */
    public static H5GameJsManager instance = null;

    public JsBridge bridge;
    public String loginCallbackName;
    public int loginCallbackCode = 0;
    public String loginCallbackArg;
    public int relationCallbackCode = 0;
    public String relationCallbackName;
    public String relationCallbackArg;
    public int payCallbackCode = 0;
    public String payCallbackName;
    public String payCallbackArg;

    public synchronized static H5GameJsManager getInstance() {
        if (null == instance) {
            instance = new H5GameJsManager();
        }
        return instance;
    }

    /**
     * Starts false, so every start method returns silently, apart from a warning, until this
     * public flag is set.
     */
    public boolean enabled = false;

    /**
     * Needs a bridge plus a non-empty callback name and argument. A JSONException leaves a partly
     * filled object that is still sent.
     */
    private synchronized void sendPayResult(final PayRet ret) {
        if (null == bridge || TextUtils.isEmpty(payCallbackName) || TextUtils.isEmpty(payCallbackArg)) {
            return;
        }
        JSONObject resultJo = new JSONObject();
        try {
            resultJo.put("flag", ret.flag);
            resultJo.put("extend_info", ret.extendInfo);
            resultJo.put("platform", ret.platform);
            resultJo.put("pay_channel", ret.payChannel);
            resultJo.put("pay_reserve1", ret.payReserve1);
            resultJo.put("pay_reserve2", ret.payReserve2);
            resultJo.put("pay_reserve3", ret.payReserve3);
            resultJo.put("pay_state", ret.payState);
            resultJo.put("pay_provide_state", ret.provideState);
            resultJo.put("pay_real_save_num", ret.realSaveNum);
            resultJo.put("pay_ysdk_ext_info", ret.ysdkExtInfo);
            resultJo.put("pay_msg", ret.msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bridge.invokeJsCallback(payCallbackName, payCallbackCode, payCallbackArg, resultJo.toString());

        // Clearing the slot means a repeated pay notification for the same request finds it empty
        // and sends nothing.
        payCallbackName = null;
        payCallbackCode = 0;
        payCallbackArg = null;
    }

    /**
     * Same pattern as sendPayResult; the JSON carries the access and pay tokens and the user
     * identifiers.
     */
    private synchronized void sendLoginResult(final UserLoginRet ret) {
        if (null == bridge || TextUtils.isEmpty(loginCallbackName) || TextUtils.isEmpty(loginCallbackArg)) {
            return;
        }
        JSONObject resultJo = new JSONObject();
        try {
            resultJo.put("flag", ret.flag);
            resultJo.put("login_type", ret.getLoginType());
            resultJo.put("user_type", ret.getUserType());
            resultJo.put("access_token", ret.getAccessToken());
            resultJo.put("pay_token", ret.getPayToken());
            resultJo.put("reg_channel", ret.getRegChannel());
            resultJo.put("nick_name", ret.nick_name);
            resultJo.put("open_id", ret.open_id);
            resultJo.put("pf", ret.pf);
            resultJo.put("pf_key", ret.pf_key);
            resultJo.put("platform", ret.platform);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        bridge.invokeJsCallback(loginCallbackName, loginCallbackCode, loginCallbackArg, resultJo.toString());

        loginCallbackName = null;
        loginCallbackCode = 0;
        loginCallbackArg = null;
    }

    private synchronized void sendRelationResult(final UserRelationRet ret) {
        if (null == bridge || TextUtils.isEmpty(relationCallbackName) || TextUtils.isEmpty(relationCallbackArg)) {
            return;
        }
        JSONObject resultJo = new JSONObject();
        try {
            resultJo.put("flag", ret.flag);
            resultJo.put("info_type", ret.info_type);
            resultJo.put("platform", ret.platform);
            // Only the first person in the list is reported; with a null or empty list the JSON
            // holds only flag, info_type and platform.
            PersonInfo pi = (ret.persons != null && !ret.persons.isEmpty()) ? ret.persons.firstElement() : null;
            if (null != pi) {
                resultJo.put("nick_name", pi.nickName);
                resultJo.put("userid", pi.userId);
                resultJo.put("openid", pi.openId);
                resultJo.put("gender", pi.gender);
                resultJo.put("pic_l", pi.pictureLarge);
                resultJo.put("pic_m", pi.pictureMiddle);
                resultJo.put("pic_s", pi.pictureSmall);
                resultJo.put("country", pi.country);
                resultJo.put("province", pi.province);
                resultJo.put("city", pi.city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bridge.invokeJsCallback(relationCallbackName, relationCallbackCode, relationCallbackArg, resultJo.toString());

        relationCallbackName = null;
        relationCallbackCode = 0;
        relationCallbackArg = null;

    }

    @Override
    public synchronized void OnLoginNotify(UserLoginRet userLoginRet) {
        Logger2.debug("H5GameJSSDKManager ", "OnLoginNotify :" + userLoginRet.flag);
        if (TextUtils.isEmpty(loginCallbackName) || TextUtils.isEmpty(loginCallbackArg)) {
            return;
        }
        sendLoginResult(userLoginRet);
    }

    @Override
    public synchronized void OnWakeupNotify(WakeupRet wakeupRet) {
        Logger2.debug("H5GameJSSDKManager ", "OnWakeupNotify :" + wakeupRet.flag);
    }

    @Override
    public synchronized void OnRelationNotify(UserRelationRet userRelationRet) {
        Logger2.debug("H5GameJSSDKManager ", "OnRelationNotify :" + userRelationRet.flag);
        if (TextUtils.isEmpty(relationCallbackName) || TextUtils.isEmpty(relationCallbackArg)) {
            return;
        }
        sendRelationResult(userRelationRet);
    }

    /**
     * Pay notifications arrive here because the buy and recharge calls pass this object as
     * listener.
     */
    @Override
    public synchronized void OnPayNotify(PayRet payRet) {
        Logger2.debug("H5GameJSSDKManager ", "OnPayNotify :" + payRet.flag);
        if (TextUtils.isEmpty(payCallbackName) || TextUtils.isEmpty(payCallbackArg)) {
            return;
        }
        sendPayResult(payRet);
    }

    private boolean checkEnabled() {
        if (!enabled) {
            Logger2.warn("H5GameModule is closed ,set Config Enable first.");
        }
        return enabled;
    }

    /**
     * queryUri is not read here; login uses the platform UserManager picks.
     */
    public synchronized void startLogin(JsBridge bridge, Uri queryUri, int callbackCode, String callbackArg, String methodName) {
        if (!checkEnabled()) {
            return;
        }

        this.loginCallbackName = methodName;
        this.loginCallbackCode = callbackCode;
        this.loginCallbackArg = callbackArg;

        this.bridge = bridge;

        UserManager.getInstance().setUserListener((UserListener) this);
        UserManager.getInstance().login();
    }

    public synchronized void startBuyGoods(JsBridge bridge, Uri queryUri, int callbackCode, String callbackArg, String methodName) {
        if (!checkEnabled()) {
            return;
        }

        this.payCallbackName = methodName;
        this.payCallbackCode = callbackCode;
        this.payCallbackArg = callbackArg;

        this.bridge = bridge;

        // Item fields come from query parameters; a missing parameter leaves a null field.
        PayItem payItem = new PayItem();
        payItem.id = queryUri.getQueryParameter("itemid");            //商品ID
        payItem.name = queryUri.getQueryParameter("item_name");       //商品名称
        payItem.desc = queryUri.getQueryParameter("item_desc");       //商品描述
        String item_price = queryUri.getQueryParameter("item_price");
        // An absent or non-numeric price only logs a warning and leaves payItem.price at its
        // default, and the purchase still goes ahead.
        if (!TextUtils.isEmpty(item_price)) {
            try {
                payItem.price = Integer.parseInt(item_price);         //商品单价
            } catch (NumberFormatException e) {
                Logger2.warn("invalid item_price: " + item_price);
            }
        }
        String item_num = queryUri.getQueryParameter("item_num");
        if (!TextUtils.isEmpty(item_num)) {
            try {
                payItem.num = Integer.parseInt(item_num);             //商品数量
            } catch (NumberFormatException e) {
                Logger2.warn("invalid item_num: " + item_num);
            }
        }
        // UDP mode is off and the extension strings are fixed literals rather than values from the
        // page.
        boolean isUdp = false;
        String zoneId = queryUri.getQueryParameter("zoneid");       // 游戏角色zoneid
        String appKey = queryUri.getQueryParameter("midas_appkey"); // 米大师注册的APPKey
        String ysdkextstr = "ysdkExt";   // 扩展字段
        String midasExt = "midasExt";
        YSDKApi.buyGoods(isUdp, zoneId, payItem, appKey, null, midasExt, ysdkextstr, this);
    }

    public synchronized void startBuyGoodsByUrl(JsBridge bridge, Uri queryUri, int callbackCode, String callbackArg, String methodName) {
        if (!checkEnabled()) {
            return;
        }
        this.payCallbackName = methodName;
        this.payCallbackCode = callbackCode;
        this.payCallbackArg = callbackArg;

        this.bridge = bridge;

        String zoneId = queryUri.getQueryParameter("zoneid");       // 游戏角色zoneid
        String urlStr = queryUri.getQueryParameter("item_url"); //  生成的URL

        String ysdkextstr = "ysdkExt";   // 扩展字段

        // The item URL from the page is passed on as given, and the zone id may be null if the
        // parameter is absent.
        YSDKApi.buyGoods(zoneId, urlStr, null, ysdkextstr, this);
    }

    public synchronized void startRecharge(JsBridge bridge, Uri queryUri, int callbackCode, String callbackArg, String methodName) {
        if (!checkEnabled()) {
            return;
        }
        this.payCallbackName = methodName;
        this.payCallbackCode = callbackCode;
        this.payCallbackArg = callbackArg;

        this.bridge = bridge;

        String zoneId = queryUri.getQueryParameter("zoneid");       // 游戏角色zoneid
        // The save_value parameter is what goes to recharge as its second argument.
        String battleID = queryUri.getQueryParameter("save_value");

        boolean requireNative = false;
        String ysdkExt = "ysdkExt";   // 扩展字段
        YSDKApi.recharge(zoneId, battleID, requireNative, null,  ysdkExt, this);
    }

    public synchronized void loginWithLoginRecord(JsBridge bridge, Uri queryUri, int callbackCode, String callbackArg, String methodName) {
        if (!checkEnabled()) {
            return;
        }
        this.loginCallbackName = methodName;
        this.loginCallbackCode = callbackCode;
        this.loginCallbackArg = callbackArg;

        this.bridge = bridge;

        UserManager.getInstance().setUserListener((UserListener) this);
        // The stored login record is sent right after loginWithRecord starts. That clears the
        // login slot, so a later OnLoginNotify for this request is dropped unless a new one has
        // been set.
        UserManager.getInstance().loginWithRecord();

        // 获取登录票据记录并回传
        UserLoginRet loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);
        sendLoginResult(loginRet);
    }

    public synchronized void loginWithQQ(JsBridge bridge, Uri queryUri, int callbackCode, String callbackArg, String methodName) {
        if (!checkEnabled()) {
            return;
        }
        this.loginCallbackName = methodName;
        this.loginCallbackCode = callbackCode;
        this.loginCallbackArg = callbackArg;

        this.bridge = bridge;

        UserManager.getInstance().setUserListener((UserListener) this);
        UserManager.getInstance().login(ePlatform.QQ);
    }

    /**
     * Uses the relation slot, not the login slot, because the reply comes through OnRelationNotify
     * from the user-info query.
     */
    public synchronized void loginWithPlatform(JsBridge bridge, Uri queryUri, int callbackCode, String callbackArg, String methodName) {
        if (!checkEnabled()) {
            return;
        }
        this.relationCallbackName = methodName;
        this.relationCallbackCode = callbackCode;
        this.relationCallbackArg = callbackArg;

        this.bridge = bridge;

        UserManager.getInstance().setUserListener((UserListener) this);

        // 获取登录票据记录，登录成功时查询该平台的用户信息
        UserLoginRet loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);
        // The query runs only if the stored record has flag 0. Otherwise no callback is ever sent
        // and the relation slot stays pending.
        if (loginRet.flag == 0) {
            ePlatform platform = ePlatform.getEnum(loginRet.platform);
            UserManager.getInstance().queryUserInfo(platform, this);
        }
    }

    public synchronized void loginWithWX(JsBridge bridge, Uri queryUri, int callbackCode, String callbackArg, String methodName) {
        if (!checkEnabled()) {
            return;
        }
        this.loginCallbackName = methodName;
        this.loginCallbackCode = callbackCode;
        this.loginCallbackArg = callbackArg;

        this.bridge = bridge;

        UserManager.getInstance().setUserListener((UserListener) this);
        UserManager.getInstance().login(ePlatform.WX);
    }
}
