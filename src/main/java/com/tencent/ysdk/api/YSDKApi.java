package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * The game's entry to YSDK: start-up, sign-in, payment and anti-addiction, all static.
 */
public class YSDKApi {
    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
    private static boolean antiAddictLogEnable;
    private static final UserLoginRet loginRecord = new UserLoginRet();

    public static void init(boolean autoLogin) {
    }

    public static void start() {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        antiAddictLogEnable = enable;
    }

    public static void setAntiAddictGameStart() {
    }

    public static void setAntiAddictGameEnd() {
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
    }

    public static void login(ePlatform platform) {
    }

    public static void logout() {
    }

    public static int getLoginRecord(UserLoginRet ret) {
        ret.copy(loginRecord);
        return ret.platform;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, PayListener listener) {
    }

    public static void buyGoods(String zoneId, String goodsTokenUrl, byte[] appResData, String ysdkExt,
                                PayListener listener) {
    }

    public static void buyGoods(boolean isUdp, String zoneId, PayItem payItem, String appKey, byte[] appResData,
                                String midasExt, String ysdkExt, PayListener listener) {
    }
}
