package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The web captcha before an SMS code is sent: the YSDK server's captcha page (/captcha) runs in
 * the dialog and reports through the JS object "YSDKCaptcha":
 * verifyResult(ret, ticket, errorCode, errorMsg). ret 0 passes the ticket on.
 */
public class CaptchaDialog extends Dialog {
    public interface CaptchaListener {
        void onCaptchaVerifySucc(String ticket);

        void onCaptchaVerifyFail(int result, int errorCode, String errorMsg);
    }

    private final CaptchaListener listener;

    public CaptchaDialog(Activity activity, CaptchaListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getLayoutId("com_tencent_ysdk_captcha_verify_dialog"));
        ViewGroup container = findViewById(ResourceHelper.getId("com_tencent_captcha_verify_webview_container"));
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "YSDKCaptcha");
        container.addView(webView);
        webView.loadUrl(ConfigManager2.getString("YSDK_URL", "") + "/captcha");
    }

    @JavascriptInterface
    public void verifyResult(int ret, String ticket, int errorCode, String errorMsg) {
        if (ret == 0) {
            listener.onCaptchaVerifySucc(ticket);
        } else {
            listener.onCaptchaVerifyFail(ret, errorCode, errorMsg);
        }
        dismiss();
    }
}
