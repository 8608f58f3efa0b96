/*
 * Stand-in for the WeChat app's sign-in page. It takes a SendAuth.Req of the served
 * wechat-sdk-android (as a bundle in the intent) and answers with a SendAuth.Resp: tapping the
 * button grants a one-time code naming the WeChat account kept on this device (made once, on
 * first use), which the YSDK back-end exchanges for the open id and tokens; going back answers
 * ERR_USER_CANCEL.
 */
package com.tencent.mm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAuthActivity extends Activity {
    private SendAuth.Req req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        req = new SendAuth.Req(extras == null ? new Bundle() : extras);
        Button allow = new Button(this);
        allow.setText("微信授权登录");
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(BaseResp.ErrCode.ERR_OK);
            }
        });
        setContentView(allow);
        if (!req.checkArgs()) {
            answer(BaseResp.ErrCode.ERR_AUTH_DENIED);
        } else {
            setResult(RESULT_CANCELED, intentOf(response(BaseResp.ErrCode.ERR_USER_CANCEL)));
        }
    }

    private SendAuth.Resp response(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.state = req.state;
        resp.transaction = req.transaction;
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            SharedPreferences sp = getSharedPreferences("wx_account_standin", MODE_PRIVATE);
            String account = sp.getString("account", null);
            if (account == null) {
                account = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("account", account).apply();
            }
            resp.code = account + "." + UUID.randomUUID().toString().replace("-", "");
        }
        return resp;
    }

    private static Intent intentOf(SendAuth.Resp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return new Intent().putExtras(bundle);
    }

    private void answer(int errCode) {
        setResult(errCode == BaseResp.ErrCode.ERR_OK ? RESULT_OK : RESULT_CANCELED, intentOf(response(errCode)));
        finish();
    }
}
