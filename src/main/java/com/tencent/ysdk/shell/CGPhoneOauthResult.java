/*
 * Turns the phone one-tap login extras of an Intent into a result. fromIntent returns the shared
 * UNSUPPORTED instance unless the intent is non-null, has supportPhoneOauthLogin set to true and
 * carries a non-empty tokenList and msgId. Only when all of these hold does it build a new
 * instance with supported set to true. Callers can therefore check isSupported instead of testing
 * for null.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class CGPhoneOauthResult
{

    // 表示传入的Intent为null或没有对应的字段
    public static final CGPhoneOauthResult UNSUPPORTED = new CGPhoneOauthResult();

    public static
    @NonNull CGPhoneOauthResult fromIntent(Intent intent)
    {
        if (intent == null)
        {
            return UNSUPPORTED;
        }
        // A missing extra reads as false.
        boolean isSupport = intent.getBooleanExtra("supportPhoneOauthLogin", false);

        if (!isSupport)
        {
            Logger2.i("YSDK.CGPhoneOauthGetGwTokenListResult", "generateFromIntent isSupportPhoneOauthLogin false");
            return UNSUPPORTED;
        }
        String tokenList = intent.getStringExtra("tokenList");
        String msgId = intent.getStringExtra("msgId");
        // Both values are required; if either is null or empty, the shared UNSUPPORTED instance is
        // returned.
        if (TextUtils.isEmpty(tokenList) || TextUtils.isEmpty(msgId))
        {
            Logger2.i("YSDK.CGPhoneOauthGetGwTokenListResult", "generateFromIntent but tokenList or msgId is null");
            return UNSUPPORTED;
        }

        CGPhoneOauthResult result = new CGPhoneOauthResult();
        result.supported = true;
        result.msgId = msgId;
        result.tokenList = tokenList;
        return result;
    }

    public boolean supported;
    public String msgId;
    public String tokenList;

    public CGPhoneOauthResult()
    {
    }

    /**
     * 分配出去的msgId
     */

    public String getMsgId()
    {
        return msgId;
    }

    /**
     * 下发的一键登录token列表
     */
    public String getTokenList()
    {
        return tokenList;
    }

    public boolean isSupported()
    {
        return supported;
    }

    @Override
    public String toString()
    {
        return "CGPhoneOauthGetGwTokenListResult{" +
                "isSupportCGPhoneOauthLogin=" + supported +
                ", msgId='" + msgId + '\'' +
                ", tokenList='" + tokenList + '\'' +
                '}';
    }
}
