package com.tencent.ysdk.shell;

import java.util.List;

/**
 * Gets a one-click token from the carrier gateways: each address of the list is asked in turn
 * (over the mobile network on a phone) and answers {"ret":0,"token":..}; the first token goes to
 * onTokenResult, and when none answers, onTokenFail gets the last error.
 */
public class TokenFetcher {
    public interface TokenCallback {
        void onTokenResult(String token);

        void onTokenFail(int ret, String msg);
    }

    public void fetch(final List<String> tokenList, final TokenCallback callback) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int lastRet = -1;
                String lastMsg = "no gateway";
                for (String url : tokenList) {
                    final BaseResponse[] answer = new BaseResponse[1];
                    RequestQueue.getInstance().send(new BaseRequest(url, null, new ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            answer[0] = response;
                        }
                    }) {
                        @Override
                        public String buildUrl() {
                            return path;
                        }

                        @Override
                        public BaseResponse newEmptyEntry() {
                            return new TokenAnswer();
                        }
                    });
                    TokenAnswer token = (TokenAnswer) answer[0];
                    if (token.ret == 0 && !token.token.isEmpty()) {
                        callback.onTokenResult(token.token);
                        return;
                    }
                    lastRet = token.ret;
                    lastMsg = token.message;
                }
                callback.onTokenFail(lastRet, lastMsg);
            }
        });
    }

    static class TokenAnswer extends BaseResponse {
        String token = "";

        @Override
        public void parseJson(org.json.JSONObject json) {
            token = json.optString("token");
        }
    }
}
