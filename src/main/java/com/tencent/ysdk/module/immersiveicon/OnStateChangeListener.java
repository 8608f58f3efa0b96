package com.tencent.ysdk.module.immersiveicon;

/** Told when an immersive-icon item's red-dot state changes. */
public interface OnStateChangeListener {
    void onStateChange(String tag, boolean hasRedDot);
}
