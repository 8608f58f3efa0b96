package com.tencent.ysdk.shell;

/**
 * Outcome of the phone-number sign-in with the YSDK server.
 */
public interface DialogCallbacks {
    void onOauthFail(int flagCode, int serialNumber, String errDesc);

    void onOauthSucc(MobileDataHandler response);
}
