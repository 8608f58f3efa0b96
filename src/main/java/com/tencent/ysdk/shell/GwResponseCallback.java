/*
 * Handles the gateway's answer to the token request. A resultCode of 0 schedules the auth dialog
 * through UiDispatcher; any other code ends the login through the fetcher's notifyLoginResult.
 */
package com.tencent.ysdk.shell;

class GwResponseCallback implements ResponseCallback {
    /**
     * Kept so ShowGwDialogRunnable can pass the same token into the auth dialog.
     */
    public final String token;
    public final GwTokenCallback tokenCallback;

    public GwResponseCallback(GwTokenCallback tokenCallback, String token) {
        this.tokenCallback = tokenCallback;
        this.token = token;
    }

    @Override
    public void onResult(Object result) {
        onGwResponse((AuthInfo) result);
    }

    public void onGwResponse(AuthInfo response) {
        Logger2.info("YSDK.Phone", "response= " + response.toString() + " , ret= " +
                response.resultCode);
        if (response.resultCode == 0) {
            UiDispatcher.dispatch(new ShowGwDialogRunnable(this, response));
        } else {
            tokenCallback.fetcher.notifyLoginResult();
        }
    }
}
