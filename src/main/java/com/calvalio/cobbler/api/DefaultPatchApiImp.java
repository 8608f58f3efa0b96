/*
 * Fetches the patch configuration from the server, keeps the last valid copy in ConfigCache, turns
 * the JSON into the list of patches this device should apply, and downloads patch files through
 * EditorDownloader. getPatchConfig stores the three identifiers in fields first, because
 * isValidConfig and parseConfig read sdkVer, gameId and appVer from those fields rather than from
 * parameters. Parsing takes two passes: strategies choose patch ids, then the patches array is
 * filtered by those ids. Errors go to configParseError or getConfigError instead of being thrown.
 * An empty, invalid or IOException-failed response falls back to parsing the cached response.
 */
package com.calvalio.cobbler.api;

import android.os.Build;
import android.text.TextUtils;

import com.calvalio.cobbler.Cobbler;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.bean.Strategy;
import com.calvalio.cobbler.constant.Constant;
import com.calvalio.cobbler.data.ConfigCache;
import com.calvalio.cobbler.data.EventRecorder;
import com.calvalio.cobbler.download.DownloadRequest;
import com.calvalio.cobbler.download.EditorDownloader;
import com.calvalio.cobbler.download.SimpleDownloadObserver;
import com.calvalio.cobbler.http.HttpClientUtils;
import com.calvalio.cobbler.utils.PatchLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cobbler最基本的配置对象。
 */
public class DefaultPatchApiImp implements PatchApi {

    /**
     * Set by getPatchConfig; a direct call to parseConfig sees whatever the last getPatchConfig
     * left here, or null.
     */
    public String gameId;
    public String appVer;
    public String sdkVer;

    public DefaultPatchApiImp() {
        HttpClientUtils.getInstance().init();
    }

    /**
     * 从网络服务器上获取补丁配置数据
     */
    @Override
    public List<Patch> getPatchConfig(String sdkVer, String gameId, String appVer) {
        this.sdkVer = sdkVer;
        this.gameId = gameId;
        this.appVer = appVer;

        String response = null;
        try {
            // requestConfig blocks on the calling thread; an IOException skips straight to
            // getConfigError and the cache fallback.
            response = requestConfig();
            // Recorded as soon as the request returns without an exception, even when the body
            // later proves empty or invalid.
            EventRecorder.defaultRecorder().configNetSuccess();
            if (!TextUtils.isEmpty(response)) {
                if (isValidConfig(response)) {
                    // Only a response that passes isValidConfig is cached, so a later bad response
                    // does not replace the last valid configuration.
                    putCache(response);
                    List<Patch> patches = parseConfig(response);
                    // parseConfig returns null when the switch is off or the sdkVer section is
                    // absent, and callers get an empty list instead.
                    return patches != null ? patches : Collections.<Patch>emptyList();
                }
                configParseError(new Exception("response is invalid"));
            } else {
                getConfigError(new Exception("response is empty"));
            }
        } catch (IOException e) {
            getConfigError(e);
        }
        // The cached string is parsed with the identifiers just stored; an empty cache makes
        // parseConfig return null, which becomes an empty list.
        List<Patch> cached = parseConfig(getCache());
        return cached != null ? cached : Collections.<Patch>emptyList();
    }

