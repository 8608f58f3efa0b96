package com.tencent.ysdk.module.user;

import com.tencent.ysdk.shell.LoginUiImpl;

/** Owns the SDK's one login dialog, created on first use. */
public class YSDKLoginManager {
    private static volatile YSDKLoginManager instance;
    private IYSDKLoginUi loginUi;

    public static YSDKLoginManager getInstance() {
        if (instance == null) {
            synchronized (YSDKLoginManager.class) {
                if (instance == null) {
                    instance = new YSDKLoginManager();
                }
            }
        }
        return instance;
    }

    public synchronized IYSDKLoginUi getLoginUi() {
        if (loginUi == null) {
            loginUi = new LoginUiImpl();
        }
        return loginUi;
    }
}
