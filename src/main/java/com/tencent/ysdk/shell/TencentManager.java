package com.tencent.ysdk.shell;

import com.tencent.tauth.Tencent;
import com.tencent.ysdk.shell.framework.FrameworkContext;

/**
 * The QQ open SDK instance of the game's QQ app id.
 */
public class TencentManager {
    private static final TencentManager instance = new TencentManager();

    public static TencentManager getInstance() {
        return instance;
    }

    public Tencent getTencent() {
        return Tencent.createInstance(FrameworkContext.getInstance().getQqAppId(), FrameworkContext.getInstance().getContext());
    }
}
