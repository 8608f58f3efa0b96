/*
 * Bridges share requests from web pages to native share calls and sends the outcomes back through
 * a JsBridgeCallback. showSharePanel reads the link, thumbnail, title and description from the
 * request Uri and shows a panel on the handler's thread. It reports the chosen target as shareType
 * 0 to 3, or code -1 on cancel. The four shareTo methods first call prepareShare, which stores the
 * request id, channel, callback name and bridge callback in fields, reads the share content and
 * registers shareCallback with ShareCore. When ShareCore reports an outcome, dispatchShareResult
 * answers that stored request and clears it, so only one pending share is tracked at a time.
 */
package com.tencent.ysdk.shell;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.ysdk.shell.framework.web.jsbridge.JsBridgeCallback;

public class ShareJSBManager
{
    /**
     * Created lazily by the synchronized getInstance, which is what guards against two instances.
     */
    public static ShareJSBManager instance;

    /**
     * Read once in the constructor from YSDK_H5SHARE_SWITCH, defaulting to true. When it is false,
     * shareCore and shareCallback stay null and every shareTo method returns before using them.
     */
    public boolean enabled;//是否启用

    public ShareCore shareCore;
    public ShareCallbackImpl shareCallback;

    /**
     * Content of the pending share. Each prepareShare call overwrites these fields, and the
     * shareTo method then passes them straight to ShareCore.
     */
    public String thumbUrl;
    public String pageUrl;
    public String shareTitle;
    public String shareDescription;
    public String shareExtInfo;

    /**
     * Address for the pending result. dispatchShareResult clears the id, channel and callback name
     * after one send, so any further outcome for the same share is dropped. jsBridgeCallback is
     * not cleared.
     */
    public String shareRequestId;
    public String shareCallbackName;
    public int shareChannel;
    public JsBridgeCallback jsBridgeCallback;

    /**
     * 分享结果回调
     */
    public class ShareCallbackImpl implements ShareCallBack
    {
        /**
         * Error, success and cancel all take the same path; only the fields of ShareRet tell them
         * apart on the page side.
         */
        @Override
        public void onError(ShareRet ret)
        {
            forwardShareResult(ShareJSBManager.this, ret);
        }

        @Override
        public void onSuccess(ShareRet ret)
        {
            forwardShareResult(ShareJSBManager.this, ret);
        }

        @Override
        public void onCancel(ShareRet ret)
        {
            forwardShareResult(ShareJSBManager.this, ret);
        }
    }

    /**
     * ShareCore and the callback object are obtained only when the switch is on, which is why
     * isEnabled must be checked before either is used.
     */
    public ShareJSBManager()
    {
        //初始化 配置
        this.enabled = ConfigManager2.getBoolean("YSDK_H5SHARE_SWITCH", true);

        if (this.enabled)
        {
            Logger2.d("ShareJSBManager", "ShareJSBManager is enable");
            this.shareCore = ShareCore.getInstance();
            this.shareCallback = new ShareCallbackImpl();
        }
        else
        {
            Logger2.d("ShareJSBManager", "ShareJSBManager is closed");
        }
    }

    public synchronized static ShareJSBManager getInstance()
    {
        if (instance == null)
        {
            instance = new ShareJSBManager();
        }

        return instance;
    }

    /**
     * Logs a warning on every call while disabled, then returns the flag unchanged.
     */
    private boolean isEnabled()
    {
        if (!this.enabled)
        {
            Logger2.w("ShareJSBManager is closed ,set Config Enable first.");
        }

        return this.enabled;
    }

