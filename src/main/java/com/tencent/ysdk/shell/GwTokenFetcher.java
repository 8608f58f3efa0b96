/*
 * Drives the gateway login as a chain of asynchronous steps. startLogin or begin stores the
 * callback and requests the gateway URL. A zero resultCode leads to token fetching with a
 * GwTokenCallback, which sends the token to the gateway, and a successful answer there opens the
 * phone auth dialog. Each failure along this chain reports back through notifyLoginResult. The
 * static helpers run the first two steps alone for callers that supply their own callbacks.
 */
package com.tencent.ysdk.shell;

import java.util.List;

public class GwTokenFetcher implements LoginHandler2 {

    /**
     * Shared by the later steps through GwTokenCallback and ShowGwDialogRunnable. It must be set
     * before fetchGwUrl runs, which begin does first.
     */
    LoginCallback callback;

    /**
     * 向网关请求URL开始登录流程
     *
     * @param request  请求参数（未使用）
     * @param callback 回调
     */
    @Override
    public void startLogin(LoginRequest request, LoginCallback callback) {
        begin(callback);
    }

    @Override
    public void begin(LoginCallback callback) {
        this.callback = callback;
        fetchGwUrl();
    }

    private void fetchGwUrl() {
        GwUrlRequest request = new GwUrlRequest(new ResponseCallback() {
            @Override
            public void onResult(Object result) {
                onGwUrlResult((GwUrlResult) result);
            }

            public void onGwUrlResult(GwUrlResult result) {
                Logger2.info("YSDK.Phone", "getGwUrlResult= " + result.toString());
                // 拿到gwUrl后获取token
                if (result.resultCode == 0) {
                    requestTokens(result);
                } else {
                    notifyLoginResult();
                }
            }
        });
        RequestQueue.getInstance().add(request);
    }

    public static void requestGwUrl(ResponseCallback callback) {
        GwUrlRequest request = new GwUrlRequest(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * 根据gwUrl请求结果申请token
     *
     * @param result gwUrl请求结果
     */
    private void requestTokens(final GwUrlResult result) {
        List<String> tokenList = result.getTokenList();
        TokenFetcher fetcher = new TokenFetcher();
        fetcher.fetch(tokenList, new GwTokenCallback(this, result));
    }

    /**
     * 根据gwUrl请求结果申请token
     *
     * @param result gwUrl请求结果
     */
    public static void fetchTokens(final GwUrlResult result, final TokenFetcher.TokenCallback callback) {
        List<String> tokenList = result.getTokenList();
        TokenFetcher fetcher = new TokenFetcher();
        fetcher.fetch(tokenList, callback);
    }

    void notifyLoginResult() {
        if (callback != null) {
            callback.onLoginResult(getResultCode());
        }
    }

    public int getResultCode() {
        // Always 0, so the login callback receives 0 on every path that calls notifyLoginResult.
        return 0;
    }
}
