/*
 * Keeps one lazily created proxy that wraps a WGGameYSdkImp and turns an integer login type into a
 * YSDK platform. sharedInstance builds the object on its first call, and clear drops it so the
 * next call builds a fresh one. isInit reads WGGameYSdkImp's static flag rather than any state of
 * this object.
 */
package com.obratix.android.uo.imp;

import android.app.Activity;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.GameSdkProxyCommonImp;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.tencent.ysdk.framework.common.ePlatform;

public class GameSdkProxy extends GameSdkProxyCommonImp {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until sharedInstance first runs, and null again after clear.
     */
    public static GameSdkProxy instance;

    // 清除单实例对象
    public static void clear() {
        instance = null;
    }

    // 获取单实例对象
    public synchronized static GameSdkProxy sharedInstance()
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2674, new Class[0],
                GameSdkProxy.class);
        if (result.isSupported) {
            return (GameSdkProxy) result.result;
        }
        if (instance == null) {
            instance = new GameSdkProxy();
        }
        return instance;
    }

    // 构造函数
    public GameSdkProxy()
    {
        // The wrapped SDK object is handed to the base class, and login later reads it back as
        // gameSdk.
        super(new WGGameYSdkImp());
    }

    public boolean isInit() {
        return WGGameYSdkImp.isInit;
    }

    @Override
    public void login(Activity activity, int loginType)
    {
        if (PatchProxy.proxy(new Object[]{activity, Integer.valueOf(loginType)}, this, changeQuickRedirect, false, 2675,
                new Class[]{Activity.class, int.class}, void.class).isSupported) {
            return;
        }
        // gameSdk comes from the base class; when it is null, login does nothing and reports
        // nothing.
        WGGameYSdkImp g_gameSdk = (WGGameYSdkImp) gameSdk;
        if (g_gameSdk == null)
        {
            return;
        }

        // A type of 1 selects ePlatform.QQ and 2 selects ePlatform.WX; any other value calls the
        // login overload that takes no platform.
        if (loginType == 1) {
            g_gameSdk.login(activity, ePlatform.QQ);
        } else if (loginType == 2) {
            g_gameSdk.login(activity, ePlatform.WX);
        } else {
            g_gameSdk.login(activity);
        }
    }

}
