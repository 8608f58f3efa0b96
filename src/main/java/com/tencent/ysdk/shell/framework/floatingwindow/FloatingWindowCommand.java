package com.tencent.ysdk.shell.framework.floatingwindow;

/** Work that FloatingWindowManager runs on an activity that can show windows. */
public interface FloatingWindowCommand {
    int getType();

    void execute();
}
