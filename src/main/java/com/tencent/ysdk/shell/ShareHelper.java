/*
 * Builds a share sheet that sends one link (title, summary, image URL and target URL) to WeChat
 * chat, WeChat Moments, QQ or Qzone. The constructor hides the QQ and Qzone entries and wires each
 * choice to the ShareListener hook followed by the matching SDK call; show() displays the sheet. A
 * WeChat chat share first downloads the image on an AsyncTask and is sent only once the bytes
 * arrive. A Moments share goes out at once without a thumbnail. QQ shares use a bundle from
 * buildShareBundle, and WeChat shares use a request from buildWxRequest.
 */
package com.tencent.ysdk.shell;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ShareHelper {

    /**
     * These are read from the managers when the helper is constructed, so each helper holds the
     * instances current at that moment.
     */
    private final Tencent tencent = TencentManager.getInstance().getTencent();
    private final IWXAPI wxApi = WxManager.getInstance().getWxApi();
    private final ShareDialogHelper shareDialog = new ShareDialogHelper(FrameworkContext.getInstance().getContext());

    private final String title;
    private final String summary;
    private final String imageUrl;
    private final String targetUrl;

    public ShareHelper(String title, String summary, String imageUrl, String targetUrl,
                       final ShareListener listener, ShareDialogHelper.ShareOptionsListener optionsListener) {
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;

        // Only the two WeChat entries stay visible as set here, although the QQ and Qzone handlers
        // below are still wired.
        shareDialog.setQzoneVisible(false);
        shareDialog.setQqVisible(false);
        shareDialog.setActionListener(new ShareDialogHelper.ShareActionListener() {
            @Override
            public void onWeChatSelected() {
                // The hook fires before any network work, so the click is reported even when the
                // thumbnail download fails later.
                listener.onWeChatClick();
                // wx app
                final SendMessageToWX.Req req = buildWxRequest(false);
                new ThumbDownloadTask(new ThumbCallback() {
                    @Override
                    public void onThumbError(Exception error) {
                        Logger2.error("YSDK", "分享图片连接加载失败" + error);
                    }

                    @Override
                    public void onThumbLoaded(byte[] thumbData) {
                        // The bytes go onto the request built before the download, and the request
                        // is sent from onPostExecute on the main thread.
                        req.message.thumbData = thumbData;
                        wxApi.sendReq(req);
                    }
                }).execute(imageUrl);
            }

            @Override
            public void onWeChatMomentsSelected() {
                listener.onWeChatMomentsClick();
                SendMessageToWX.Req req = buildWxRequest(true);
                // wx app
                wxApi.sendReq(req);
            }

            @Override
            public void onQQSelected() {
                listener.onQQClick();
                Bundle bundle = buildShareBundle(false);
                // The listener given to the QQ SDK does nothing with completion, error, cancel or
                // warning, and the same holds for Qzone below.
                tencent.shareToQQ(FrameworkContext.getInstance().getActivity(), bundle, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                    }

                    @Override
                    public void onError(UiError uiError) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onWarning(int i) {
                    }
                });
            }

            @Override
            public void onQzoneSelected() {
                listener.onQzoneClick();
                Bundle bundle = buildShareBundle(true);
                tencent.shareToQzone(FrameworkContext.getInstance().getActivity(), bundle, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                    }

                    @Override
                    public void onError(UiError uiError) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onWarning(int i) {
                    }
                });
            }

            @Override
            public void onMoreSelected() {
            }
        });
        shareDialog.setOptionsListener(optionsListener);
    }

    @NonNull
    private Bundle buildShareBundle(boolean isQzone) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putInt("req_type", 1);
        // Qzone takes the image as a one-element string list under "imageUrl". QQ takes it as a
        // single string and also gets the app name.
        if (isQzone) {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(imageUrl);
            bundle.putStringArrayList("imageUrl", imageUrls);
        } else {
            bundle.putString("imageUrl", imageUrl);
            bundle.putString("appName", AppInfoUtil.getAppName(FrameworkContext.getInstance().getAppContext()));
        }
        return bundle;
    }

    @NonNull
    private SendMessageToWX.Req buildWxRequest(boolean momentsFlag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = summary;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes the transaction id differ between calls made at
        // different moments: "WXShare" followed by that count.
        req.transaction = "WXShare" + System.currentTimeMillis();
        req.message = msg;
        // 0-好友，1-朋友圈
        req.scene = momentsFlag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }

    public void show() {
        shareDialog.show();
    }

    public interface ShareListener {
        void onWeChatClick();

        void onWeChatMomentsClick();

        void onQQClick();

        void onQzoneClick();
    }

    /**
     * 通过AsyncTask加载WX分享配图
     */
    public static class ThumbDownloadTask extends AsyncTask<String, Void, byte[]> {
        private final ThumbCallback callback;
        /**
         * Written on the background thread and read in onPostExecute; AsyncTask makes the write
         * visible there.
         */
        private Exception error;

        public ThumbDownloadTask(ThumbCallback callback) {
            this.callback = callback;
        }

        @Override
        protected byte[] doInBackground(String... urls) {
            byte[] thumbData = null;
            try {
                // Only the first URL is used. An invalid one throws MalformedURLException, which
                // is an IOException, so it is reported like a failed read.
                URL url = new URL(urls[0]);
                URLConnection conn = url.openConnection();
                InputStream is = conn.getInputStream();
                try {
                    // Copies the stream 1024 bytes at a time into memory, so the whole image ends
                    // up in one array.
                    byte[] block = new byte[1024];
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int length;
                    while ((length = is.read(block)) != -1) {
                        baos.write(block, 0, length);
                    }
                    thumbData = baos.toByteArray();
                    baos.close();
                } finally {
                    // The stream is closed even when reading fails, and the failure still reaches
                    // the catch below.
                    is.close();
                }
            } catch (IOException e) {
                error = e;
                e.printStackTrace();
            }
            return thumbData;
        }

        @Override
        protected void onPostExecute(byte[] thumbData) {
            if (callback == null) {
                return;
            }
            // A recorded error takes precedence over data. Without one, thumbData is the full
            // body, which may be empty.
            if (error != null) {
                callback.onThumbError(error);
            } else {
                callback.onThumbLoaded(thumbData);
            }
        }
    }

    public interface ThumbCallback {
        void onThumbLoaded(byte[] thumbData);

        void onThumbError(Exception error);
    }
}
