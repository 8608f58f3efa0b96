package com.tencent.ysdk.shell;

import android.content.Intent;

import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;

/**
 * The "user_free_login" module: sign-in inside a cloud-game container, from the launch info the
 * cloud launcher hands in (FreeLoginManager.setLoginInfo). The cloud session's debug info says
 * whether the game runs in the cloud, and its extra data carries the cloud ids, offer id, login
 * platforms and H5-pay switch. Login results reach the listener set here (FreeLoginManager).
 */
public class FreeLoginModule extends BaseTask implements FreeLoginApi, CgUserInterface {
    private LaunchInfo launchInfo = LaunchInfo.empty();
    private UserListener listener;

    public FreeLoginModule() {
        tag = "user_free_login";
    }

    @Override
    public void onStart() {
        UserManager.addLoginListener(new LoginListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                if (listener != null && isCloudEnv()) {
                    listener.OnLoginNotify(ret);
                }
            }
        });
    }

    private JSONObject extra() {
        try {
            return new JSONObject(launchInfo.debugInfo.getExtraData());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    // FreeLoginApi

    @Override
    public void setUserListener(UserListener listener) {
        this.listener = listener;
    }

    /** With a record from the launcher that record is used, else the login screen opens. */
    @Override
    public void login() {
        if (LaunchModeUtil.isLaunchRecordMode(launchInfo.getLaunchMode())) {
            loginWithLaunchRecord();
        } else {
            UserManager.getInstance().login();
        }
    }

    @Override
    public void loginWithMemory() {
        UserManager.getInstance().loginWithRecord();
    }

    /** The kept login; without one a silent call ends there, else the login screen opens. */
    @Override
    public void loginWithLocalRecord(boolean isSilence) {
        if (UserManager.getInstance().getLoginRet().ret == 0 || isSilence) {
            UserManager.getInstance().loginWithRecord();
        } else {
            UserManager.getInstance().login();
        }
    }

    /** Logs in as the cloud session's user (open id from its debug info, platform from its extras). */
    @Override
    public void loginWithLaunchRecord() {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = extra().optInt("platform", ePlatform.QQ.val());
        ret.open_id = launchInfo.debugInfo.getOpenId();
        if (LaunchInfo.isValid(launchInfo) && !StringUtils2.isEmpty(ret.open_id)) {
            ret.ret = 0;
            ret.flag = 0;
            ret.msg = "launch record";
            ret.setAccessToken(extra().optString("access_token"));
            ret.setPayToken(extra().optString("pay_token"));
        } else {
            ret.flag = 3100;
            ret.msg = "no launch record";
        }
        UserManager.getInstance().notifyLoginResult(ret);
    }

    @Override
    public void logout() {
        UserManager.getInstance().logout();
    }

    @Override
    public UserLoginRet getLoginRecord() {
        return UserManager.getInstance().getLoginRecord();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    // CgUserInterface

    @Override
    public boolean innerLogin(ePlatform platform) {
        if (!isCloudEnv()) {
            return false;
        }
        UserManager.getInstance().login(platform);
        return true;
    }

    @Override
    public boolean canUseH5Pay() {
        return "1".equals(extra().optString("h5_pay"));
    }

    @Override
    public String getClientOfferId() {
        return extra().optString("offer_id");
    }

    @Override
    public String getClientOpenId() {
        return launchInfo.debugInfo.getOpenId();
    }

    @Override
    public String getCloudBizId() {
        return extra().optString("biz_id");
    }

    @Override
    public String getCloudChannelId() {
        return extra().optString("channel_id");
    }

    @Override
    public String getCloudPlatformId() {
        return extra().optString("platform_id");
    }

    @Override
    public String getLinkId() {
        return launchInfo.debugInfo.getGuid();
    }

    @Override
    public int getSupportLoginPlatforms() {
        return extra().optInt("login_platforms");
    }

    @Override
    public boolean isCloudEnv() {
        return launchInfo.debugInfo != CGDebugInfo.NOT_CG_INFO;
    }

    @Override
    public void sendGameEvent(String event) {
        CgSdk.getInstance().sendGameEvent(event);
    }

    @Override
    public void fillLaunchInfo(LaunchInfo info) {
        launchInfo = info == null ? LaunchInfo.empty() : info;
    }

    @Override
    public void setupLoginInfo(LaunchInfo info) {
        fillLaunchInfo(info);
        if (LaunchModeUtil.isRecordMode(launchInfo.getLaunchMode())) {
            loginWithMemory();
        } else if (LaunchModeUtil.isLaunchRecordMode(launchInfo.getLaunchMode())) {
            loginWithLaunchRecord();
        }
    }
}
