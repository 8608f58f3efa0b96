package com.tencent.ysdk.framework.dynamic.manager;

/**
 * Knows the plugin host version and which plugin version is loaded. The shell runs without a
 * downloaded plugin, so the loaded version is 0.
 */
public class PluginManager {
    public static final int PLUGIN_HOST_VERSION = 1;

    private static volatile PluginManager instance;
    private int loadedPluginVersion;

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    public int getLoadedPluginVersion() {
        return loadedPluginVersion;
    }
}
