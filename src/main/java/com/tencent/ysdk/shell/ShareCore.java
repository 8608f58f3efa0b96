/*
 * Builds each share from the caller's page, title and description and routes every outcome through
 * notify. notify packs the outcome into a ShareRet and picks the callback method from its code: 0
 * is success, 1 is cancel, and anything else is an error. QQ and Qzone shares go through QqShare
 * with a listener made for each call. WeChat shares are sent directly and reported at once from
 * sendReq's return value. The callback is a single shared slot, so the last registration wins.
 */
package com.tencent.ysdk.shell;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;

/**
 * Shares a web page to QQ friends, Qzone, WeChat friends or Moments. Each outcome goes to the
 * registered ShareCallBack as a ShareRet (retCode 0 on success) carrying the share's ext info.
 * WeChat answers only whether it took the request.
 */
public class ShareCore {
    private static final ShareCore instance = new ShareCore();
    private ShareCallBack callback;

    public static ShareCore getInstance() {
        return instance;
    }

    public void regShareCallBack(ShareCallBack callback) {
        this.callback = callback;
    }

    public void shareURLToQQFriend(String thumb, String page, String title, String desc, String ext) {
        // A new QqShare and listener for each call, so each pending share reports its own type and
        // ext.
        new QqShare(TencentManager.getInstance().getTencent(), qqListener(ShareRet.ShareType.QQFriend, ext))
                .shareQqNews(thumb, page, title, desc);
    }

    public void shareURLToQZone(String thumb, String page, String title, String desc, String ext) {
        new QqShare(TencentManager.getInstance().getTencent(), qqListener(ShareRet.ShareType.QZone, ext))
                .shareQzoneNews(thumb, page, title, desc);
    }

    /**
     * thumb reaches only the QQ shares; the WeChat path leaves it out.
     */
    public void shareURLToWXFriend(String thumb, String page, String title, String desc, String ext) {
        shareToWx(false, page, title, desc, ext);
    }

    public void shareURLToWXTimeline(String thumb, String page, String title, String desc, String ext) {
        shareToWx(true, page, title, desc, ext);
    }

    private void shareToWx(boolean timeline, String page, String title, String desc, String ext) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = page;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "WXShare" followed by the current time in milliseconds.
        req.transaction = "WXShare" + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = WxManager.getInstance().getWxApi().sendReq(req);
        // Reported without waiting for WeChat's later reply: true gives code 0 (success), and
        // false gives -1 (error).
        notify(timeline ? ShareRet.ShareType.WXTimeline : ShareRet.ShareType.WXFriend, ext,
                sent ? 0 : -1, sent ? "" : "WeChat did not take the share");
    }

    private ShareListener qqListener(final ShareRet.ShareType type, final String ext) {
        return new ShareListener() {
            @Override
            public void onComplete(Object response) {
                ShareCore.this.notify(type, ext, 0, "");
            }

            @Override
            public void onError(UiError error) {
                // The QQ SDK's code is passed on as it is, so an error code of 0 or 1 would reach
                // onSuccess or onCancel.
                ShareCore.this.notify(type, ext, error.errorCode, error.errorMessage);
            }

            @Override
            public void onCancel() {
                ShareCore.this.notify(type, ext, 1, "cancel");
            }
        };
    }

    private void notify(ShareRet.ShareType type, String ext, int code, String msg) {
        ShareRet ret = new ShareRet();
        ret.shareType = type;
        ret.retCode = code;
        ret.retMsg = msg;
        ret.extInfo = ext;
        // With no callback registered, the outcome is dropped after the ShareRet is built.
        if (callback == null) {
            return;
        }
        if (code == 0) {
            callback.onSuccess(ret);
        } else if (code == 1) {
            callback.onCancel(ret);
        } else {
            callback.onError(ret);
        }
    }
}
