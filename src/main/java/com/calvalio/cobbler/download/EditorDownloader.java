/*
 * Runs a registered download synchronously. addTask stores a request and its observer under the
 * request's task id, and startTask later takes both out and streams the url's body to disk over
 * the shared OkHttp client. One pass over the stream writes the file, updates an MD5 digest and
 * reports progress and speed, and the observer learns the outcome through onFinish or onError.
 */
package com.calvalio.cobbler.download;

import com.calvalio.cobbler.http.HttpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a request's url into filePath/fileName on the calling thread of startTask, reporting progress,
 * and the file's md5 at the end.
 */
public class EditorDownloader {
    private static final Map<Long, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();
    private static final Map<Long, SimpleDownloadObserver> OBSERVERS = new ConcurrentHashMap<>();

    public static void addTask(DownloadRequest request, SimpleDownloadObserver observer) {
        REQUESTS.put(request.taskId, request);
        OBSERVERS.put(request.taskId, observer);
    }

    public static void startTask(long taskId) {
        // Removing both entries means a task runs at most once; an unknown id or a second
        // startTask for the same id returns without any callback.
        DownloadRequest request = REQUESTS.remove(taskId);
        SimpleDownloadObserver observer = OBSERVERS.remove(taskId);
        if (request == null || observer == null) {
            return;
        }
        File file = new File(request.filePath, request.fileName);
        // total stays -1 until the body is known, so a failure before that reports a total of -1.
        long current = 0, total = -1;
        okhttp3.Request get = new okhttp3.Request.Builder().url(request.url).build();
        try (Response response = HttpConfig.getInstance().getHttpClient().newCall(get).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                observer.onError(taskId, "http state error: " + response.code(), 0, total);
                return;
            }
            // contentLength is -1 when the server sent no length; progress then stays 0 while the
            // byte count still grows.
            total = body.contentLength();
            file.getParentFile().mkdirs();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            long start = System.currentTimeMillis();
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                    current += n;
                    // Held to at least 1 ms so the speed division never divides by zero; speed is
                    // bytes per second, e.g. 8192 bytes after 500 ms gives 16384.
                    long ms = Math.max(1, System.currentTimeMillis() - start);
                    // Progress is a fraction from 0 to 1, e.g. 4096 of 8192 bytes gives 0.5.
                    observer.onLoading(taskId, total > 0 ? current * 1f / total : 0f, total, current, (int) (current * 1000 / ms));
                }
            }
            // The 16 digest bytes as 32 lowercase hex digits, zero-padded so leading zero bytes
            // are kept.
            observer.onFinish(taskId, file.getPath(), String.format("%032x", new BigInteger(1, md5.digest())));
        } catch (Exception e) {
            // Any exception, including one thrown by an observer callback, deletes the partly
            // written file and reports the bytes counted so far.
            file.delete();
            observer.onError(taskId, String.valueOf(e.getMessage()), current, total);
        }
    }
}
