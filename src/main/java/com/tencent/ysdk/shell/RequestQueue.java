/*
 * Holds one lazily made queue. add and enqueue only move a request onto the pool, while send
 * performs the whole exchange on its calling thread: it resolves the URL, moves a POST's query
 * into the body, reads the reply, then parses it and calls back.
 */
package com.tencent.ysdk.shell;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends BaseRequests over HTTP on the ThreadManager pool. A URL without a scheme is taken
 * relative to the YSDK_URL config. A POST sends the query part of the URL as its form body. A 2xx
 * answer with a JSON body goes to onRequestSucceed; anything else to onRequestFailed, with the
 * HTTP status (or -1) and a message. Both run on the pool thread.
 */
public class RequestQueue {
    /**
     * volatile makes the double-checked creation publish a fully built instance.
     */
    private static volatile RequestQueue instance;

    public static RequestQueue getInstance() {
        if (instance == null) {
            synchronized (RequestQueue.class) {
                if (instance == null) {
                    instance = new RequestQueue();
                }
            }
        }
        return instance;
    }

    public void add(final BaseRequest request) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                send(request);
            }
        });
    }

    public void enqueue(BaseRequest request) {
        add(request);
    }

    /**
     * Can also be called directly to block the current thread until the callback has run.
     */
    void send(BaseRequest request) {
        int status = -1;
        String body;
        HttpURLConnection conn = null;
        try {
            String url = request.getUrl();
            // Any URL beginning with "http", https included, is used as is; others get the
            // YSDK_URL prefix.
            if (!url.startsWith("http")) {
                url = ConfigManager2.getString("YSDK_URL", "") + url;
            }
            String form = null;
            int query = url.indexOf('?');
            // For a POST, "/phone/login?token=a" becomes body "token=a" sent to "/phone/login"; a
            // POST without '?' sends an empty body, and a GET keeps its query.
            if (request.isPost && query >= 0) {
                form = url.substring(query + 1);
                url = url.substring(0, query);
            }
            Logger2.debug("YSDK_REQUEST", (request.isPost ? "POST " : "GET ") + url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (request.isPost) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(form == null ? new byte[0] : form.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            status = conn.getResponseCode();
            // Codes below 400 read the normal stream and others the error stream, which may be
            // null and then leaves the body empty.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        bytes.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            body = bytes.toString("UTF-8");
            // A non-2xx reply, 3xx included, fails with its status and the body text as the
            // message.
            if (status / 100 != 2) {
                request.onRequestFailed(status, body);
                return;
            }
        } catch (Exception e) {
            // status stays -1 when the failure happens before a response code is read.
            request.onRequestFailed(status, String.valueOf(e));
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        HttpResponse3 response;
        try {
            // Parsing runs after the connection is closed; a body that HttpResponse3 rejects fails
            // with the 2xx status.
            response = new HttpResponse3(body);
        } catch (Exception e) {
            request.onRequestFailed(status, "bad response: " + body);
            return;
        }
        request.onRequestSucceed(status, response);
    }
}
