/*
 * Turns the server's list of plugin config objects into at most one plugin to load. resolve passes
 * each object to applyConfig. applyConfig filters by host version range, disable flag, version
 * order and required fields, and keeps the last accepted entry in config. A disabled entry also
 * clears matching cached plugin records. After the loop, a held config is reported as a success
 * and handed to PluginLoader.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginConfigResolver implements ConfigResolver {

    /**
     * Runs only when plugin_version is present. Each cached record is cleared only if its version
     * code equals the disabled version, e.g. disabling 12 leaves a cached 13 intact.
     */
    private void clearCachedPlugin(JSONObject pluginObj) {
        if (!pluginObj.has("plugin_version")) return;
        int ver = pluginObj.optInt("plugin_version");
        reportDisable(ver);

        Context context = FrameworkContext.getInstance().getContext();
        // 清空预加载sp PluginFileInfo
        SharedPreferences preloadSp = context.getSharedPreferences("sp_preload_plugin", 0);
        PluginFileInfo preloadPluginInfo = new PluginFileInfo().readFromSp(preloadSp);
         if (preloadPluginInfo != null && preloadPluginInfo.getVersionCode() == ver) {
             preloadSp.edit().clear().commit();
         }
        // 清空下载sp PluginFileInfo
        SharedPreferences downloadSp = context.getSharedPreferences("sp_download_plugin", 0);
         PluginFileInfo downloadPluginInfo = new PluginFileInfo().readFromSp(downloadSp);
         if (downloadPluginInfo != null && downloadPluginInfo.getVersionCode() == ver) {
             downloadSp.edit().clear().commit();
         }
    }

    @Override
    public void resolve(@NonNull JSONArray dataList) {
        try {
            // A JSONException on one element ends the loop, so later entries are skipped.
            for (int i = 0; i < dataList.length(); i++) {

                JSONObject obj = dataList.getJSONObject(i);
                Logger2.debug("YSDK_PLUGIN", "PluginConfigInfoResolver: " + obj.toString());
                applyConfig(obj);

                HashMap<String, String> params = new HashMap<>();
                params.put("type", "origin");
                params.put("config", obj.toString());

                PluginReporter.reportConfig(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // config may have been accepted before an error, or kept from an earlier resolve call, and
        // is still loaded.
        if (config != null) {
            Map<String, String> params = new HashMap<>();
            params.put("plugin_ver", String.valueOf(config.getLevel()));
            PluginReporter.reportResult(true, "ResolveSuccess", params);
            PluginLoader.getInstance().loadPlugin(FrameworkContext.getInstance().getContext(), config);
        }
    }

    /**
     * Inclusive on both ends, with max first. For host version 5, (5, 3) passes and (7, 6) fails.
     */
    public static boolean isHostVersionInRange(int max, int min) {
        final int hostVer = PluginManager.PLUGIN_HOST_VERSION;
        return hostVer <= max && hostVer >= min;
    }

    private boolean hasRequiredFields(JSONObject obj) {
        if (!obj.has("plugin_download_url")) {
            return false;
        }
        if (!obj.has("plugin_md5")) {
            return false;
        }
        if (!obj.has("plugin_random_time")) {
            return false;
        }
        return true;
    }

    /**
     * Equal versions are accepted, so re-sending the current version replaces config. A held level
     * of 4 accepts 4 or 5 and rejects 3. With no config yet, any entry passes, even one without
     * plugin_version.
     */
    private boolean isVersionNotOlder(JSONObject obj) {

        // 如果当前本地配置为空，直接接受下发
        if (this.config == null) return true;
        if (!obj.has("plugin_version")) {
            return false;
        }
        int ver = obj.optInt("plugin_version");
        return this.config.getLevel() <= ver;
    }

    private void reportDisable(int pluginVer) {
        String ver = String.valueOf(pluginVer);
        String ext = "ext";
        Logger2.debug("YSDK_PLUGIN", "reportHotfixEvent disable ver = " + ver + " , ext = " + ext);
        final Map<String, String> params = new HashMap<>();
        params.put("plugin_version", ver);
        params.put("plugin_ext", ext);
        EventReporter.reportEvent("YSDK_Plugin_Disable", 0, "report disable plugin", params);
    }

    private boolean isDisabled(JSONObject obj) {
        // Only plugin_disable equal to 1 disables. This runs after the host range check, so an
        // incompatible disable entry clears nothing.
        boolean disable = obj.has("plugin_disable") && obj.optInt("plugin_disable") == 1;
        if (disable) {
            clearCachedPlugin(obj);
        }
        return disable;
    }

    private boolean isHostVersionCompatible(JSONObject obj) {
        if (!obj.has("plugin_max_host_version")) {
            return false;
        }
        int max = obj.optInt("plugin_max_host_version");
        if (!obj.has("plugin_min_host_version")) {
            return false;
        }
        int min = obj.optInt("plugin_min_host_version");
        return isHostVersionInRange(max, min);
    }

    private void applyConfig(JSONObject obj) {

        if (!isHostVersionCompatible(obj)) {
            return;
        }

        if (isDisabled(obj)) {
            // 包含了清除本地缓存的操作
            return;
        }

        if (!isVersionNotOlder(obj)) {
            return;
        }

        if (!hasRequiredFields(obj)) {
            return;
        }

        // ChannelInfo fields carry the plugin values: max host version in typeCode, min in
        // subType, version in level, md5 in title and random time in flags. getLevel() later reads
        // the version back.
        config = new ChannelInfo.Builder()
                .setTypeCode(obj.optInt("plugin_max_host_version"))
                .setSubType(obj.optInt("plugin_min_host_version"))
                .setLevel(obj.optInt("plugin_version"))
                .setUrl(obj.optString("plugin_download_url"))
                .setTitle(obj.optString("plugin_md5"))
                .setFlags(obj.optInt("plugin_random_time"))
                .build();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "resolve");
        PluginReporter.reportConfig(params);
    }

    public ChannelInfo config;
}
