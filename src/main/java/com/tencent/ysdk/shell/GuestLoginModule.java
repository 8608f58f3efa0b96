/*
 * Logs this device in as a guest. startLogin reads a random UUID kept in the private "ysdk_guest"
 * preferences, or makes one, and queues a GET of "/auth/guest_login" with the QQ app id and that
 * id. The JSON answer is turned into a UserLoginRet. Success and failure both end in finish, which
 * posts to the main thread so that UserManager is told the result before the caller's callback
 * gets its flag.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.UUID;

/**
 * The "user_guest" module: a guest account for this device. The device's guest id (made once and
 * kept) goes to the YSDK back-end, which answers the guest's open id and tokens. Flag 0 on
 * success, else the back-end's code (or 1003 when it cannot be reached).
 */
public class GuestLoginModule extends BaseTask implements LoginHandler2 {
    public GuestLoginModule() {
        tag = "user_guest";
    }

    @Override
    public void startLogin(LoginRequest request, final LoginCallback callback) {
        Context context = FrameworkContext.getInstance().getContext();
        SharedPreferences sp = context.getSharedPreferences("ysdk_guest", Context.MODE_PRIVATE);
        // The id is made only when none is stored, so every later login on this device sends the
        // same guest id; apply writes it in the background.
        String guestId = sp.getString("guest_id", null);
        if (guestId == null) {
            guestId = UUID.randomUUID().toString();
            sp.edit().putString("guest_id", guestId).apply();
        }
        // Both values are URI-encoded, and the query is built once and captured by the anonymous
        // request.
        final String query = "?appid=" + Uri.encode(FrameworkContext.getInstance().getQqAppId()) + "&guestid=" + Uri.encode(guestId);
        RequestQueue.getInstance().add(new BaseRequest("/auth/guest_login") {
            @Override
            public String buildUrl() {
                return getBaseUrl() + query;
            }

            @Override
            public void onRequestSucceed(int httpCode, HttpResponse3 response) {
                // A missing "ret" gives -1, so an answer without it never counts as success.
                UserLoginRet ret = newRet(response.optInt("ret", -1), response.optString("msg"));
                if (ret.flag == 0) {
                    // Only on flag 0 are ret and the account fields filled; on a back-end error
                    // code they keep their defaults.
                    ret.ret = 0;
                    ret.open_id = response.optString("openid");
                    ret.nick_name = response.optString("nick_name");
                    ret.pf = response.optString("pf");
                    ret.pf_key = response.optString("pfkey");
                    ret.setAccessToken(response.optString("access_token"));
                    ret.setPayToken(response.optString("pay_token"));
                }
                finish(ret, callback);
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg) {
                // Every transport failure becomes flag 1003, whatever errCode is; the original
                // code and message survive only in msg.
                finish(newRet(1003, "guest login failed: " + errCode + " " + errMsg), callback);
            }
        });
    }

    private static UserLoginRet newRet(int flag, String msg) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = ePlatform.Guest.val();
        ret.flag = flag;
        ret.msg = msg;
        return ret;
    }

    /**
     * Runs on the main thread. With a null callback only UserManager hears the result.
     */
    private static void finish(final UserLoginRet ret, final LoginCallback callback) {
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().notifyLoginResult(ret);
                if (callback != null) {
                    callback.onLoginResult(ret.flag);
                }
            }
        });
    }
}
