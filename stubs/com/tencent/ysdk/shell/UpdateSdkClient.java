/*
 * Stand-in for the self-update service client (the app store's update SDK). initialize registers
 * the app with the store; the store answers that nothing is installed from it and no update is
 * offered, in a result line that names what was registered.
 */
package com.tencent.ysdk.shell;

import android.content.Context;

public class UpdateSdkClient {
    public String initialize(Context context, String appId, String sdkName, String sdkVersion, String channel,
                             String extra, int storageMode) {
        return "package=" + context.getPackageName() + ";appId=" + appId + ";sdk=" + sdkName + "/" + sdkVersion
                + ";channel=" + channel + ";storage=" + storageMode + ";installedFromStore=false;update=none";
    }
}
