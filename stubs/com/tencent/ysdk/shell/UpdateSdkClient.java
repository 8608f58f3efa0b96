/*
 * Stand-in for the app store's self-update SDK client (TMUpdateSDK), which is not served: it
 * prepares the SDK's working folder for the given storage mode (0 internal, 1 external) and
 * answers with that folder's path, or "" when it cannot be made.
 */
package com.tencent.ysdk.shell;

import android.content.Context;

import java.io.File;

public class UpdateSdkClient {
    public String initialize(Context context, String hostId, String sdkName, String hostVersion, String channel,
                             String via, int storageMode) {
        File base = storageMode == 1 && context.getExternalFilesDir(null) != null
                ? context.getExternalFilesDir(null) : context.getFilesDir();
        File dir = new File(base, sdkName + File.separator + hostId + "_" + hostVersion);
        return dir.isDirectory() || dir.mkdirs() ? dir.getPath() : "";
    }
}
