/*
 * Receives a typed success, or a failure message with a code, and completion.
 */
package com.gs.base.mvp;

public interface ICallback<T> {
    void onSuccess(T result);

    void onFailure(String msg, String code);

    void onComplete();
}
