package com.tencent.ysdk.shell;

/**
 * The SMS login: asks for the phone number first.
 */
public class DefaultLoginHandler implements LoginHandler {
    @Override
    public void login(LoginRequest request, Callback callback) {
        UiDispatcher.showDialog(new SendPhoneSmsDialog(callback));
    }
}
