package com.tencent.ysdk.module.icon;

/** An action that a message or the floating icon's bubble carries out when tapped. */
public interface IBubbleCommand {
    void execute();
}