    /**
     * Sends JSON such as {"shareType":2} when onWeChatClick fires. It uses only its parameters,
     * not the pending-share fields, and keeps no state. Nothing is sent when the bridge callback
     * is null or the request id or callback name is empty.
     */
    private synchronized void notifyShareType(JsBridgeCallback jsBridgeCallback, String shareRequestId, int shareChannel, String internalCallback, int shareType)
    {
        if (jsBridgeCallback != null && !TextUtils.isEmpty(shareRequestId) && !TextUtils.isEmpty(internalCallback))
        {
            JSONObject retData = new JSONObject();
            try
            {
                retData.put("shareType", shareType);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            jsBridgeCallback.sendResult(shareRequestId, shareChannel, internalCallback, retData.toString());
        }
    }

    /**
     * Answers a cancelled panel with code -1, under the same guard as notifyShareType.
     */
    private synchronized void notifyError(JsBridgeCallback jsBridgeCallback, String shareRequestId, int shareChannel, String internalCallback)
    {
        if (jsBridgeCallback != null && !TextUtils.isEmpty(shareRequestId) && !TextUtils.isEmpty(internalCallback))
        {
            jsBridgeCallback.sendCode(shareRequestId, shareChannel, internalCallback, -1);
        }
    }

    /**
     * Nothing is sent, and the result is dropped, when no request is pending, for example after a
     * previous result has already cleared the fields. If put throws partway through, the keys
     * added so far are still sent. The clearing afterwards is what ties each result to a single
     * request.
     */
    private synchronized void dispatchShareResult(ShareRet ret)
    {
        if (this.jsBridgeCallback != null && !TextUtils.isEmpty(this.shareRequestId) && !TextUtils.isEmpty(this.shareCallbackName))
        {
            JSONObject retData = new JSONObject();
            try
            {
                retData.put("shareType", ret.shareType.name());
                retData.put("isFromCap", ret.isFromCap);
                retData.put("retCode", ret.retCode);
                retData.put("extInfo", ret.extInfo);
                retData.put("retMsg", ret.retMsg);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            this.jsBridgeCallback.sendResult(this.shareRequestId, this.shareChannel, this.shareCallbackName, retData.toString());
            //清空数据
            this.shareRequestId = null;
            this.shareChannel = 0;
            this.shareCallbackName = null;
        }
    }

    /**
     * Static entry points used by the anonymous panel listeners and ShareCallbackImpl. Each one
     * calls the synchronized instance method, so it takes the manager's lock.
     */
    public static void forwardShareType(final ShareJSBManager shareJSBManager, final JsBridgeCallback jsBridgeCallback, final String shareRequestId, final int shareChannel, final String internalCallback, final int shareType)
    {
        shareJSBManager.notifyShareType(jsBridgeCallback, shareRequestId, shareChannel, internalCallback, shareType);
    }

    public static void forwardError(final ShareJSBManager shareJSBManager, final JsBridgeCallback jsBridgeCallback, final String shareRequestId, final int shareChannel, final String internalCallback)
    {
        shareJSBManager.notifyError(jsBridgeCallback, shareRequestId, shareChannel, internalCallback);
    }

    public static void forwardShareResult(final ShareJSBManager shareJSBManager, final ShareRet ret)
    {
        shareJSBManager.dispatchShareResult(ret);
    }

    /**
     * 分享面板
     *
     * @param jsBridgeCallback jsBridge 回调
     * @param shareUrl         分享外链接口 包含参数 "link"; 图片 "thumbUrl"; 标题 "title"; 描述 "description"
     * @param shareRequestId   回调时需要此id
     * @param shareChannel     分享渠道
     * @param internalCallback 用于返回所选分享方式的回调, 取消时返回 -1
     */
    public synchronized void showSharePanel(final JsBridgeCallback jsBridgeCallback, final Uri shareUrl, final int shareChannel, final String internalCallback, final String shareRequestId)
    {
        // A missing query parameter comes back as null and is passed on as null. The panel path
        // neither checks enabled nor touches the pending-share fields.
        final String shareLink = shareUrl.getQueryParameter("link");
        final String thumbUrl = shareUrl.getQueryParameter("thumbURL");
        final String shareTitle = shareUrl.getQueryParameter("title");
        final String shareDescription = shareUrl.getQueryParameter("description");

        Logger2.i("ShareJSBManager", "jsb分享面板:\n" +
                "link:" + shareLink + "\n" +
                "thumbURL:" + thumbUrl + "\n" +
                "title:" + shareTitle + "\n" +
                "description:" + shareDescription);

        // Each tap maps to a fixed code: onQQClick 0, onQzoneClick 1, onWeChatClick 2,
        // onWeChatMomentsClick 3. Cancel goes through forwardError instead.
        final ShareHelper shareHelper = new ShareHelper(shareTitle, shareDescription, thumbUrl, shareLink, new ShareHelper.ShareListener()
        {
            @Override
            public void onQQClick()
            {
                forwardShareType(ShareJSBManager.this, jsBridgeCallback, shareRequestId, shareChannel, internalCallback, 0);
            }

            @Override
            public void onQzoneClick()
            {
                forwardShareType(ShareJSBManager.this, jsBridgeCallback, shareRequestId, shareChannel, internalCallback, 1);

            }

            @Override
            public void onWeChatClick()
            {
                forwardShareType(ShareJSBManager.this, jsBridgeCallback, shareRequestId, shareChannel, internalCallback, 2);

            }

            @Override
            public void onWeChatMomentsClick()
            {
                forwardShareType(ShareJSBManager.this, jsBridgeCallback, shareRequestId, shareChannel, internalCallback, 3);
            }
        }, new ShareDialogHelper.ShareOptionsListener()
        {
            @Override
            public void onCancel()
            {
                forwardError(ShareJSBManager.this, jsBridgeCallback, shareRequestId, shareChannel, internalCallback);
            }
        });

        // The helper is built on the calling thread but shown through the UiDispatcher post. The
        // panel therefore appears after this method has returned and released the lock.
        UiDispatcher.post(new Runnable()
        {
            @Override
            public void run()
            {
                shareHelper.show();
            }
        });
    }

    /**
     * 分享给qq好友
     *
     * @param jsBridgeCallback jsBridge 结果回调
     * @param shareUrl         分享外链接口 包含 thumbURL => 图片链接  pageURL => 展示网页链接 title => 分享标题 description => 分享描述 extInfo => 扩展信息
     * @param shareRequestId   回调时需要此id
     * @param shareChannel     分享渠道
     * @param internalCallback 用于获取分享结果的回调
     */
    public synchronized void shareToQQFriend(final JsBridgeCallback jsBridgeCallback, final Uri shareUrl, final int shareChannel, final String internalCallback, final String shareRequestId)
    {
        // prepareShare must succeed first, because it fills the fields passed to ShareCore. The
        // result arrives later through shareCallback and dispatchShareResult.
        if (!this.prepareShare(shareRequestId, internalCallback, shareChannel, shareUrl, jsBridgeCallback))
        {
            return;
        }
        this.shareCore.shareURLToQQFriend(this.thumbUrl, this.pageUrl, this.shareTitle, this.shareDescription, this.shareExtInfo);
    }

    /**
     * 分享到QQ空间
     *
     * @param jsBridgeCallback jsBridge 结果回调
     * @param shareUrl         分享外链接口 包含 thumbURL => 图片链接  pageURL => 展示网页链接 title => 分享标题 description => 分享描述 extInfo => 扩展信息
     * @param shareRequestId   回调时需要此id
     * @param shareChannel     分享渠道
     * @param internalCallback 用于获取分享结果的回调
     */
    public synchronized void shareToQZone(final JsBridgeCallback jsBridgeCallback, final Uri shareUrl, final int shareChannel,  final String internalCallback, final String shareRequestId)
    {
        if (!this.prepareShare(shareRequestId, internalCallback, shareChannel, shareUrl, jsBridgeCallback))
        {
            return;
        }
        this.shareCore.shareURLToQZone(this.thumbUrl, this.pageUrl, this.shareTitle, this.shareDescription, this.shareExtInfo);
    }

    /**
     * 分享给微信好友
     *
     * @param jsBridgeCallback jsBridge 结果回调
     * @param shareUrl         分享外链接口 包含 thumbURL => 图片链接  pageURL => 展示网页链接 title => 分享标题 description => 分享描述 extInfo => 扩展信息
     * @param shareRequestId   回调时需要此id
     * @param shareChannel     分享渠道
     * @param internalCallback 用于获取分享结果的回调
     */
    public synchronized void shareToWXFriend(final JsBridgeCallback jsBridgeCallback, final Uri shareUrl, final int shareChannel, final String internalCallback, final String shareRequestId)
    {
        if (!this.prepareShare(shareRequestId, internalCallback, shareChannel, shareUrl, jsBridgeCallback))
        {
            return;
        }
        this.shareCore.shareURLToWXFriend(this.thumbUrl, this.pageUrl, this.shareTitle, this.shareDescription, this.shareExtInfo);
    }

    /**
     * 分享到朋友圈
     *
     * @param jsBridgeCallback jsBridge 结果回调
     * @param shareUrl         分享外链接口 包含 thumbURL => 图片链接  pageURL => 展示网页链接 title => 分享标题 description => 分享描述 extInfo => 扩展信息
     * @param shareRequestId   回调时需要此id
     * @param shareChannel     分享渠道
     * @param internalCallback 用于获取分享结果的回调
     */
    public synchronized void shareToWXTimeline(final JsBridgeCallback jsBridgeCallback, final Uri shareUrl, final int shareChannel,  final String internalCallback, final String shareRequestId)
    {
        if (!this.prepareShare(shareRequestId, internalCallback, shareChannel, shareUrl, jsBridgeCallback))
        {
            return;
        }
        this.shareCore.shareURLToWXTimeline(this.thumbUrl, this.pageUrl, this.shareTitle, this.shareDescription, this.shareExtInfo);
    }

    /**
     * Returns false only when disabled. Otherwise a new share replaces the request id and callback
     * name of any share that has not yet reported, so that share's result would go to the newer
     * request. The callback is registered again on every call.
     */
    private boolean prepareShare(String shareRequestId, String shareCallbackName, int shareChannel, Uri shareParam, JsBridgeCallback jsBridgeCallback)
    {
        if (!isEnabled())
        {
            return false;
        }

        this.shareRequestId = shareRequestId;
        this.shareChannel = shareChannel;
        this.shareCallbackName = shareCallbackName;
        this.jsBridgeCallback = jsBridgeCallback;

        this.thumbUrl = shareParam.getQueryParameter("thumbURL");
        this.pageUrl = shareParam.getQueryParameter("pageURL");
        this.shareTitle = shareParam.getQueryParameter("title");
        this.shareDescription = shareParam.getQueryParameter("description");
        this.shareExtInfo = shareParam.getQueryParameter("extInfo");

        this.shareCore.regShareCallBack(this.shareCallback);
        return true;
    }
}
