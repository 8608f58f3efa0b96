/*
 * Event, update and visibility callbacks that a listener implements.
 */
package com.tencent.ysdk.shell;

public interface Callback
{
    void onEvent(int ret, int code, String msg);

    void onUpdate(UpdateInfo version);

    void onShow();

    void onHide();

    void onClose();

    void onRefresh();
}
