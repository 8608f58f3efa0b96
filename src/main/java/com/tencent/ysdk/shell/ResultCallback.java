package com.tencent.ysdk.shell;

/** Told the outcome of an asynchronous lookup: success, its value and a message. */
public interface ResultCallback {
    void onResult(boolean success, String value, String message);
}
