/*
 * Stand-in for the self-update SDK's download manager (the YYB download service). Its patch client
 * downloads a URL over HTTP on its own thread into the app's cache, reports progress, then state 4
 * (saved) or 5 (failed, with the HTTP status or -1) to the listener.
 */
package com.tencent.tmselfupdatesdk.module.apkupdate;

import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantbase.module.entry.ISDKDownloadInterface;
import com.tencent.tmassistantbase.module.entry.internal.ISDKDownloadInternalInterface;
import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.tmselfupdatesdk.IDownloadStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SaveUpdateManager {
    private static final SaveUpdateManager INSTANCE = new SaveUpdateManager();
    private final PatchClient client = new PatchClient();

    public static SaveUpdateManager getInstance() {
        return INSTANCE;
    }

    /** The patch download client; a non-null listener replaces the one it reports to. */
    public ISDKDownloadInternalInterface getPatchClient(IDownloadStateListener listener) {
        if (listener != null) {
            client.listener = listener;
        }
        return client;
    }

    static class PatchClient implements ISDKDownloadInterface, ISDKDownloadInternalInterface {
        volatile IDownloadStateListener listener;
        private final Map<String, TMAssistantDownloadTaskInfo> done = new ConcurrentHashMap<>();

        @Override
        public TMAssistantDownloadTaskInfo getDownloadTaskState(String url) {
            return done.get(url);
        }

        @Override
        public void startDownloadTask(final String url) {
            new Thread(() -> download(url), "TMDownload").start();
        }

        private void download(String url) {
            IDownloadStateListener l = listener;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                int code = conn.getResponseCode();
                if (code != 200) {
                    l.onDownloadStateChanged(url, 5, code, "HTTP " + code);
                    return;
                }
                File file = new File(GlobalUtil.getInstance().getContext().getCacheDir(), "tmdownload_" + Integer.toHexString(url.hashCode()));
                long total = conn.getContentLengthLong();
                long received = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        received += n;
                        l.onDownloadProgressChanged(url, received, total);
                    }
                }
                done.put(url, new TMAssistantDownloadTaskInfo(file.getPath()));
                l.onDownloadStateChanged(url, 4, 0, "");
            } catch (Exception e) {
                l.onDownloadStateChanged(url, 5, -1, String.valueOf(e));
            }
        }
    }
}
