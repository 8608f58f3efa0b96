/*
 * Creates the WeChat API on first use with the configured WeChat app id and registers it under
 * that id; every later call returns the same object.
 */
package com.tencent.ysdk.shell;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.shell.framework.FrameworkContext;

/**
 * The WeChat open SDK API of the game's WeChat app id, registered once.
 */
public class WxManager {
    private static final WxManager instance = new WxManager();
    private IWXAPI wxApi;

    public static WxManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two first calls cannot create and register two separate API objects.
     */
    public synchronized IWXAPI getWxApi() {
        if (wxApi == null) {
            String appId = FrameworkContext.getInstance().getWxAppId();
            wxApi = WXAPIFactory.createWXAPI(FrameworkContext.getInstance().getContext(), appId, true);
            wxApi.registerApp(appId);
        }
        return wxApi;
    }
}
