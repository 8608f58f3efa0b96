package com.tencent.ysdk.shell.framework;

/**
 * Starts the framework once the application is known: reads the channel id from the APK and
 * marks the framework initialized.
 */
public class FrameworkInitializer {
    public static void init() {
        FrameworkContext context = FrameworkContext.getInstance();
        ChannelManager.getInstance().initChannelId(context.getContext());
        context.initialized = true;
    }
}
