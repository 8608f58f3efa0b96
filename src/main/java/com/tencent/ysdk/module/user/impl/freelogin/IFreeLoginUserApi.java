/*
 * Declares what a cloud-game sign-in needs: environment and launch-info checks, the ids that
 * environment provides, stored login info, game events, and a pre-login check that fills a
 * UserLoginRet.
 */
package com.tencent.ysdk.module.user.impl.freelogin;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

/** Sign-in inside a cloud-game environment, where the launch info carries the login. */
public interface IFreeLoginUserApi {
    boolean canUseH5Pay();

    String getClientOfferId();

    String getClientOpenId();

    String getCloudBizId();

    String getCloudChannelId();

    String getCloudPlatformId();

    String getLinkId();

    String getLoginInfo();

    ePlatform getLoginPlatformFormInfo();

    int getSupportLoginPlatforms();

    boolean isCloudEnv();

    boolean isCloudLaunchInfoValid();

    boolean isDebug();

    /**
     * Returns an int and also writes into the passed UserLoginRet, which serves as an out
     * parameter.
     */
    int loginBeforeCheck(ePlatform loginPlatform, UserLoginRet outUserLoginRet);

    void sendGameEvent(String event);

    void setLoginInfo(String loginInfo);

    void setupCGLoginInfo();

    boolean userCloudLoginRecord();
}
