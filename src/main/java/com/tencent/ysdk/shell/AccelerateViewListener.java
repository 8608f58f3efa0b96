package com.tencent.ysdk.shell;

/** The accelerate tab's actions. */
public interface AccelerateViewListener {
    AccelerateResult onAccelerate();

    void onShowList();

    void onDismiss();
}
