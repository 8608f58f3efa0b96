/*
 * Declares what a login dialog offers: attaching config and callback, starting and restarting, a
 * loading indicator, and hiding, dismissing and lifecycle notices.
 */
package com.tencent.ysdk.module.user;

import android.app.Activity;

import com.tencent.ysdk.framework.login.YsdkLoginConfig;

/** The login dialog of the SDK. */
public interface IYSDKLoginUi {
    void attachLoginUiConfig(YsdkLoginConfig config);

    void setLoginUiCallback(IYsdkLoginUiCallback callback);

    void startLogin(Activity activity);

    void restartLogin();

    void showLoading();

    void hideLoading();

    void hideLoginUi();

    void dismissLoginUi();

    void onLoginUiClose();

    void onActivityDestroy();
}
