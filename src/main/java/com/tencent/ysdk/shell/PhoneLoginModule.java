package com.tencent.ysdk.shell;

/**
 * The "user_phone" module: one-click phone-number login. Inside a cloud-game container the
 * gateway tokens come from the cloud client (CgPhoneOauthLoginStrategy); on a device from the
 * carrier gateway (GwTokenFetcher). Both end in the phone auth dialog.
 */
public class PhoneLoginModule extends BaseTask implements LoginHandler2 {
    public PhoneLoginModule() {
        tag = "user_phone";
    }

    @Override
    public void startLogin(LoginRequest request, LoginCallback callback) {
        LoginHandler2 flow = FreeLoginManager.getInstance().isCloudEnv()
                ? new CgPhoneOauthLoginStrategy() : new GwTokenFetcher();
        flow.startLogin(request, callback);
    }
}
