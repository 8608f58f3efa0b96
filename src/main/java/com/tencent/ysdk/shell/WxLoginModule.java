/*
 * Runs one WeChat sign-in from request to result. startLogin stores the callback and a fresh
 * random state, then opens WeChat's sign-in activity for a result. The game activity must forward
 * its results to onActivityResult, which turns the answer into an error flag or passes the
 * one-time code to exchangeCode, whose back-end request fills a UserLoginRet. Every path ends in
 * finish, which tells UserManager and then calls the stored callback once.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.UUID;

/**
 * The "user_wx" module: sign-in with WeChat. A SendAuth request goes to the WeChat app's sign-in
 * page; its answer (a one-time code) comes back in the game activity's onActivityResult and is
 * exchanged with the YSDK back-end for the open id and tokens. Result flags: 0 ok, 2000 WeChat
 * not installed, 2002 cancelled, 2003 denied, 2004 failed.
 */
public class WxLoginModule extends BaseTask implements LoginHandler2 {
    public static final int REQUEST_WX_LOGIN = 10301;
    static final String WX_PACKAGE = "com.tencent.mm";
    static final String WX_AUTH_ACTIVITY = "com.tencent.mm.WXAuthActivity";

    /**
     * The random value sent with the request. A response is accepted only when it carries the same
     * value, so a response arriving when no sign-in was started (state null) is refused as failed.
     */
    private String state;
    /**
     * The callback of the sign-in in progress. A new startLogin overwrites it, and finish clears
     * it after calling it.
     */
    private LoginCallback pending;

    public WxLoginModule() {
        tag = "user_wx";
    }

    @Override
    public void startLogin(LoginRequest request, LoginCallback callback) {
        // Stored before any early exit, so the failures below still reach this caller through
        // finish.
        pending = callback;
        LoginReporter.loginRequest(0, "wx login", ePlatform.WX);
        Activity activity = FrameworkContext.getInstance().getActivity();
        if (activity == null) {
            finish(newRet(2004, "no activity to sign in from"));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A new UUID for each attempt, kept in the field for the comparison in onActivityResult.
        req.state = state = UUID.randomUUID().toString();
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        Intent intent = new Intent().setClassName(WX_PACKAGE, WX_AUTH_ACTIVITY).putExtras(bundle);
        try {
            activity.startActivityForResult(intent, REQUEST_WX_LOGIN);
        } catch (ActivityNotFoundException e) {
            // Thrown when no activity with WeChat's package and sign-in class exists, which is
            // reported as flag 2000.
            finish(newRet(2000, "WeChat is not installed"));
        }
    }

    /** True when the result was the WeChat sign-in's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_WX_LOGIN) {
            return false;
        }
        // A missing intent or missing extras becomes an empty Bundle so a Resp can still be built;
        // the null intent itself is then treated as a cancel.
        SendAuth.Resp resp = new SendAuth.Resp(data == null || data.getExtras() == null ? new Bundle() : data.getExtras());
        if (data == null || resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            finish(newRet(2002, "user cancelled WeChat sign-in"));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            finish(newRet(2003, "WeChat sign-in denied"));
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK || state == null || !state.equals(resp.state)) {
            finish(newRet(2004, "WeChat sign-in failed: " + resp.errCode));
        } else {
            // Cleared before the exchange, so a second result carrying the same state is refused.
            state = null;
            exchangeCode(resp.code);
        }
        return true;
    }

    private void exchangeCode(final String code) {
        RequestQueue.getInstance().add(new BaseRequest("/auth/wx_check_code") {
            @Override
            public String buildUrl() {
                return getBaseUrl() + "?appid=" + Uri.encode(FrameworkContext.getInstance().getWxAppId())
                        + "&code=" + Uri.encode(code);
            }

            @Override
            public void onRequestSucceed(int httpCode, HttpResponse3 response) {
                // A body with no "ret" reads as -1, so it counts as a failure and carries the
                // body's "msg".
                if (response.optInt("ret", -1) != 0) {
                    finish(newRet(2004, response.optString("msg")));
                    return;
                }
                UserLoginRet ret = newRet(0, "success");
                ret.ret = 0;
                ret.open_id = response.optString("openid");
                ret.nick_name = response.optString("nick_name");
                ret.pf = response.optString("pf");
                ret.pf_key = response.optString("pfkey");
                ret.setAccessToken(response.optString("access_token"));
                finish(ret);
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg) {
                finish(newRet(2004, "code exchange failed: " + errCode + " " + errMsg));
            }
        });
    }

    private static UserLoginRet newRet(int flag, String msg) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = ePlatform.WX.val();
        ret.flag = flag;
        ret.msg = msg;
        return ret;
    }

    /**
     * Posts to the main thread, so UserManager and the callback run there whichever thread
     * produced the result. pending is read and cleared inside that runnable, so each startLogin's
     * callback is called at most once.
     */
    private void finish(final UserLoginRet ret) {
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().notifySignIn(ret);
                LoginCallback callback = pending;
                pending = null;
                if (callback != null) {
                    callback.onLoginResult(ret.flag);
                }
            }
        });
    }
}
