package com.obratix.android.uo.api;

/** A failed server call: the server's code and message, or a transport code (-1, -400, -500). */
public class ObraTixProxyApiException extends RuntimeException {
    public int mCode = -1;

    public ObraTixProxyApiException(String message) {
        super(message);
    }

    public ObraTixProxyApiException(int code, String message) {
        super(message);
        mCode = code;
    }

    public ObraTixProxyApiException(Throwable cause) {
        super(cause);
    }
}
