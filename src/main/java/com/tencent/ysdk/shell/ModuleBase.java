package com.tencent.ysdk.shell;

/** A module that can tell whether it is ready for use. */
public interface ModuleBase {
    boolean isAvailable();
}
