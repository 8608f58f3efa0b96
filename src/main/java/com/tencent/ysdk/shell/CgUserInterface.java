/*
 * Declares what the cloud-game side supplies to login and pay: an inner login per platform, client
 * and cloud ids, supported login platforms as an int, the cloud-environment check, game events and
 * LaunchInfo setup.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * The cloud-game side of the free-login module ("user_free_login").
 */
public interface CgUserInterface {
    boolean innerLogin(ePlatform platform);

    boolean canUseH5Pay();

    String getClientOfferId();

    String getClientOpenId();

    String getCloudBizId();

    String getCloudChannelId();

    String getCloudPlatformId();

    String getLinkId();

    int getSupportLoginPlatforms();

    boolean isCloudEnv();

    void sendGameEvent(String event);

    void fillLaunchInfo(LaunchInfo info);

    void setupLoginInfo(LaunchInfo info);
}
