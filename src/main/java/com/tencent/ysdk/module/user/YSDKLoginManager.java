/*
 * Gives one shared manager through double-checked locking, and builds its login dialog lazily on
 * the first getLoginUi call.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.shell.LoginUiImpl;

/** Owns the SDK's one login dialog, created on first use offering QQ and WeChat. */
public class YSDKLoginManager {
    /**
     * volatile makes the fully built instance visible to threads that pass the first, unlocked
     * null check.
     */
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
            // This config offers QQ and WeChat, shows the close button, hides phone login, turns
            // auto login off and has no privacy info.
            loginUi.attachLoginUiConfig(new YsdkLoginConfig(new ePlatform[]{ePlatform.QQ, ePlatform.WX}, true, false, false, null));
        }
        return loginUi;
    }
}
