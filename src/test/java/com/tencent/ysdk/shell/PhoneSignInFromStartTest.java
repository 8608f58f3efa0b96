package com.tencent.ysdk.shell;

import static com.tencent.ysdk.shell.FakeYsdkServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.tencent.midas.proxyactivity.PayPages;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.libware.ui.view.UrlClickSpan;

import org.cocos2dx.cpp.CommonSDK;
import org.cocos2dx.cpp.GameHost;
import org.cocos2dx.cpp.ShadowCBSGameSdkCallBack;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Phone sign-ins from the app's start against the YSDK back-end stand-in, then what the game does with them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCBSGameSdkCallBack.class)
public class PhoneSignInFromStartTest {
    private final GameHost host = new GameHost();

    @Before
    public void start() throws Exception {
        // Each test starts from a freshly started host.
        host.start();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private PhoneAuthLoginDialog phoneSignIn() throws Exception {
        YSDKApi.login(ePlatform.Phone);
        // The wait also needs isShowing, so an earlier auth dialog that was dismissed but is still
        // the latest does not satisfy it.
        await(() -> latest() instanceof PhoneAuthLoginDialog && latest().isShowing());
        return (PhoneAuthLoginDialog) latest();
    }

    @Test
    public void oneClickSignInPaysWithItsAccessToken() throws Exception {
        PhoneAuthLoginDialog dialog = phoneSignIn();
        dialog.checkBox.performClick();
        dialog.loginButton.performClick();
        await(() -> ShadowCBSGameSdkCallBack.last("Login") != null);
        // The Login callback carries 10010 at index 1 for a phone sign-in, and the SMS path below
        // asserts the same.
        assertEquals(10010, ShadowCBSGameSdkCallBack.last("Login")[1]);
        // Billing was reached and answers unpaid (not -203, a session billing refuses).
        assertEquals("[Pay, -200, 支付失败]", pay());
    }

    private String pay() throws Exception {
        // A server and role are chosen before paying, and idle lets the work this posts run first.
        CommonSDK.sdkChooseServer(7, "Alice", 3, "s1", "Server 1", "", 0, "1700000000");
        host.idle();
        CommonSDK.pay(600, "60 gems", 1, "order-1", "gems", "cb");
        await(PayPages.leaving(() -> ShadowCBSGameSdkCallBack.last("Pay") != null));
        // The Pay callback's arguments are joined into one string such as "[Pay, -200, 支付失败]" for
        // a single comparison.
        return Arrays.toString(ShadowCBSGameSdkCallBack.last("Pay"));
    }

    /** From the auth dialog's "other number" to the captcha page for the number; the phone field stays empty first. */
    private CaptchaDialog captchaFor(PhoneAuthLoginDialog auth, String number) throws Exception {
        auth.otherLoginButton.performClick();
        await(() -> latest() instanceof SendPhoneSmsDialog);
        Dialog sms = latest();
        View send = sms.findViewById(ResourceHelper.getId("com_tencent_ysdk_send_sms_code"));
        // A send with the field still empty leaves the SMS dialog as the latest; only after the
        // number is typed does a send reach the captcha.
        send.performClick();
        host.idle();
        assertTrue(latest() == sms);
        ((EditText) sms.findViewById(ResourceHelper.getId("com_tencent_ysdk_phone_input_box"))).setText(number);
        send.performClick();
        await(() -> latest() instanceof CaptchaDialog);
        return (CaptchaDialog) latest();
    }

    /** The page the captcha dialog loaded, as its web view gets it. */
    private static String page(CaptchaDialog captcha) throws Exception {
        WebView web = (WebView) ((ViewGroup) captcha.findViewById(
                ResourceHelper.getId("com_tencent_captcha_verify_webview_container"))).getChildAt(0);
        // Fetches the content of the address the captcha web view last loaded.
        return read(shadowOf(web).getLastLoadedUrl());
    }

    private static String read(String url) throws Exception {
        // The whole response is read and decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void smsSignInPassesTheServedCaptchaOnce() throws Exception {
        PhoneAuthLoginDialog auth = phoneSignIn();
        Spanned links = (Spanned) auth.hyperlinksView.getText();
        // The first link span in the auth dialog points to a page whose text contains the
        // operator's terms title.
        assertTrue(read(links.getSpans(0, links.length(), UrlClickSpan.class)[0].url).contains("中国移动认证服务条款"));
        CaptchaDialog captcha = captchaFor(auth, "13900139000");
        // The ticket is taken from the served page's own verifyResult(0, '…') call and must be
        // made of word characters.
        Matcher issued = Pattern.compile("YSDKCaptcha\\.verifyResult\\(0, '(\\w+)'").matcher(page(captcha));
        assertTrue(issued.find());
        captcha.verifyResult(0, issued.group(1), 0, "");
        await(() -> latest() instanceof PhoneVerifyDialog);
        Dialog verify = latest();
        EditText code = verify.findViewById(ResourceHelper.getId("com_tencent_ysdk_sms_verify_code"));
        // The first code is sure to be wrong: "111111" if the real code is "000000", otherwise
        // "000000".
        code.setText("000000".equals(smsTo("13900139000")) ? "111111" : "000000");
        View error = verify.findViewById(ResourceHelper.getId("com_tencent_ysdk_sms_code_err_tips"));
        await(() -> error.getVisibility() == View.VISIBLE);
        code.setText(smsTo("13900139000"));
        await(() -> ShadowCBSGameSdkCallBack.last("Login") != null);
        assertEquals(10010, ShadowCBSGameSdkCallBack.last("Login")[1]);
        assertEquals("[Pay, -200, 支付失败]", pay());

        // A ticket is good once: the second time the SMS is refused, no code is asked for and the
        // number dialog is back; closing it tells the game.
        CaptchaDialog again = captchaFor(phoneSignIn(), "13900139000");
        // The ticket from the first sign-in is reused here.
        again.verifyResult(0, issued.group(1), 0, "");
        // The expected toast text comes from OauthError for code 1001.
        String refused = OauthError.of(1001).getMessage(1001);
        await(() -> latest() instanceof SendPhoneSmsDialog && latest().isShowing());
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // The count before closing is kept, so the entry at that index is the callback caused by
        // closing the dialog.
        int told = ShadowCBSGameSdkCallBack.calls.size();
        latest().findViewById(ResourceHelper.getId("com_tencent_ysdk_phone_login_close")).performClick();
        await(() -> ShadowCBSGameSdkCallBack.calls.size() > told);
        assertEquals("Login", ShadowCBSGameSdkCallBack.calls.get(told)[0]);
    }

    /** The code the stand-in "sent" by SMS to the number. */
    private String smsTo(String number) {
        Map<String, String> sent = ReflectionHelpers.getField(host.ysdk, "smsCodes");
        return sent.get(number);
    }
}
