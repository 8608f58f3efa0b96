package com.tencent.ysdk.shell;

/** Told when a tips bubble closes: by the user (or its countdown), and the alpha to fade to. */
public interface TipsDismissCallback {
    void onDismiss(boolean userAction, float alpha);
}
