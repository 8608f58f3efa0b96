package com.tencent.ysdk.shell.framework.web.browser;

import android.webkit.JavascriptInterface;

import com.tencent.ysdk.shell.framework.web.jsbridge.YYBJsBridgeProxy;

/**
 * The page object "__zkPage__" of anti-addiction pages: invoke(url) runs a jsb:// bridge call.
 */
public class AntiAddictionJavascriptInterface {
    private final YYBJsBridgeProxy bridge;

    public AntiAddictionJavascriptInterface(YYBJsBridgeProxy bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void invoke(String url) {
        bridge.invoke(url);
    }
}
