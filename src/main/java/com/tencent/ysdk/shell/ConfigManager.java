package com.tencent.ysdk.shell;

import android.content.Context;

import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The YSDK settings: the key=value lines of the asset ysdkconf.ini, read once the framework
 * context has an application. ConfigManager2 is the static face of the same values.
 */
public class ConfigManager {
    public static final String CONFIG_FILE = "ysdkconf.ini";
    private static volatile ConfigManager instance;

    final Properties values = new Properties();
    private boolean loaded;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public synchronized String getString(String key, String defValue) {
        if (!loaded) {
            load();
        }
        String value = values.getProperty(key);
        return value == null ? defValue : value.trim();
    }

    private void load() {
        Context context = FrameworkContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        loaded = true;
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger2.error("YSDK_CONFIG", CONFIG_FILE + " not read: " + e);
        }
    }

    /** The immersive icon version, "" while the icon switch is off. */
    public String getIconVersion() {
        if (!ConfigManager2.getBoolean("YSDK_IMMERSIVE_ICON_SWITCH", false)) {
            return "";
        }
        return ConfigManager2.getString("YSDK_IMMERSIVE_ICON_VERSION", "YSDK_1");
    }
}
