/*
 * Turns login results into game events when running in the cloud environment. handleLoginResult
 * drops null results and non-cloud runs. For the rest it first reports a login-callback event and
 * a recorded event; then, for QQ, WX or Phone platforms, it builds a LoginResultEvent and sends it
 * through FreeLoginManager.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public class LoginResultHandler {

    /**
     * Created lazily with double-checked locking; volatile makes the published instance visible to
     * other threads.
     */
    public static volatile LoginResultHandler instance;

    public static LoginResultHandler getInstance() {
        if (instance == null){
            synchronized (LoginResultHandler.class) {
                if (instance == null){
                    instance = new LoginResultHandler();
                }
            }
        }
        return instance;
    }

    private String platformName(int platform) {
        if (platform == ePlatform.QQ.val()) {
            return "qq";
        } else if (platform == ePlatform.WX.val()){
            return "wx";
        } else if (platform == ePlatform.Phone.val()){
            return "phone";
        } else {
            return "known";
        }
    }

    private void sendLoginEvent(UserLoginRet loginRet) {
        // 只针对 cg 接入特殊处理
        if (loginRet.getLoginType() != 0) {
            Logger2.debug("YSDK_CG_LOGIN", "handleLoginResultInner loginType= " + loginRet.getLoginType());
            return;
        }

        LoginResultEvent.Builder builder = new LoginResultEvent.Builder();
        // Success means ret equals 0, and the error code is taken from flag rather than ret.
        builder.setLoginSucc(loginRet.ret == 0)
                .setOpenId(loginRet.open_id)
                .setLoginChannel(platformName(loginRet.platform))
                .setErrCode(loginRet.flag)
                .setErrMsg(loginRet.msg);

        LoginResultEvent event = builder.build();
        FreeLoginManager.getInstance().sendGameEvent(event.serialize());
    }

    public void handleLoginResult(UserLoginRet loginRet) {
        Logger2.debug("YSDK_CG_LOGIN", "handleLoginResult");
        if (loginRet == null) {
            Logger2.error("YSDK_CG_LOGIN", "loginRet is null");
            return;
        }

        if (!FreeLoginManager.getInstance().isCloudEnv()) {
            Logger2.debug("YSDK_CG_LOGIN", "is not cloudEnv");
            return;
        }

        // Runs for every non-null result in the cloud environment, before the platform filter, so
        // failed logins and logins from other platforms are still reported.
        reportLoginCallback(loginRet);

        Logger2.debug("YSDK_CG_LOGIN", "platform= " + loginRet.platform);

        if (loginRet.platform == ePlatform.QQ.val() || loginRet.platform == ePlatform.WX.val() || loginRet.platform == ePlatform.Phone.val()) {
            sendLoginEvent(loginRet);
        }
    }


    public void reportLoginCallback(UserLoginRet loginRet) {
        // Any exception here, including one from serialization or from reading launch info, is
        // logged and swallowed, so the platform login event is still sent afterwards.
        try {

            GameEvent gameEvent2Tg = new YSDKLoginCallbackEvent.Builder()
                    .setGameOpenId(loginRet.open_id)
                    .build();
            FreeLoginManager.getInstance().sendGameEvent(gameEvent2Tg.serialize());

            EventRecorder.record("UserModuleLoginCallback", FreeLoginManager.getInstance().getLaunchInfo().getReportInfo());
        } catch (Exception ignore) {
            Logger2.error("YSDK_CG_LOGIN", "reportLoginCallbackResult fail " + ignore.getMessage());
        }
    }

}
