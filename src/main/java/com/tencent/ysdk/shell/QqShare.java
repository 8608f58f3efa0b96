/*
 * Builds parameter bundles for sharing to QQ chat or Qzone and posts the Tencent SDK call to the
 * main thread. Each share method replaces the extras field. The posted runnable reads that field
 * when it runs, so it sends whichever bundle the latest call stored. The same callback receives
 * every result.
 */
package com.tencent.ysdk.shell;

import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.Tencent;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.ArrayList;

public class QqShare {

    public Tencent tencent;
    public ShareListener callback;
    public Bundle extras;

    public QqShare(Tencent pTencent, ShareListener pCallback) {
        tencent = pTencent;
        callback = pCallback;
    }

    public void shareQqImageText(String imgUrl, String title, String summary) {
        extras = new Bundle();
        // Type 1 with text and a target page needs both title and summary non-null and non-empty.
        // Otherwise type 5 sends imgUrl as a local image with no text.
        if (title != null && summary != null && !title.isEmpty() && !summary.isEmpty()) {
            Log.d("YSDK_SHARE", "【4】QQ图文分享");
            // The target page comes from the stored preference and falls back to the built-in
            // download page.
            String microDownloadUrl = Prefs.get("key_micro_download_url", "https://a.app.qq.com/o/simple.jsp");
            extras.putInt("req_type", 1);
            extras.putString("title", title);
            extras.putString("summary", summary);
            extras.putString("imageUrl", imgUrl);
            extras.putString("targetUrl", microDownloadUrl);
        } else {
            Log.d("YSDK_SHARE", "【4】QQ纯图片分享");
            extras.putInt("req_type", 5);
            extras.putString("imageLocalUrl", imgUrl);
        }
        // The app name is added on both paths.
        extras.putString("appName", AppInfoUtil.getAppName(FrameworkContext.getInstance().getContext()));

        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The activity is looked up when the runnable runs on the main thread, not when
                // the share method is called.
                tencent.shareToQQ(FrameworkContext.getInstance().getActivity(), extras, callback);
            }

        });
    }

    public void shareQqNews(String imgUrl, String destUrl, String title, String summary) {
        extras = new Bundle();
        // Unlike the image-text method, nothing here checks for null or empty text; the values go
        // in as given.
        extras.putInt("req_type", 1);
        extras.putString("title", title);
        extras.putString("summary", summary);
        extras.putString("imageUrl", imgUrl);
        extras.putString("targetUrl", destUrl);
        extras.putString("appName", AppInfoUtil.getAppName(FrameworkContext.getInstance().getContext()));

        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ(FrameworkContext.getInstance().getActivity(), extras, callback);
            }

        });
    }

    /**
     * Uses the same title and summary test as the QQ variant. Image-text goes through shareToQzone
     * with the image in a list and no app name, and the fallback is type 3 through publishToQzone.
     */
    public void shareQzoneImageText(String imgUrl, String title, String summary) {
        extras = new Bundle();
        if (title != null && summary != null && !title.isEmpty() && !summary.isEmpty()) {
            Log.d("YSDK_SHARE", "【4】空间图文分享");
            String microDownloadUrl = Prefs.get("key_micro_download_url", "https://a.app.qq.com/o/simple.jsp");
            extras.putInt("req_type", 1);
            extras.putString("title", title);
            extras.putString("summary", summary);
            extras.putString("targetUrl", microDownloadUrl);
            ArrayList<String> imgUrlList = new ArrayList<String>();
            imgUrlList.add(imgUrl);
            // Qzone takes imageUrl as a string list, here holding the single image.
            extras.putStringArrayList("imageUrl", imgUrlList);
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    tencent.shareToQzone(FrameworkContext.getInstance().getActivity(), extras, callback);
                }
            });
        } else {
            Log.d("YSDK_SHARE", "【4】空间纯图片分享");
            extras.putInt("req_type", 3);
            ArrayList<String> imgUrlList = new ArrayList<String>();
            imgUrlList.add(imgUrl);
            extras.putStringArrayList("imageUrl", imgUrlList);
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    tencent.publishToQzone(FrameworkContext.getInstance().getActivity(), extras, callback);
                }
            });
        }
    }

    public void shareQzoneNews(String imgUrl, String destUrl, String title, String summary) {
        extras = new Bundle();
        // Always type 1 with a caller-supplied target URL; no app name is added for Qzone.
        extras.putInt("req_type", 1);
        extras.putString("title", title);
        extras.putString("summary", summary);
        extras.putString("targetUrl", destUrl);
        ArrayList<String> imgUrlList = new ArrayList<String>();
        imgUrlList.add(imgUrl);
        extras.putStringArrayList("imageUrl", imgUrlList);

        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQzone(FrameworkContext.getInstance().getActivity(), extras, callback);
            }
        });
    }

    public void shareQqLink(String url, String title, String summary) {
        extras = new Bundle();
        extras.putInt("req_type", 1);
        extras.putString("title", title);
        extras.putString("summary", summary);
        // The link serves as both the image and the target URL.
        extras.putString("imageUrl", url);
        extras.putString("targetUrl", url);
        extras.putString("appName", AppInfoUtil.getAppName(FrameworkContext.getInstance().getContext()));

        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ(FrameworkContext.getInstance().getActivity(), extras, callback);
            }
        });
    }

    public void shareQzoneLink(String url, String title, String summary) {
        extras = new Bundle();

        extras.putInt("req_type", 1);
        extras.putString("title", title);
        extras.putString("summary", summary);
        extras.putString("targetUrl", url);
        ArrayList<String> imgUrlList = new ArrayList<String>();
        // As in shareQqLink, the link is also the only image entry.
        imgUrlList.add(url);
        extras.putStringArrayList("imageUrl", imgUrlList);

        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQzone(FrameworkContext.getInstance().getActivity(), extras, callback);
            }
        });

    }
}
