package com.tencent.ysdk.shell;

import android.app.Activity;

import com.tencent.ysdk.module.user.IYSDKLoginUi;
import com.tencent.ysdk.module.user.IYsdkLoginPresenter;

/**
 * Drives the login screen: an auto login uses the kept login when there is one, else the
 * screen is shown.
 */
public class LoginPresenter implements IYsdkLoginPresenter {
    private IYSDKLoginUi ui;
    private Activity activity;

    @Override
    public void attachUi(IYSDKLoginUi ui) {
        this.ui = ui;
    }

    @Override
    public void startLogin(Activity activity) {
        this.activity = activity;
        if (UserManager.getInstance().getLoginRet().ret == 0) {
            UserManager.getInstance().loginWithRecord();
        } else {
            ui.restartLogin();
        }
    }

    @Override
    public void restartLogin(Activity activity) {
        this.activity = activity;
        Logger2.debug("YSDK.LoginPresenter", "login screen shown on " + activity);
    }
}
