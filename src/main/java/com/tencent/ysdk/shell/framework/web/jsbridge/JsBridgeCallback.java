package com.tencent.ysdk.shell.framework.web.jsbridge;

/**
 * Answers a page's bridge call: method is the called method, seqId its sequence number and
 * callbackName the page's function that receives the answer.
 */
public interface JsBridgeCallback {
    void sendResult(String method, int seqId, String callbackName, String data);

    void sendCode(String method, int seqId, String callbackName, int code);
}
