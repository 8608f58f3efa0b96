package com.tencent.ysdk.module.user;

/** Told when the login dialog is shown or hidden. */
public interface IYsdkLoginUiCallback {
    void onLoginUiVisibleChanged(boolean visible);
}
