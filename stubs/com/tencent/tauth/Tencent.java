/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent). Sign-in opens AssistActivity, which
 * stands in for the QQ app's consent page; its result comes back through the caller's
 * onActivityResult into onActivityResultData. Shares are checked for the fields QQ needs and
 * then completed, as no QQ app is there to show them.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.common.AssistActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;

    private static final Map<String, Tencent> instances = new HashMap<>();

    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = instances.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            instances.put(appId, tencent);
        }
        return tencent;
    }

    /** Opens the consent page; the answer arrives in the activity's onActivityResult. */
    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(activity, AssistActivity.class);
        intent.putExtra(AssistActivity.KEY_APP_ID, appId);
        intent.putExtra(AssistActivity.KEY_SCOPE, scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /** False when the result is not a QQ sign-in's; else the listener is told the outcome. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Only the sign-in request code is handled here, and any other code gives false; the QQ
        // SDK also takes share results through this method, but this stub's shares answer their
        // listener at once instead.
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject response = new JSONObject(data.getStringExtra(AssistActivity.KEY_RESPONSE));
            if (response.optInt("ret", -1) != 0) {
                listener.onError(new UiError(response.optInt("ret"), response.optString("msg"), null));
                return true;
            }
            Tencent tencent;
            synchronized (Tencent.class) {
                tencent = instances.get(response.optString("appid"));
            }
            if (tencent != null) {
                tencent.openId = response.getString("openid");
                tencent.accessToken = response.getString("access_token");
            }
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad sign-in response", e.getMessage()));
        }
        return true;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt("req_type", 1);
        boolean imageOnly = type == 5;
        if (imageOnly ? TextUtils.isEmpty(params.getString("imageLocalUrl")) : TextUtils.isEmpty(params.getString("targetUrl"))) {
            listener.onError(new UiError(-6, imageOnly ? "imageLocalUrl is empty" : "targetUrl is empty", null));
            return;
        }
        complete(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (TextUtils.isEmpty(params.getString("targetUrl")) || TextUtils.isEmpty(params.getString("title"))) {
            listener.onError(new UiError(-6, "title or targetUrl is empty", null));
            return;
        }
        complete(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        complete(listener);
    }

    private static void complete(IUiListener listener) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("ret", 0);
        } catch (JSONException ignored) {
        }
        listener.onComplete(ret);
    }
}
