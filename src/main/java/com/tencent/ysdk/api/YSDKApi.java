/*
 * Static entry point of the SDK for the game. init finds the Application (from FrameworkContext,
 * or else by reflection), registers lifecycle tracking, initialises UpdateManager and stores the
 * auto-login flag. start then loads and initialises the registered modules and may log in again
 * from the saved record, so init is expected to run before start. Later calls look up a module by
 * name in ModuleRegistry and forward to it: login and sign-out go through UserManager and the QQ
 * and WX modules, payment through "pay" and anti-addiction through "antiAddiction". The duration
 * of each init step is recorded with YSDKInitProvider.addStat.
 */
package com.tencent.ysdk.api;

import android.app.Application;
import android.content.Intent;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.AntiAddictionModule;
import com.tencent.ysdk.shell.BaseTask;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.ModuleRegistry;
import com.tencent.ysdk.shell.PayModule;
import com.tencent.ysdk.shell.QqLoginModule;
import com.tencent.ysdk.shell.UpdateManager;
import com.tencent.ysdk.shell.UserManager;
import com.tencent.ysdk.shell.WxLoginModule;
import com.tencent.ysdk.shell.framework.AppLifecycle;
import com.tencent.ysdk.shell.framework.FrameworkContext;

/**
 * The game's entry to YSDK, all static. init ties the SDK to the application (registered at
 * start-up by YSDKInitProvider), start loads the default modules; the other calls go to the
 * modules: sign-in through UserManager and the login modules, payment through "pay",
 * anti-addiction through "antiAddiction".
 */
public class YSDKApi {
    /**
     * Written only by init and read by start; if start runs without init, the flag stays false and
     * no automatic login happens.
     */
    private static boolean autoLogin;

    public static void init(boolean autoLoginOnStart) {
        long start = System.currentTimeMillis();
        Application application = FrameworkContext.getInstance().getApplication();
        if (application == null) {
            // YSDKInitProvider did not run (not declared, or a host that starts no providers).
            application = currentApplication();
        }
        // Both lookups failed, so the call is logged and returns, leaving the lifecycle tracking,
        // UpdateManager and the auto-login flag untouched.
        if (application == null) {
            Logger2.error("YSDK", "init: no application; declare YSDKInitProvider in the manifest");
            return;
        }
        AppLifecycle.register(application);
        UpdateManager.getInstance().init(application);
        autoLogin = autoLoginOnStart;
        // Stored under step "init" with the elapsed milliseconds; the early return above records
        // nothing.
        YSDKInitProvider.addStat("init", System.currentTimeMillis() - start);
    }

    public static void start() {
        long start = System.currentTimeMillis();
        ModuleRegistry registry = ModuleRegistry.getInstance();
        registry.loadDefaultModules();
        registry.getModule("bugly");
        registry.getModule("antiAddiction");
        registry.initAllModules();
        YSDKInitProvider.addStat("start", System.currentTimeMillis() - start);
        // Automatic login happens only when init asked for it and the stored login result has ret
        // 0; loginWithRecord then signs in from that record.
        if (autoLogin && UserManager.getInstance().getLoginRet().ret == 0) {
            UserManager.getInstance().loginWithRecord();
        }
    }

    public static void setUserListener(UserListener listener) {
        UserManager.getInstance().setUserListener(listener);
    }

    public static void login(ePlatform platform) {
        UserManager.getInstance().login(platform);
    }

    /** Signs out of the platform and forgets the login. */
    public static void logout() {
        // The QQ sign-out runs only if the registered user_qq module is a QqLoginModule;
        // instanceof is also false for null.
        BaseTask qq = module("user_qq");
        if (qq instanceof QqLoginModule) {
            ((QqLoginModule) qq).logout();
        }
        // The anti-addiction session is ended before UserManager forgets the login.
        setAntiAddictGameEnd();
        UserManager.getInstance().logout();
    }

    /** Fills ret with the current login (ret 1 when nobody is logged in); returns its platform. */
    public static int getLoginRecord(UserLoginRet ret) {
        return UserManager.getInstance().getLoginRecord(ret);
    }

    /** Hands an activity result to the login modules that wait for one. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseTask qq = module("user_qq");
        // A result that the QQ module reports as handled (true) is not passed on to the WX module.
        if (qq instanceof QqLoginModule && ((QqLoginModule) qq).onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        BaseTask wx = module("user_wx");
        if (wx instanceof WxLoginModule) {
            ((WxLoginModule) wx).onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, PayListener listener) {
        // All three payment calls go through payModule: when pay is not loaded, the listener has
        // already been notified and nothing else happens.
        PayModule pay = payModule(listener);
        if (pay != null) {
            pay.recharge(zoneId, saveValue, isCanChange, appResData, ysdkExt, listener);
        }
    }

    public static void buyGoods(String zoneId, String goodsTokenUrl, byte[] appResData, String ysdkExt,
                                PayListener listener) {
        PayModule pay = payModule(listener);
        if (pay != null) {
            pay.buyGoods(zoneId, goodsTokenUrl, appResData, ysdkExt, listener);
        }
    }

    public static void buyGoods(boolean isUdp, String zoneId, PayItem payItem, String appKey, byte[] appResData,
                                String midasExt, String ysdkExt, PayListener listener) {
        PayModule pay = payModule(listener);
        if (pay != null) {
            pay.buyGoods(isUdp, zoneId, payItem, appKey, appResData, midasExt, ysdkExt, listener);
        }
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        // Each anti-addiction call below does nothing when that module is missing or of another
        // type, and the caller gets no notice.
        AntiAddictionModule anti = antiAddiction();
        if (anti != null) {
            anti.setAntiAddictListener(listener);
        }
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        AntiAddictionModule anti = antiAddiction();
        if (anti != null) {
            anti.setAntiRegisterWindowCloseListener(listener);
        }
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        AntiAddictionModule anti = antiAddiction();
        if (anti != null) {
            anti.setLogEnable(enable);
        }
    }

    public static void setAntiAddictGameStart() {
        AntiAddictionModule anti = antiAddiction();
        if (anti != null) {
            anti.onGameStart();
        }
    }

    public static void setAntiAddictGameEnd() {
        AntiAddictionModule anti = antiAddiction();
        if (anti != null) {
            anti.onGameEnd();
        }
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
        AntiAddictionModule anti = antiAddiction();
        if (anti != null) {
            anti.reportExecute(ret, timestamp);
        }
    }

    private static Application currentApplication() {
        try {
            // Reads the current Application through ActivityThread.currentApplication by
            // reflection; any reflection failure gives null, which init then handles.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static BaseTask module(String name) {
        return ModuleRegistry.getInstance().getModule(name);
    }

    private static AntiAddictionModule antiAddiction() {
        BaseTask anti = module("antiAddiction");
        // Returns null when the module is absent or not an AntiAddictionModule, so callers only
        // need a null check.
        return anti instanceof AntiAddictionModule ? (AntiAddictionModule) anti : null;
    }

    /** The pay module, or null after telling the listener that payment is not set up. */
    private static PayModule payModule(PayListener listener) {
        BaseTask pay = module("pay");
        if (pay instanceof PayModule) {
            return (PayModule) pay;
        }
        // Without a listener, a missing pay module goes unreported.
        if (listener != null) {
            PayRet ret = new PayRet();
            // The listener gets a PayRet with flag 4999 and a message naming the missing
            // configuration, delivered synchronously on the caller's thread.
            ret.flag = 4999;
            ret.msg = "pay module not loaded (no OFFER_ID in ysdkconf.ini?)";
            listener.OnPayNotify(ret);
        }
        return null;
    }
}
