/*
 * Parses an SMS-code check response: parseBase fills the common fields, then "openid" is read into
 * openId and "access_token" into accessToken.
 */
package com.tencent.ysdk.shell;

public class CheckSmsCodeResponse
    extends BaseResponse
{
    public String openId;
    public String accessToken;

    public String getOpenId()
    {
        return openId;
    }

    @Override
    public void parseBody(HttpResponse3 resp)
    {
        super.parseBase(resp);
        openId = resp.optString("openid");
        accessToken = resp.optString("access_token");

        Logger2.i("YSDK.CheckSmsCodeResponse", "openid= " + openId);
    }
}
