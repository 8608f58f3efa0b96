package com.tencent.ysdk.module.user;

import android.app.Activity;

/** Drives a login UI: starts the login flow or starts it again. */
public interface IYsdkLoginPresenter {
    void attachUi(IYSDKLoginUi ui);

    void startLogin(Activity activity);

    void restartLogin(Activity activity);
}
