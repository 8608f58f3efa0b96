package com.tencent.ysdk.shell;

/**
 * End of a login flow: code 0 when the flow ended without a login of its own. It is also handed
 * on as the dialogs' Callback, whose other notices it ignores.
 */
public interface LoginCallback extends Callback {
    void onLoginResult(int code);

    @Override
    default void onEvent(int ret, int code, String msg) {
    }

    @Override
    default void onUpdate(UpdateInfo version) {
    }

    @Override
    default void onShow() {
    }

    @Override
    default void onHide() {
    }

    @Override
    default void onClose() {
    }

    @Override
    default void onRefresh() {
    }
}
