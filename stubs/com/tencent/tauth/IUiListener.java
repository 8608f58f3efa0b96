/* Stand-in for the QQ open SDK (com.tencent.tauth): the listener of a sign-in or share. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    /** Nothing here warns; declared because ShareHelper's listeners override it. */
    default void onWarning(int code) {
    }
}
