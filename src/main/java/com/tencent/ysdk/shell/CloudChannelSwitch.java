package com.tencent.ysdk.shell;

/**
 * Whether the channel id may come from the cloud-game environment (ysdkconf.ini
 * YSDK_CLOUD_CHANNEL_SWITCH, on by default).
 */
public class CloudChannelSwitch {
    private static final CloudChannelSwitch INSTANCE = new CloudChannelSwitch();

    public static CloudChannelSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return ConfigManager2.getBoolean("YSDK_CLOUD_CHANNEL_SWITCH", true);
    }
}
