/*
 * Request to "/relation/qq_userinfo" for a user id and open key. Both success and failure build a
 * QQUserInfoResponse for that user id and pass it to the callback if one was given, so callers
 * handle a single path. buildUrl puts the URL-encoded openkey first and appends the common
 * parameters right after it.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

public class QQUserInfoRequest
    extends BaseRequest
{
    public String userId;
    public String openKey;

    public ResponseCallback callback;

    public QQUserInfoRequest(String userId, String openKey, ResponseCallback callback)
    {
        super("/relation/qq_userinfo");
        this.userId = userId;
        this.openKey = openKey;
        this.callback = callback;
    }


    @Override
    public void onRequestSucceed(int retCode, HttpResponse3 resp)
    {
        BaseResponse response = new QQUserInfoResponse(userId);
        response.parseResponse(retCode, resp);
        if (callback != null) {
            callback.onResponse(response);
        }

    }



    @Override
    public void onRequestFailed(int retCode, String retMsg)
    {
        BaseResponse response = new QQUserInfoResponse(userId);
        response.parseError(retCode, retMsg);
        if (callback != null) {
            callback.onResponse(response);
        }
    }



    @Override
    public String buildUrl()

    {
        // If building the common parameters throws, the method logs and returns an empty string
        // instead of a URL.
        String params = "";
        try {
            params = buildCommonParams(ePlatform.QQ, userId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }


        // The common parameter string is appended with no separator added here.
        params = getBaseUrl() + "?" + "openkey=" + UrlEncoder.encode(openKey) + params;

        return params;

    }
}
