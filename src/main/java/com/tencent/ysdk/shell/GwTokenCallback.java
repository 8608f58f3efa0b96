/*
 * Second step of the gateway login. Once TokenFetcher yields a token, it queues a DefaultRequest
 * to the gateway URL with that token and a GwResponseCallback. A token failure ends the login
 * through notifyLoginResult.
 */
package com.tencent.ysdk.shell;

class GwTokenCallback implements TokenFetcher.TokenCallback {
    /**
     * Package-visible so GwResponseCallback and ShowGwDialogRunnable can reach the fetcher and its
     * stored login callback.
     */
    final GwTokenFetcher fetcher;
    private final GwUrlResult result;

    public GwTokenCallback(GwTokenFetcher fetcher, GwUrlResult result) {
        this.fetcher = fetcher;
        this.result = result;
    }

    @Override
    public void onTokenFail(int ret, String msg) {
        Logger2.info("YSDK.Phone", "getGwTokenResultFail errorCode=" + ret + " , errMsg= " + msg);
        fetcher.notifyLoginResult();
    }

    @Override
    public void onTokenResult(String requestToken) {
        Logger2.info("YSDK.Phone", "getGwTokenResult= " + requestToken);
        DefaultRequest request = new DefaultRequest(requestToken, result.getGwUrl(),
                new GwResponseCallback(this,
                        requestToken));
        RequestQueue.getInstance().add(request);
    }
}
