/* Stand-in for the crash-report (APM) SDK: it starts its plugins; nothing is reported. */
package com.base.apm;

import android.app.Application;

import com.base.apm.jcrash.JCrashPlugin;

import java.util.ArrayList;
import java.util.List;

public class Skynet {
    private static volatile Skynet instance;
    private final List<JCrashPlugin> plugins;

    private Skynet(List<JCrashPlugin> plugins) {
        this.plugins = plugins;
    }

    public static void init(Config config) {
        instance = new Skynet(config.plugins);
    }

    public static Skynet with() {
        return instance;
    }

    public void startAllPlugins() {
        for (JCrashPlugin p : plugins) {
            p.start();
        }
    }

    public static class Config {
        final List<JCrashPlugin> plugins;

        Config(List<JCrashPlugin> plugins) {
            this.plugins = plugins;
        }
    }

    public static class Builder {
        private final List<JCrashPlugin> plugins = new ArrayList<>();

        public Builder(Application application) {
        }

        public Builder plugin(JCrashPlugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public Config build() {
            return new Config(new ArrayList<>(plugins));
        }
    }
}
