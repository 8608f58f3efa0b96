/*
 * Drives the login dialog. restartLogin builds a LoginDialog from a platform mask computed by
 * buildLoginDialogConfig and passes the activity to the presenter, while the dismiss and hide
 * methods tear the dialog down and report visibility through the ui callback. loginVisible is
 * shared state: a login listener clears it on success, and onTimeoutDismiss, the
 * LoadingTimeoutListener hook that showLoading hands to the loading indicator, logs out only while
 * it is still set. attachLoginUiConfig must run before startLogin for auto login or the configured
 * platforms to apply.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.user.IYSDKLoginUi;
import com.tencent.ysdk.module.user.IYsdkLoginPresenter;
import com.tencent.ysdk.module.user.IYsdkLoginUiCallback;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.AppLifecycle;
import com.tencent.ysdk.shell.framework.FrameworkContext;

public class LoginUiImpl implements IYSDKLoginUi, LoadingTimeoutListener {

    public IYsdkLoginPresenter presenter;

    public LoginDialog dialog;
    public YsdkLoginConfig config;
    public IYsdkLoginUiCallback callback;
    /**
     * Starts true and is cleared by a successful login, by onActivityDestroy and by
     * onTimeoutDismiss.
     */
    public boolean loginVisible = true;


    public LoginUiImpl() {
        presenter = new LoginPresenter();
        presenter.attachUi(this);
        // Stays registered for the life of this object; any result ends the sign-in's loading,
        // and only a non-null result with ret 0 clears loginVisible.
        UserManager.addLoginListener(new LoginListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                hideLoading();
                if (ret != null && ret.ret == 0) {
                    loginVisible = false;
                    Logger2.info("YSDK.YSDKLoginUi", "login success");
                }
            }
        });
    }


    private void notifyVisibilityChanged(boolean visible) {
        if (callback != null) {
            callback.onLoginUiVisibleChanged(visible);
        }
    }

    /**
     * Returns a bitmask in which, as getLoginPlatforms builds it, 4 comes from ePlatform.QQ, 8
     * from WX and 0x10 from Phone. With no config the mask is 0.
     */
    private CallResult buildLoginDialogConfig() {
        if (config == null) {
            return new CallResult(0);
        }
        int loginPlatforms = getLoginPlatforms();
        // A non-zero cloud mask wins outright and is returned with the mask alone, without the
        // close-button and privacy settings.
        if (FreeLoginManager.getInstance().isCloudEnv()) {
            int cloudLoginPlatforms = FreeLoginManager.getInstance().getSupportLoginPlatforms();
            if (cloudLoginPlatforms != 0) {
                // 本地未配置手机登录时，去掉云端的手机登录
                if ((loginPlatforms & 0x10) != 0x10
                        && (cloudLoginPlatforms & 0x10)
                        == 0x10) {
                    // XOR only clears the bit here because it was just checked as set. For
                    // example, local 0x0C with cloud 0x1C gives 0x0C.
                    cloudLoginPlatforms = cloudLoginPlatforms ^ 0x10;
                }
                return new CallResult(cloudLoginPlatforms);
            }
        }
        if (LoginPlatformSwitch.getInstance().isEnabled()) {
            int currentCarrier = ConfigManager2.getInt("YSDK_LOGIN_CONFIG_PLATFORM", -1);
            // -1 is the default when nothing is stored; in that case the QQ and WX bits are added
            // to the local mask.
            if (currentCarrier == -1) {
                loginPlatforms = loginPlatforms | 4 | 8;
            } else {
                // The local mask is narrowed to the stored one, falling back to the stored mask
                // when nothing overlaps. For example, local 0x14 with stored 8 gives 0, so 8 is
                // used.
                loginPlatforms = loginPlatforms & currentCarrier;
                if (loginPlatforms == 0) {
                    loginPlatforms = currentCarrier;
                }
            }
        } else if (loginPlatforms == 0) {
            // With the switch off and nothing configured, the QQ and WX bits are the default.
            loginPlatforms = 4 | 8;
        }
        return new CallResult(loginPlatforms, config.isShowCloseButton(),
                config.getPrivacyInfo());
    }

    private int getLoginPlatforms() {
        if (config == null) {
            return 0;
        }
        int loginPlatforms = 0;
        if (config.getePlatforms() != null) {
            for (ePlatform ePlatform : config.getePlatforms()) {
                if (ePlatform == com.tencent.ysdk.framework.common.ePlatform.QQ) {
                    loginPlatforms |= 4;
                } else if (ePlatform == com.tencent.ysdk.framework.common.ePlatform.WX) {
                    loginPlatforms |= 8;
                } else if (ePlatform == com.tencent.ysdk.framework.common.ePlatform.Phone) {
                    loginPlatforms |= 0x10;
                }
            }
            // Adds the phone bit even when Phone is absent from the list, but only when the list
            // itself is non-null.
            if (config.isShowPhoneLoginPlatform()) {
                loginPlatforms = loginPlatforms | 0x10;
            }
        }
        return loginPlatforms;
    }


    @Override
    public void onTimeoutDismiss() {
        // The flag keeps this from logging out after a login has already succeeded or the UI was
        // torn down.
        if (loginVisible) {
            UserManager.getInstance().logout();
            loginVisible = false;
            Logger2.info("YSDK.YSDKLoginUi", "onTimeoutDismiss logout");
        }
    }

    @Override
    public void attachLoginUiConfig(YsdkLoginConfig config) {
        this.config = config;
    }

    @Override
    public void dismissLoginUi() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Cleared so the next restartLogin builds a fresh dialog instead of reusing this
                // one.
                dialog = null;
            }
            hideLoading();
        } catch (Throwable throwable) {
            Logger2.error("YSDK.YSDKLoginUi", "dismissLoginUi " + throwable.getMessage());
        }
        Logger2.debug("YSDK.YSDKLoginUi", "dismissLoginUi finish");
    }

    @Override
    public void hideLoading() {
        CommonLoadingManager.getInstance().hide();
    }

    @Override
    public void hideLoginUi() {
        Logger2.debug("YSDK.YSDKLoginUi", "hideLoginUi");
        // Dismisses without clearing the reference; the dismiss listener set in restartLogin then
        // runs dismissLoginUi.
        if (dialog != null) {
            dialog.dismiss();
            notifyVisibilityChanged(false);
        }
        Logger2.debug("YSDK.YSDKLoginUi", "hideLoginUi finish");
    }


    @Override
    public void onActivityDestroy() {
        Logger2.debug("YSDK.YSDKLoginUi", "onActivityDestroy");
        dismissLoginUi();
        loginVisible = false;
    }

    @Override
    public void onLoginUiClose() {
        final UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = 10002;
        ret.msg = "user cancel login";
        // The cancel result (ret 1, flag 10002) is delivered before the dialog is torn down.
        UserManager.getInstance().notifyLoginResult(ret);
        dismissLoginUi();
    }

    /***
     * 重新唤起登陆页面。
     ***/
    @Override
    public void restartLogin() {
        Logger2.debug("YSDK.YSDKLoginUi", "restartLogin");
        CommonLoadingManager.getInstance().hide();
        try {
            // An already-showing dialog is reused. Only a hidden decor view is made visible again,
            // and no new dialog or presenter call follows.
            if (dialog != null && dialog.isShowing()) {
                Logger2.debug("YSDK.YSDKLoginUi"
                        ,
                        "login dialog is showing "
                                + "isForeground:"
                                + AppLifecycle.isInForeground());
                // 对话框窗口被隐藏时重新显示
                if (dialog.getWindow().getDecorView().getVisibility() != View.VISIBLE) {
                    dialog.getWindow().getDecorView().setVisibility(View.VISIBLE);
                    notifyVisibilityChanged(true);
                    Logger2.debug("YSDK.YSDKLoginUi", "restartLogin reset dialog window!");
                }
                return;
            }
            Activity activity = FrameworkContext.getInstance().getActivity();
            // Without a live activity nothing is shown and the ui callback is not told anything.
            if (activity == null || activity.isFinishing()) {
                Logger2.error("YSDK.YSDKLoginUi", "restartLogin login activity is null");
                return;
            }
            CommonLoadingManager.getInstance().hide();
            CallResult config = buildLoginDialogConfig();
            dialog = new LoginDialog(activity, config);
            // Any dismissal, including one started by hideLoginUi, goes through dismissLoginUi, so
            // the reference is cleared and the loading indicator is hidden.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LoginUiImpl.this.dismissLoginUi();
                }
            });
            UiDispatcher.showDialog(dialog);
            // The presenter receives the activity only after the dialog has been handed to
            // UiDispatcher.
            presenter.restartLogin(activity);
            notifyVisibilityChanged(true);
            EventReporter.reportEvent("YSDK_Login_Interface_Show",
                    0,
                    "login ui show",
                    null, System.currentTimeMillis(), true, ReportPolicy.Default, "");
        } catch (Throwable e) {
            // Any failure while building or showing the dialog is logged and swallowed.
            Logger2.error("YSDK.YSDKLoginUi", "restartLogin fail " + e.getMessage());
        }
    }


    @Override
    public void setLoginUiCallback(IYsdkLoginUiCallback callback) {
        this.callback = callback;
    }


    @Override
    public void showLoading() {
        CommonLoadingManager.getInstance().show2(this);
    }

    @Override
    public void startLogin(Activity activity) {
        // Auto login skips the dialog and goes straight to the presenter; without a config, the
        // dialog path is taken.
        if (config != null && config.isAutoLogin()) {
            Logger2.debug("YSDK.YSDKLoginUi", "startLogin auto login");
            presenter.startLogin(activity);
        } else {
            Logger2.debug("YSDK.YSDKLoginUi", "startLogin restartLogin");
            restartLogin();
        }
    }
}
