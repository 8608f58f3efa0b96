/*
 * Final step of the gateway login, run through UiDispatcher. It hides the loading indicator, then
 * shows PhoneAuthLoginDialog with the gateway token, the auth answer and the login callback stored
 * on GwTokenFetcher.
 */
package com.tencent.ysdk.shell;

class ShowGwDialogRunnable implements Runnable {
    private final GwResponseCallback responseCallback;
    private final AuthInfo response;

    public ShowGwDialogRunnable(GwResponseCallback responseCallback, AuthInfo response) {
        this.responseCallback = responseCallback;
        this.response = response;
    }

    @Override
    public void run() {
        CommonLoadingManager.getInstance().hide();
        // 拿到authstr弹窗
        PhoneAuthLoginDialog dialog = new PhoneAuthLoginDialog(responseCallback.token, response,
                responseCallback.tokenCallback.fetcher.callback);
        dialog.show();
    }
}
