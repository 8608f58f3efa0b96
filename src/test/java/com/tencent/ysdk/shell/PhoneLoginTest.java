/*
 * Runs phone login against FakeYsdkServer routes that model the gateway flow. /phone/gw_url lists
 * two token addresses: the first answers ret 7 and the second gives tok-1. /phone/auth turns tok-1
 * into a masked number and a provider, and /phone/login builds the openid from the token. setUp
 * collects every login result and starts a phone login, so each test begins with the auth dialog
 * already shown.
 */
package com.tencent.ysdk.shell;

import static com.tencent.ysdk.shell.FakeYsdkServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** One-click phone login through the carrier gateway token, and the SMS login behind it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private FakeYsdkServer server;
    /**
     * Every OnLoginNotify result, in arrival order; the tests wait for it to become non-empty.
     */
    private final List<UserLoginRet> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new FakeYsdkServer();
        String gw = server.url();
        // The token list puts the failing /gw/none before /gw/token. The masked number appearing
        // in the dialog shows the flow got past the first entry to tok-1.
        server.routes.put("/phone/gw_url", uri -> "{\"ret\":0,\"msg_id\":\"m1\",\"gw_urls\":[{\"url\":\"" + gw
                + "/gw\",\"channel\":\"cm\"}],\"token_list\":[\"" + gw + "/gw/none\",\"" + gw + "/gw/token\"]}");
        server.routes.put("/gw/none", uri -> "{\"ret\":7}");
        server.routes.put("/gw/token", uri -> "{\"ret\":0,\"token\":\"tok-1\"}");
        // Only tok-1 authenticates; any other token gets ret 1004.
        server.routes.put("/phone/auth", uri -> "tok-1".equals(uri.getQueryParameter("token"))
                ? "{\"ret\":0,\"phone\":\"138****8000\",\"provider\":\"中国移动\",\"agreement_type\":1}" : "{\"ret\":1004}");
        // The openid is "oid-" plus the token, so "oid-tok-1" in a result proves the gateway token
        // reached the login call.
        server.routes.put("/phone/login", uri -> "{\"ret\":0,\"openid\":\"oid-" + uri.getQueryParameter("token")
                + "\",\"mobileData\":{\"access_token\":\"at-1\",\"serial_number\":\"sn-1\"}}");
        ShellTestSupport.startShell();
        UserManager.getInstance().setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                results.add(ret);
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {
            }
        });
        UserManager.getInstance().login(ePlatform.Phone);
        // setUp returns only once the auth dialog is the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof PhoneAuthLoginDialog);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void gatewayTokenEndsInAuthDialogAndSignsIn() throws Exception {
        PhoneAuthLoginDialog dialog = (PhoneAuthLoginDialog) ShadowDialog.getLatestDialog();
        assertEquals("138****8000", dialog.phoneView.getText().toString());
        // The tips line embeds the provider returned by /phone/auth.
        assertEquals("认证服务由中国移动提供", dialog.tipsView.getText().toString());

        // Clicking login before ticking the checkbox only shows the agreement toast and logs
        // nothing in; ticking it and clicking again completes the login.
        dialog.loginButton.performClick();
        assertEquals("请阅读并同意相关条款", ShadowToast.getTextOfLatestToast());
        dialog.checkBox.performClick();
        dialog.loginButton.performClick();
        await(() -> !results.isEmpty());

        UserLoginRet ret = results.get(0);
        assertEquals(0, ret.ret);
        assertEquals(ePlatform.Phone.val(), ret.platform);
        assertEquals("oid-tok-1", ret.open_id);
        assertEquals("at-1", ret.getAccessToken());
        // UserManager keeps the result as its current login, not only passing it to the listener.
        assertEquals("oid-tok-1", UserManager.getInstance().getLoginRet().open_id);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gatewayTokenFailureTellsTheGame() throws Exception {
        // Both token addresses now fail, so no token is obtained. The game gets exactly one
        // result, with ret 1, flag 1002 and the Phone platform.
        server.routes.put("/gw/token", uri -> "{\"ret\":7}");
        UserManager.getInstance().login(ePlatform.Phone);
        await(() -> !results.isEmpty());
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).ret);
        assertEquals(1002, results.get(0).flag);
        assertEquals(ePlatform.Phone.val(), results.get(0).platform);
    }

    @Test
    public void smsLoginPassesCaptchaRejectsWrongCode() throws Exception {
        // SMS sending succeeds only with ticket "t-ok", and the code check succeeds only for
        // 123456 on 13800138000.
        server.routes.put("/phone/send_sms", uri -> "t-ok".equals(uri.getQueryParameter("ticket"))
                ? "{\"ret\":0}" : "{\"ret\":1001}");
        server.routes.put("/phone/check_sms_code", uri -> "123456".equals(uri.getQueryParameter("code"))
                && "13800138000".equals(uri.getQueryParameter("phone"))
                ? "{\"ret\":0,\"openid\":\"sms-oid\"}" : "{\"ret\":1002,\"msg\":\"wrong code\"}");
        ((PhoneAuthLoginDialog) ShadowDialog.getLatestDialog()).otherLoginButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SendPhoneSmsDialog);
        Dialog sms = ShadowDialog.getLatestDialog();
        EditText phone = sms.findViewById(ResourceHelper.getId("com_tencent_ysdk_phone_input_box"));
        phone.setText("13800138000");
        // The input field regroups the digits as 3-4-4 with spaces.
        assertEquals("138 0013 8000", phone.getText().toString());
        View send = sms.findViewById(ResourceHelper.getId("com_tencent_ysdk_send_sms_code"));

        // Sending first opens a captcha dialog, whose web view loads the server's /captcha page.
        send.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog);
        CaptchaDialog captcha = (CaptchaDialog) ShadowDialog.getLatestDialog();
        WebView page = (WebView) ((android.view.ViewGroup) captcha.findViewById(
                ResourceHelper.getId("com_tencent_captcha_verify_webview_container"))).getChildAt(0);
        assertEquals(server.url() + "/captcha", shadowOf(page).getLastLoadedUrl());
        // The button is disabled by hand so that the wait below shows a failed verification
        // re-enabling it.
        send.setEnabled(false);
        // A failed captcha result is shown as a toast with the code in parentheses.
        captcha.verifyResult(1, "", 1001, "captcha failed");
        await(send::isEnabled);
        assertEquals("验证失败，请重试(1001)", ShadowToast.getTextOfLatestToast());

        // A second send opens a new captcha dialog instance. Passing it with ticket t-ok moves on
        // to the code dialog.
        send.performClick();
        await(() -> ShadowDialog.getLatestDialog() != captcha && ShadowDialog.getLatestDialog() instanceof CaptchaDialog);
        ((CaptchaDialog) ShadowDialog.getLatestDialog()).verifyResult(0, "t-ok", 0, "");
        await(() -> ShadowDialog.getLatestDialog() instanceof PhoneVerifyDialog);
        Dialog verify = ShadowDialog.getLatestDialog();
        EditText code = verify.findViewById(ResourceHelper.getId("com_tencent_ysdk_sms_verify_code"));
        TextView error = verify.findViewById(ResourceHelper.getId("com_tencent_ysdk_sms_code_err_tips"));

        // Setting the text alone triggers the check: a wrong code shows the error tips and
        // notifies nothing, and the right code signs in with openid sms-oid.
        code.setText("000000");
        await(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(results.isEmpty());
        code.setText("123456");
        await(() -> !results.isEmpty());
        assertEquals("sms-oid", results.get(0).open_id);
        assertEquals(0, results.get(0).ret);
    }
}
