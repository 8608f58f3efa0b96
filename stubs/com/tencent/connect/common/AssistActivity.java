/*
 * Stand-in for the QQ app's sign-in consent page, opened by the QQ open SDK stand-in
 * (com.tencent.tauth.Tencent.login). Tapping the button signs in the QQ account kept on this
 * device (made once, on first use) for the requesting app id: the open id is derived from both,
 * the tokens are new random values. Going back cancels.
 */
package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * In the QQ SDK this activity is a relay to the QQ app with no page of its own; here it shows the
 * consent button itself.
 */
public class AssistActivity extends Activity {
    public static final String KEY_APP_ID = "key_app_id";
    public static final String KEY_SCOPE = "key_scope";
    public static final String KEY_RESPONSE = "key_response";
    /**
     * Fixed at 90 days (90 × 24 × 3600 = 7,776,000 seconds) for every sign-in; with the QQ SDK the
     * lifetime comes from QQ's answer.
     */
    private static final long EXPIRES_IN = 90L * 24 * 3600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button authorize = new Button(this);
        authorize.setText("QQ授权登录");
        authorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize();
            }
        });
        setContentView(authorize);
        setResult(RESULT_CANCELED);
    }

    private void authorize() {
        String appId = getIntent().getStringExtra(KEY_APP_ID);
        SharedPreferences sp = getSharedPreferences("qq_account_standin", MODE_PRIVATE);
        String account = sp.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString();
            sp.edit().putString("account", account).apply();
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("appid", appId);
            response.put("openid", hex(MessageDigest.getInstance("MD5").digest((appId + ":" + account).getBytes("UTF-8"))).toUpperCase());
            response.put("access_token", randomHex());
            response.put("pay_token", randomHex());
            response.put("expires_in", EXPIRES_IN);
            response.put("pf", "desktop_m_qq-" + appId + "-android");
            response.put("pfkey", randomHex());
            response.put("scope", getIntent().getStringExtra(KEY_SCOPE));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, new Intent().putExtra(KEY_RESPONSE, response.toString()));
        finish();
    }

    private static String randomHex() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return hex(bytes);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
