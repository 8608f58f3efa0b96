/*
 * Does one blocking GET per call with 5-second connect and read timeouts. It reads the whole body
 * as UTF-8, for success and error statuses alike, and disconnects in every case.
 */
package com.tencent.ysdk.shell;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP GETs. A failed connection gives status -1 and an empty body. */
public class HttpClientFactory {
    private static final int TIMEOUT_MILLIS = 5000;

    public static HttpResponse2 request(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            int code = conn.getResponseCode();
            // From status 400 up the error stream is read, so error bodies still come back with
            // their code; that stream can be null, hence the check below.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            return new HttpResponse2(code, out.toString("UTF-8"));
        } catch (Exception e) {
            Logger2.warn("YSDK.Http", "request fail " + url + " " + e);
            // Any exception, a timeout included, gives status -1 and an empty body, so callers
            // test the status rather than catch.
            return new HttpResponse2(-1, "");
        } finally {
            // Disconnecting in finally frees the connection on both the normal and the failing
            // path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
