/*
 * Runs against FakeYsdkServer, whose routes map a path to a function of the request URI and which
 * records every request URI. setUp starts the shell and hands UserManager a QQ login result
 * directly. Its pf, pf_key and access token are then checked in what the pay and coupon requests
 * send. Each test waits with await on a value set from a callback or on a view change.
 */
package com.tencent.ysdk.shell;

import static com.tencent.ysdk.shell.FakeYsdkServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sandbox pay through the app-store channel, and the coupon pop-up of the pay page. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private FakeYsdkServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new FakeYsdkServer();
        activity = ShellTestSupport.startShell();
        UserLoginRet login = new UserLoginRet();
        login.ret = 0;
        login.platform = ePlatform.QQ.val();
        login.open_id = "qq-oid";
        login.pf = "pf-1";
        login.pf_key = "pfkey-1";
        login.setAccessToken("at-1");
        // No login UI is used: the result goes straight to UserManager, and later requests take
        // pf, pfKey and the token from it.
        UserManager.getInstance().notifyLoginResult(login);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void sandboxPayTheBackEndRefusesToSealFails() throws Exception {
        // Every encode call is answered with ret 1.
        server.routes.put("/pay/encode", uri -> "{\"ret\":1,\"msg\":\"bad request\"}");
        APMidasGameRequest request = new APMidasGameRequest();
        request.openId = "qq-oid";
        request.saveValue = "60";
        request.resData = new byte[]{1, 2};
        // A one-element array lets the anonymous callback hand the response to the test thread,
        // which waits until it is set.
        final APMidasResponse[] answer = new APMidasResponse[1];
        SandboxPay.getInstance().pay(request, new PayModule.MidasCallback() {
            @Override
            public void MidasPayCallBack(APMidasResponse response) {
                answer[0] = response;
            }

            @Override
            public void MidasPayNeedLogin() {
            }
        });
        await(() -> answer[0] != null);
        // A refused encode ends the pay with result code 3 and a message containing "decode
        // request failed".
        assertEquals(3, answer[0].resultCode);
        assertTrue(answer[0].resultMsg.contains("decode request failed"));
        // The pay request goes out as JSON in the pay_request query parameter of the first
        // /pay/encode call.
        JSONObject sent = new JSONObject(server.requests.stream().filter(u -> u.getPath().equals("/pay/encode"))
                .findFirst().get().getQueryParameter("pay_request"));
        assertEquals("pf-1", sent.getString("pf"));
        assertEquals("pfkey-1", sent.getString("pfKey"));
        // The session type sent for this QQ login is "kp_actoken".
        assertEquals("kp_actoken", sent.getString("sessionType"));
    }

    @Test
    public void couponIsClaimedThenEveryPopUpCloses() throws Exception {
        // Answers ret 0 only when popup_conf_id is 42 (the info's coupon_id) and the token is the
        // login's "at-1"; any other request gets ret 2, so a claim only succeeds if both are
        // forwarded.
        server.routes.put("/msg/recv_pay_page_coupon", uri -> "42".equals(uri.getQueryParameter("popup_conf_id"))
                && "at-1".equals(uri.getQueryParameter("access_token")) ? "{\"ret\":0}" : "{\"ret\":2,\"msg\":\"no\"}");
        PayPopInfo info = new PayPopInfo(new JSONObject("{\"show_type\":1,\"title\":\"T\",\"button_text\":\"领取\","
                + "\"received_button_text\":\"去使用\",\"value\":\"5\",\"coupon_id\":42,\"message_id\":\"77\"}"));
        PayPopWindowManager.getInstance().show(activity, info);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The pop-up is added as the last child of the content view.
        await(() -> content.getChildAt(content.getChildCount() - 1) instanceof PayPopWindowView);
        PayPopWindowView view = (PayPopWindowView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("5", view.valueText.getText().toString());

        view.confirmBtn.performClick();
        // A successful claim switches the button to received_button_text and marks the info as
        // received.
        await(() -> "去使用".equals(view.confirmBtn.getText().toString()));
        assertTrue(info.isCouponReceived());
        // lastClickTime is cleared before the second click, so that this click is acted on and
        // closes the pop-up.
        view.lastClickTime = 0;
        view.confirmBtn.performClick();
        await(() -> view.getParent() == null);
        assertEquals(null, view.getParent());
    }
}