    /**
     * A response is valid when it parses as JSON with a boolean cobblerSwitch and, if the switch
     * is on, the sdkVer section is absent or holds a strategy array. For example,
     * {"cobblerSwitch":false} is valid and cached but yields no patches, while a missing
     * cobblerSwitch throws and counts as invalid.
     */
    private boolean isValidConfig(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.getBoolean("cobblerSwitch")) {
                return true;
            }
            JSONObject configJson = jsonObject.optJSONObject(sdkVer);
            return configJson == null || configJson.optJSONArray("strategy") != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null for empty input, a false switch or a missing sdkVer section. Otherwise it
     * returns a list, possibly empty, of the patches whose ids a matching strategy selected, in
     * patches-array order.
     */
    public List<Patch> parseConfig(String response) {
        if (TextUtils.isEmpty(response)) {
            PatchLog.d(Constant.TAG, "parseConfig onError");
            return null;
        }

        List<Patch> patchList = new ArrayList<Patch>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean cobbler = jsonObject.getBoolean("cobblerSwitch");
            if (!cobbler) {
                return null;
            }
            JSONObject configJson = jsonObject.optJSONObject(sdkVer);
            if (configJson == null) {
                return null;
            }
            // The contains check keeps a patch id chosen by several strategies only once.
            List<String> strategyIds = new ArrayList<String>();
            // 1. 解析strategy对象，得到需要应用的补丁id列表
            JSONArray strategyArray = configJson.getJSONArray("strategy");
            for (int i = 0; i < strategyArray.length(); i++) {
                // A malformed strategy entry is reported and skipped; the remaining strategies
                // still count.
                try {
                    JSONObject strategyObject = strategyArray.getJSONObject(i);
                    Strategy strategy = new Strategy();
                    // Matching combines the stored gameId and appVer with the device's SDK_INT,
                    // BRAND and MODEL from android.os.Build.
                    strategy.parse(strategyObject);
                    // 2. 判断策略是否匹配
                    if (strategy.matchPatchIds(gameId, appVer, Build.VERSION.SDK_INT, Build.BRAND, Build.MODEL)
                            && !strategyIds.contains(strategy.patchId)) {
                        strategyIds.add(strategy.patchId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    configParseError(e);
                }
            }
            // When no strategy matched, the patches array is never read, so a missing or broken
            // patches array raises no error report.
            if (strategyIds.isEmpty()) {
                return patchList;
            }

            // 3. 在patches列表中找到所有的应用的补丁
            JSONArray patchArray = configJson.getJSONArray("patches");
            for (int i = 0; i < patchArray.length(); i++) {
                try {
                    JSONObject patchObj = patchArray.getJSONObject(i);
                    Patch patch = new Patch();
                    patch.parse(patchObj);
                    // Patch.parse needs all six keys; an entry missing one throws, is reported and
                    // skipped.
                    if (strategyIds.contains(patch.patchId)) {
                        patchList.add(patch);
                    }
                } catch (Exception e) {
                    configParseError(e);
                }
            }
            return patchList;
        } catch (Exception e) {
            configParseError(e);
            return patchList;
        }
    }

    @Override
    public void putCache(String response) {
        ConfigCache.putConfigCache(response);
    }

    @Override
    public String getCache() {
        String response = ConfigCache.getConfigCache();
        return response;
    }

    @Override
    public void configParseError(Exception e) {
        PatchLog.printStackTrace(e);
        EventRecorder.defaultRecorder().configError(e);
    }

    @Override
    public void getConfigError(Exception e) {
        EventRecorder.defaultRecorder().configError(e);
    }

    /**
     * Sends the patch-config parameters from Cobbler as headers to Cobbler's configured URL and
     * returns the response text synchronously.
     */
    public String requestConfig() throws IOException {
        return HttpClientUtils.doRequest(Cobbler.getInstance().configUrl())
                .setHeaders(Cobbler.getInstance().getPatchConfigParams()).execute();
    }

    /**
     * 下载补丁包到本地存储
     *
     * @param patchDownloadUrl patch请求地址
     * @param patchFile        保存到本地的文件
     */
    @Override
    public void downloadPatch(String patchDownloadUrl, final File patchFile, final PatchDownloadCallback callback) {
        // The target file is split into a name and a parent directory for the download request, so
        // patchFile must have a parent path.
        String fileName = patchFile.getName();
        String filePath = patchFile.getParentFile().getAbsolutePath();
        final DownloadRequest request = new DownloadRequest.Builder().url(patchDownloadUrl).fileName(fileName).filePath(filePath).build();
        // The observer adapts download events to the callback. Errors become Exceptions,
        // completion reports patchFile itself rather than the path argument, and progress passes
        // only the sizes and the speed.
        EditorDownloader.addTask(request, new SimpleDownloadObserver() {

            @Override
            public void onError(long taskId, String error, long currentSize, long totalSize) {
                callback.onError(new Exception(error));
            }

            @Override
            public void onFinish(long taskId, String path, String md5) {
                callback.onFinish(patchFile);
            }

            @Override
            public void onLoading(long taskId, float progress, long contentLength, long currentLength, int loadSpeed) {
                callback.onLoading(contentLength, currentLength, loadSpeed);
            }
        });
        // The task is queued first and then started by the id that the built request carries.
        EditorDownloader.startTask(request.taskId);
    }

}
