/*
 * Splits a bridge URL into a method name (the host), a sequence number (the first path segment)
 * and a callback name (the second segment). It then hands the call to the matching manager,
 * passing this proxy as the object to answer through. The managers also get the parsed Uri, so
 * they read the query parameters themselves.
 */
package com.tencent.ysdk.shell.framework.web.jsbridge;

import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.H5GameJsManager;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.ShareJSBManager;

import java.util.List;

/**
 * Runs the page's bridge calls, URLs of the form {@code jsb://method/seqId/callbackName?params}:
 * the H5-game login and pay methods go to H5GameJsManager, the share methods to ShareJSBManager.
 * An unknown method is answered with code -2.
 */
public class BaseJsBridgeProxy extends JsBridge {
    public BaseJsBridgeProxy(WebView webView) {
        super(webView);
    }

    public void invoke(String url) {
        Uri uri = Uri.parse(url);
        String method = uri.getHost();
        List<String> segments = uri.getPathSegments();
        int seqId = 0;
        // A missing second segment gives an empty callback name. JsBridge's name check rejects it,
        // so no answer reaches the page.
        String callbackName = segments.size() > 1 ? segments.get(1) : "";
        try {
            seqId = segments.isEmpty() ? 0 : Integer.parseInt(segments.get(0));
        } catch (NumberFormatException e) {
            Logger2.warn("YSDK.JsBridge", "bad seqId in " + url);
        }
        H5GameJsManager h5 = H5GameJsManager.getInstance();
        ShareJSBManager share = ShareJSBManager.getInstance();
        // String.valueOf turns a null host into the text "null". A URL without a host therefore
        // falls to the default case instead of throwing in the switch.
        switch (String.valueOf(method)) {
            case "startLogin": h5.startLogin(this, uri, seqId, callbackName, method); break;
            case "loginWithQQ": h5.loginWithQQ(this, uri, seqId, callbackName, method); break;
            case "loginWithWX": h5.loginWithWX(this, uri, seqId, callbackName, method); break;
            case "loginWithLoginRecord": h5.loginWithLoginRecord(this, uri, seqId, callbackName, method); break;
            case "loginWithPlatform": h5.loginWithPlatform(this, uri, seqId, callbackName, method); break;
            case "startBuyGoods": h5.startBuyGoods(this, uri, seqId, callbackName, method); break;
            case "startBuyGoodsByUrl": h5.startBuyGoodsByUrl(this, uri, seqId, callbackName, method); break;
            case "startRecharge": h5.startRecharge(this, uri, seqId, callbackName, method); break;
            case "showSharePanel": share.showSharePanel(this, uri, seqId, callbackName, method); break;
            case "shareToQQFriend": share.shareToQQFriend(this, uri, seqId, callbackName, method); break;
            case "shareToQZone": share.shareToQZone(this, uri, seqId, callbackName, method); break;
            case "shareToWXFriend": share.shareToWXFriend(this, uri, seqId, callbackName, method); break;
            case "shareToWXTimeline": share.shareToWXTimeline(this, uri, seqId, callbackName, method); break;
            default:
                sendCode(method, seqId, callbackName, -2);
        }
    }
}
