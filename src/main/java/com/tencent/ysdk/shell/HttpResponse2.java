package com.tencent.ysdk.shell;

/** A plain HTTP answer: status code and body text. */
public class HttpResponse2 {
    private final int statusCode;
    private final String body;

    public HttpResponse2(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
