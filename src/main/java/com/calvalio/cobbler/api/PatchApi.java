package com.calvalio.cobbler.api;

import com.calvalio.cobbler.bean.Patch;

import java.io.File;
import java.util.List;

/**
 * Where Cobbler gets its patches from: the config (patches matching this game, app and device), its cache,
 * and the patch files.
 */
public interface PatchApi {

    List<Patch> getPatchConfig(String sdkVer, String gameId, String appVer);

    void putCache(String response);

    String getCache();

    void configParseError(Exception e);

    void getConfigError(Exception e);

    void downloadPatch(String patchDownloadUrl, File patchFile, PatchDownloadCallback callback);

    interface PatchDownloadCallback {
        void onError(Exception e);

        void onFinish(File file);

        void onLoading(long contentLength, long currentLength, int loadSpeed);
    }
}
