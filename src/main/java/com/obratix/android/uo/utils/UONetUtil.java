/*
 * Adds the headers every HTTP request carries: a fixed User-Agent, the SDK version when known, the
 * trace id from TraceId and a fresh request id. Nothing is added when PatchProxy.proxy reports
 * isSupported.
 */
package com.obratix.android.uo.utils;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.TraceId;
import com.obratix.android.uo.BSGameInfo;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.UUID;

import org.apache.http.client.methods.HttpRequestBase;

public class UONetUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 每个http请求都需要添加的公共http头
     *
     * @param httpRequestBase
     */
    public static void addCommonHeaders(HttpRequestBase httpRequestBase) {
        if (PatchProxy.proxy(new Object[]{httpRequestBase}, null, changeQuickRedirect, true, 2971,
                new Class[]{HttpRequestBase.class}, void.class).isSupported) {
            return;
        }
        httpRequestBase.addHeader("User-Agent", "Mozilla/5.0 UO-SDK-Client");
        // The version is skipped when empty or the literal text "null".
        if (!TextUtils.isEmpty(BSGameInfo.getInstance().oneSdkVersion) && !"null".equals(BSGameInfo.getInstance().oneSdkVersion)) {
            httpRequestBase.addHeader("one-sdk-ver", BSGameInfo.getInstance().oneSdkVersion);
        }
        httpRequestBase.addHeader("X-Game-Trace-Id", TraceId.getInstance().getTraceId());
        // A new random UUID per call; addHeader appends, so calling this twice on one request
        // repeats every header.
        httpRequestBase.addHeader("X-Game-Request-Id", UUID.randomUUID().toString());
    }
}
