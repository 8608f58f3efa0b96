package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import org.json.JSONObject;

/**
 * The "user_qq" module: sign-in with QQ through the QQ open SDK. The QQ app answers in the game
 * activity's onActivityResult, which YSDKApi hands on here. The result goes to
 * UserManager.notifySignIn: flag 0 with the open id and tokens (3101 once the back end refuses
 * the account), 1001 cancelled, 1002 failed, 1003 no activity to sign in from.
 */
public class QqLoginModule extends BaseTask implements LoginHandler2 {
    private Tencent tencent;
    private LoginCallback pending;

    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            UserLoginRet ret = newRet(0, "success");
            ret.ret = 0;
            ret.open_id = json.optString("openid");
            ret.pf = json.optString("pf");
            ret.pf_key = json.optString("pfkey");
            ret.setAccessToken(json.optString("access_token"));
            ret.setPayToken(json.optString("pay_token"));
            finish(ret);
        }

        @Override
        public void onError(UiError error) {
            finish(newRet(1002, String.valueOf(error)));
        }

        @Override
        public void onCancel() {
            finish(newRet(1001, "user cancelled QQ sign-in"));
        }
    };

    public QqLoginModule() {
        tag = "user_qq";
    }

    @Override
    public void onStart() {
        tencent = Tencent.createInstance(FrameworkContext.getInstance().getQqAppId(), FrameworkContext.getInstance().getContext());
    }

    @Override
    public void startLogin(LoginRequest request, LoginCallback callback) {
        Activity activity = FrameworkContext.getInstance().getActivity();
        pending = callback;
        LoginReporter.loginRequest(0, "qq login", ePlatform.QQ);
        if (activity == null) {
            finish(newRet(1003, "no activity to sign in from"));
            return;
        }
        tencent.login(activity, "all", listener);
    }

    /** True when the result was the QQ sign-in's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    public void logout() {
        tencent.logout(FrameworkContext.getInstance().getContext());
    }

    private static UserLoginRet newRet(int flag, String msg) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = ePlatform.QQ.val();
        ret.flag = flag;
        ret.msg = msg;
        return ret;
    }

    private void finish(UserLoginRet ret) {
        UserManager.getInstance().notifySignIn(ret);
        LoginCallback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onLoginResult(ret.flag);
        }
    }
}
