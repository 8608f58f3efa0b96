package com.tencent.ysdk.shell;

/**
 * Receives the result object of a request. Callers use two names for the one hook; each
 * implementer overrides one of them and the other forwards to it.
 */
public interface ResponseCallback<T> {
    default void onResponse(T response) {
        onResult(response);
    }

    @SuppressWarnings("unchecked")
    default void onResult(Object result) {
        onResponse((T) result);
    }
}
