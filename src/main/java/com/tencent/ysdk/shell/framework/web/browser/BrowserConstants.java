package com.tencent.ysdk.shell.framework.web.browser;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.tencent.ysdk.shell.DownloadRequest2;
import com.tencent.ysdk.shell.framework.FrameworkContext;

/**
 * The shell's web pages: their log tag and listeners, and (per float-menu tab) the handler of the
 * downloads a page asks for, which go to the system download manager.
 */
public class BrowserConstants {
    public static final String TAG = "YSDK_BROWSER";

    /** Loading of a page opened for a message. */
    public interface LoadListener {
        void onStart();

        void onFinish(int code);

        void onError();
    }

    /** A page's life in the browser window. */
    public interface WebPageListener {
        void onClose(int code);

        void onPageStarted();

        void onPageFinished();
    }

    public void onDownloadRequest(DownloadRequest2 request) {
        DownloadManager dm = (DownloadManager) FrameworkContext.getInstance().getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request r = new DownloadManager.Request(Uri.parse(request.getUrl())).setTitle(request.getName());
        if (request.getFile() != null) {
            r.setDestinationUri(Uri.fromFile(request.getFile()));
        }
        dm.enqueue(r);
    }
}
