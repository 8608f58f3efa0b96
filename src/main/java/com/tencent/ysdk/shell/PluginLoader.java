/*
 * Schedules a plugin download after a random delay, then, on a pool thread, streams it into a
 * private file and checks its MD5. A wrong hash deletes the file; a match records the version,
 * path and hash in shared preferences. Each outcome is reported through PluginReporter with the
 * plugin version.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.SharedPreferences;

import com.gs.base.utils.FileUtils;
import com.obratix.android.uo.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Fetches the plugin a config names: after a random wait of up to its random time (seconds), the
 * file is downloaded into the app's plugin folder, its MD5 compared with the config's, and the
 * download recorded in "sp_download_plugin" for the next start. A wrong MD5 deletes the file.
 */
public class PluginLoader {
    private static final PluginLoader INSTANCE = new PluginLoader();
    private final Random random = new Random();

    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    public void loadPlugin(final Context context, final ChannelInfo config) {
        // Null or incomplete configs are dropped without any report.
        if (config == null || !config.isComplete()) {
            return;
        }
        // nextInt(flags + 1) yields 0..flags inclusive: flags 30 waits 0 to 30 seconds, while zero
        // or negative flags start at once.
        int waitSeconds = config.flags > 0 ? random.nextInt(config.flags + 1) : 0;
        ThreadManager.getInstance().postDelayedSeconds(new Runnable() {
            @Override
            public void run() {
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        download(context, config);
                    }
                });
            }
        }, waitSeconds);
    }

    void download(Context context, ChannelInfo config) {
        Map<String, String> params = new HashMap<>();
        params.put("plugin_ver", String.valueOf(config.level));
        // Named after config.level, so a new level writes a new file and the same level overwrites
        // the old one.
        File file = new File(context.getDir("ysdk_plugin", Context.MODE_PRIVATE), config.level + ".apk");
        try (InputStream in = new URL(config.url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            // The partial file is removed, so a failed download leaves nothing behind.
            file.delete();
            PluginReporter.reportResult(false, "DownloadFail " + e.getMessage(), params);
            return;
        }
        String md5 = "";
        try {
            md5 = MD5.toHexString(FileUtils.hash(MessageDigest.getInstance("MD5"), file));
        } catch (Exception ignored) {
        }
        // Case-insensitive hex compare with config.title; a hashing failure leaves md5 empty, and
        // that value goes through the same compare.
        if (!md5.equalsIgnoreCase(config.title)) {
            file.delete();
            PluginReporter.reportResult(false, "Md5Mismatch", params);
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sp_download_plugin", 0);
        // commit writes synchronously, so the record is stored before the success report goes out.
        sp.edit().putInt("plugin_version", config.level).putString("plugin_path", file.getPath())
                .putString("plugin_md5", md5).commit();
        PluginReporter.reportResult(true, "DownloadSuccess", params);
    }
}
