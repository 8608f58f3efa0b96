/*
 * Builds and sends a single HTTP POST through OkHttp, with headers and parameters gathered by
 * chainable setters that each return this. The body is either the one given to setRequestBody or
 * one generated from the parameters. Each call copies the shared client from HttpConfig and
 * applies this request's timeout to connect, read and write. execute(Callback) is asynchronous and
 * delivers every outcome to the callback through HttpUtils.runOnUiThread, while execute() blocks
 * the calling thread and returns the body text or throws.
 */
package com.calvalio.cobbler.http;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求对象，可以自由配置http的请求参数，请求header，以及http方式等
 */
public class Request {

    /**
     * Values are boxed objects of several types. They reach the request only through
     * HttpUtils.generateRequestBody and are ignored when requestBody is set.
     */
    public Map<String, Object> mParams = new HashMap<String, Object>();
    public Map<String, String> mHeaders = new HashMap<String, String>();

    /**
     * Measured in seconds and applied separately to the connect, read and write timeouts of each
     * call.
     */
    public transient long customTimeout = 5L;//默认超时时间
    public transient RequestBody requestBody;

    public String url;

    public Request(String url) {
        this.url = url;
    }

    /**
     * 移除全部头部信息
     */
    public Request removeAllHeaders() {
        mHeaders.clear();
        return this;
    }

    /**
     * 移除全部参数
     */
    public Request removeAllParams() {
        mParams.clear();
        return this;
    }

    /**
     * 删除单个头部，通过key
     */
    public Request removeHeader(String key) {
        mHeaders.remove(key);
        return this;
    }

    /**
     * 删除单个参数，通过key
     */
    public Request removeParams(String key) {
        mParams.remove(key);
        return this;
    }

    /**
     * 设置头，如果已经存在相同key的头，将覆盖
     */
    public Request setHeaders(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    /**
     * 设置参数，如果已经存在相同key的参数，将覆盖
     */
    public Request setParams(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * 设置请求body，设置后将替代参数生成的body
     */
    public Request setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    /**
     * 设置当前请求的timeout
     */
    public Request setTimeout(long timeout) {
        this.customTimeout = timeout;
        return this;
    }

    /**
     * 批量添加Header
     */
    public Request setHeaders(Map<String, String> headers) {
        // putAll replaces the values of keys already present and leaves other headers in place.
        mHeaders.putAll(headers);
        return this;
    }

    public Request setParams(String key, Integer value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Double value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Float value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Long value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Boolean value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * 批量添加Params
     */
    public Request setParams(Map<String, Object> params) {
        mParams.putAll(params);
        return this;
    }

    /**
     * 生成请求request对象
     */
    private okhttp3.Request generateRequest(RequestBody finalRequestBody) {
        // The request is always built as a POST, even when there are no parameters.
        okhttp3.Request.Builder requestBuilder = HttpUtils.appendHeaders(new okhttp3.Request.Builder(), mHeaders);
        //请求
        return requestBuilder.post(finalRequestBody).url(url).build();
    }

    /**
     * 生成请求body对象
     */
    private RequestBody generateRequestBody() {
        // An explicit body takes precedence, and the params map is then unused.
        if (null != requestBody) {
            return requestBody;
        }
        return HttpUtils.generateRequestBody(mParams, true);
    }

    /**
     * 请求工作
     */
    public void execute(final Callback callback) {
        final Exception urlParseException = HttpUtils.checkUrl(url);
        if (urlParseException != null) {
            // An invalid URL is reported through the UI-thread path without any network call.
            HttpUtils.runOnUiThread(() -> callback.onError(urlParseException));
            return;
        }

        final okhttp3.Request request = generateRequest(generateRequestBody());
        // newBuilder shares the base client's connection pool and dispatcher and overrides only
        // the timeouts for this call.
        HttpConfig.getInstance().getHttpClient().newBuilder()
                .connectTimeout(customTimeout, TimeUnit.SECONDS)
                .readTimeout(customTimeout, TimeUnit.SECONDS)
                .writeTimeout(customTimeout, TimeUnit.SECONDS)
                .build().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Only failures whose message contains "canceled", in any case, reach the callback
                // with the original exception. All other failures are replaced by a generic
                // Exception("IOException") without the cause.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().toLowerCase().contains("canceled")) {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                } else {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new Exception("IOException"));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is converted on the OkHttp thread before the status is checked, so
                    // the converter consumes error responses too. Any throwable there, including
                    // one from calling toString on a null conversion result, is reported as
                    // "unknown exception".
                    Object o = callback.convertResponse(response);
                    final String result = o.toString();
                    final int httpCode = response.code();
                    // A code that httpOk rejects is reported as "http state error: " followed by
                    // the code, and its converted body is discarded.
                    if (HttpUtils.httpOk(httpCode)) {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    } else {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(new Exception("http state error: " + httpCode));
                            }
                        });
                    }
                } catch (Throwable e) {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new Exception("unknown exception", e));
                        }
                    });
                }
            }
        });
    }

    /**
     * 同步请求，网络请求在当前线程，非ui线程可使用
     */
    public String execute() throws IOException {
        Exception urlParseException = HttpUtils.checkUrl(url);
        if (urlParseException != null) {
            // The synchronous variant throws an unchecked IllegalArgumentException for a bad URL
            // rather than an IOException, and the parse exception itself is not passed on.
            throw new IllegalArgumentException("url parse err");
        }

        okhttp3.Request request = generateRequest(generateRequestBody());
        Response response = HttpConfig.getInstance().getHttpClient().newBuilder()
                .connectTimeout(customTimeout, TimeUnit.SECONDS)
                .readTimeout(customTimeout, TimeUnit.SECONDS)
                .writeTimeout(customTimeout, TimeUnit.SECONDS)
                .build().newCall(request).execute();

        // Network failures have already surfaced as IOException from the execute call above.
        int httpCode = response.code();
        if (HttpUtils.httpOk(httpCode)) {
            ResponseBody value = response.body();
            // OkHttp's string() reads the whole body and closes it; a missing body yields "".
            return value != null ? value.string() : "";
        } else {
            // The error response is closed before throwing so its connection is released.
            response.close();
            throw new IOException("http state error: " + httpCode);
        }
    }
}
