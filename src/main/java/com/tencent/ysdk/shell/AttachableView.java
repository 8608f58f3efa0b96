package com.tencent.ysdk.shell;

/** Told when it has been attached to a message-box view. */
public interface AttachableView {
    void onAttached();
}
