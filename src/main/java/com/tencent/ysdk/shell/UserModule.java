package com.tencent.ysdk.shell;

import android.app.Activity;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.YSDKLoginManager;
import com.tencent.ysdk.shell.framework.FrameworkContext;

/**
 * The "user" module: the login screen, from which the user picks QQ, WeChat or phone login, and
 * the hand-off of every login result to the cloud-game client (LoginResultHandler).
 */
public class UserModule extends BaseTask implements LoginHandler2 {
    public UserModule() {
        tag = "user";
    }

    @Override
    public void onStart() {
        UserManager.addLoginListener(new LoginListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                LoginResultHandler.getInstance().handleLoginResult(ret);
            }
        });
    }

    @Override
    public void startLogin(LoginRequest request, LoginCallback callback) {
        Activity activity = FrameworkContext.getInstance().getActivity();
        if (activity == null) {
            Logger2.error("YSDK.UserModule", "no activity for the login screen");
            if (callback != null) {
                callback.onLoginResult(0);
            }
            return;
        }
        YSDKLoginManager.getInstance().getLoginUi().startLogin(activity);
    }
}
