/*
 * Sends a pay request to the app store app as an explicit intent, or answers the pay itself when
 * no activity there takes it. sendRequest puts the route and every param into the intent's extras.
 * The fallback builds a MidasPayCallBack reply and passes it to SandboxPay.handleCallback on the
 * calling thread, so the caller gets a callback either way.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.ysdk.shell.framework.FrameworkContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel to the app store (YYB), which takes sealed pay requests (route 256 game currency,
 * 4096 goods) and answers through SandboxPay.handleCallback. Without the store app on the
 * device the pay ends unpaid (resultCode 3).
 */
public class ChannelRouter {
    public static final String STORE_PACKAGE = "com.tencent.android.qqdownloader";
    public static final String ACTION_PAY = "com.tencent.android.qqdownloader.action.SANDBOX_PAY";
    private static final ChannelRouter instance = new ChannelRouter();

    public static ChannelRouter getInstance() {
        return instance;
    }

    public void sendRequest(int route, Map<String, String> params) {
        Context context = FrameworkContext.getInstance().getContext();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when this context is not an
        // Activity.
        Intent intent = new Intent(ACTION_PAY).setPackage(STORE_PACKAGE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("route", route);
        for (Map.Entry<String, String> param : params.entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        // The resolveActivity check comes first, so startActivity is never called for an intent
        // nobody handles, which would throw ActivityNotFoundException.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
            return;
        }
        Logger2.warn("sandbox_pay", "app store not installed, pay ends unpaid");
        Map<String, String> reply = new HashMap<>();
        reply.put("callback_cmd", "MidasPayCallBack");
        try {
            // The reply has the shape of a Midas response: resultCode 3, payState -1 and an empty
            // mAPPurchase object.
            reply.put("APMidasResponse", new JSONObject().put("resultCode", 3).put("payState", -1)
                    .put("resultMsg", "app store not installed")
                    .put("mAPPurchase", new JSONObject()).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        SandboxPay.getInstance().handleCallback(reply);
    }
}
