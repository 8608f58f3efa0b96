/*
 * Adds a shared set of query parameters to every outgoing GET request in an OkHttp chain and
 * passes requests with other methods through unchanged. The request id, device id, game and
 * channel ids, and OS details are always appended. The user id, brand and model carry real values
 * only after privacy consent and are sent empty otherwise. Any exception while building the new
 * URL is swallowed, and the chain then proceeds with the original request.
 */
package com.obratix.android.uo.cobbler;

import android.os.Build;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.utils.HotFixTool;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.model.HttpMethod;

import java.io.IOException;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为GET请求附加公共查询参数
 */
public class HotDeployInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 2659,
                new Class[]{Chain.class}, Response.class);
        // When the patch proxy reports the call as supported, its result is returned as the
        // response and no parameters are added.
        if (result.isSupported) {
            return (Response) result.result;
        }
        Request originRequest = chain.request();
        // newRequest starts as the original, so a failure partway through building still sends a
        // valid request.
        Request newRequest = originRequest;
        HttpUrl originalHttpUrl = originRequest.url();
        HttpUrl url = originalHttpUrl;
        try {
            if (TextUtils.equals(HttpMethod.GET.getMethod(), originRequest.method())) {
                HttpUrl.Builder builder = originalHttpUrl.newBuilder();
                // A fresh UUID is made per request; it also stands in as deviceId when the cached
                // id is empty, so both parameters then carry the same value.
                String requestId = UUID.randomUUID().toString();
                // addQueryParameter appends rather than replaces, so a name already present in the
                // original URL ends up in the query twice.
                builder.addQueryParameter("requestId", requestId);
                String deviceId = DeviceUtil.getInstance(null).getBuvidV2(ValueType.CACHE);
                if (TextUtils.isEmpty(deviceId)) deviceId = requestId;
                builder.addQueryParameter("deviceId", deviceId);
                builder.addQueryParameter("gameId", BSGameInfo.getInstance().appId);
                builder.addQueryParameter("channelId", BSGameInfo.getInstance().channelId);
                builder.addQueryParameter("uoChannelId", BSGameInfo.getInstance().channelId);
                builder.addQueryParameter("uoTag", BSGameInfo.getInstance().hotfixVersion);
                builder.addQueryParameter("sdkVersion", "3.3.9");
                if (HotFixTool.getInstance().isAgreeUserPrivacy()) {
                    builder.addQueryParameter("userId", HotFixTool.getInstance().getLoginUid());
                    builder.addQueryParameter("deviceBrand", DeviceUtil.getInstance(HotFixTool.getInstance().application).getBrand(ValueType.CACHE));
                    builder.addQueryParameter("deviceModel", DeviceUtil.getInstance(HotFixTool.getInstance().application).getModel(ValueType.CACHE));
                } else {
                    // The keys are still sent with empty values, so the query has the same set of
                    // names with or without consent.
                    builder.addQueryParameter("userId", "");
                    builder.addQueryParameter("deviceBrand", "");
                    builder.addQueryParameter("deviceModel", "");
                }
                builder.addQueryParameter("productId", "6");
                builder.addQueryParameter("os", "android");
                builder.addQueryParameter("osVersion", String.valueOf(Build.VERSION.SDK_INT));

                url = builder.build();
                // Only the URL changes; newBuilder carries over the original method, headers and
                // body.
                newRequest = originRequest.newBuilder().url(url).build();
            }
        } catch (Exception ignored) {

        }

        return chain.proceed(newRequest);
    }
}
