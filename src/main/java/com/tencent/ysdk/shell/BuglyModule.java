package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.bugly.BuglyListener;

/** The crash-report module's face: the game's listener for crash extras. */
public interface BuglyModule {
    void setBuglyListener(BuglyListener listener);
}
