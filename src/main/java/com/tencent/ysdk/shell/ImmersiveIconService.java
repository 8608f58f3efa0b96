package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.immersiveicon.OnStateChangeListener;

import java.util.HashMap;

/** The immersive icon as the game sees it: open an entry by its tag, and follow its red dots. */
public interface ImmersiveIconService {
    String getVersion();

    void performAction(String tag);

    void performAction(String tag, HashMap extraData);

    void regOnStateChangeListener(OnStateChangeListener listener);

    void notifyStateChange(String iconId, boolean hasNew);
}
