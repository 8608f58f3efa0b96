package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A request to the YSDK server (config key YSDK_URL), sent by RequestQueue. The queue reads the
 * URL through getUrl and answers through onRequestSucceed or onRequestFailed. Subclasses override
 * one name of each hook; the defaults pass each name on to the next, ending in the entry model:
 * newEmptyEntry/createEntry build a BaseResponse that goes to the callback given to the
 * constructor.
 */
public abstract class BaseRequest {
    /** Server path of the phone-number auth of entry requests (type code 1). */
    public static final String AUTH_PATH = "/phone/auth";

    public final String path;
    public String typeKey;
    public ResponseCallback responseCallback;
    public boolean isPost;

    public BaseRequest(String path) {
        this.path = path;
    }

    /**
     * Entry requests: path carries the token and typeKey the target (a gateway URL or a message
     * id) of the phone-number auth.
     */
    public BaseRequest(String path, String typeKey, ResponseCallback callback) {
        this(path);
        this.typeKey = typeKey;
        this.responseCallback = callback;
    }

    private static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    public String getPath() {
        return path;
    }

    public String getBaseUrl() {
        return ConfigManager2.getString("YSDK_URL", "") + path;
    }

    /** The parameters every request carries, each starting with '&'. */
    public String buildCommonParams(ePlatform platform, String openId) throws Exception {
        FrameworkContext fc = FrameworkContext.getInstance();
        String appId = platform == ePlatform.WX ? fc.getWxAppId() : fc.getQqAppId();
        return "&appid=" + encode(appId)
                + "&openid=" + encode(openId)
                + "&platform=" + platform.val()
                + "&offerid=" + encode(fc.getOfferId())
                + "&channel=" + encode(fc.getChannelId())
                + "&version=" + encode(fc.getVersion())
                + "&timestamp=" + System.currentTimeMillis() / 1000;
    }

    public String getCommonParams(ePlatform platform, String openId) throws Exception {
        return buildCommonParams(platform, openId);
    }

    /** "&timestamp=..&sig=md5(appKey + openId + timestamp)". */
    public String sign(String appKey, String openId) throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((appKey + openId + timestamp).getBytes("UTF-8"));
        StringBuilder sig = new StringBuilder();
        for (byte b : digest) {
            sig.append(String.format("%02x", b));
        }
        return "&timestamp=" + timestamp + "&sig=" + sig;
    }

    public String getUrl() {
        return buildRequestUrl();
    }

    public String buildRequestUrl() {
        return buildUrl();
    }

    public String buildUrl() {
        if (getTypeCode() != 0) {
            return ConfigManager2.getString("YSDK_URL", "") + AUTH_PATH + "?token="
                    + encode(path) + "&key=" + encode(typeKey);
        }
        return getBaseUrl();
    }

    public void onRequestSucceed(int httpCode, HttpResponse3 response) {
        onRequestSuccess(httpCode, response);
    }

    public void onRequestSuccess(int httpCode, HttpResponse3 response) {
        onResponse(httpCode, response);
    }

    public void onResponse(int httpCode, HttpResponse3 response) {
        onSuccess(httpCode, response);
    }

    public void onSuccess(int httpCode, HttpResponse3 response) {
        if (responseCallback != null) {
            responseCallback.onResponse(createEntry(httpCode, response));
        }
    }

    public void onRequestFailed(int errCode, String errMsg) {
        onRequestFailure(errCode, errMsg);
    }

    public void onRequestFailure(int errCode, String errMsg) {
        onError(errCode, errMsg);
    }

    public void onError(int errCode, String errMsg) {
        onFailure(errCode, errMsg);
    }

    public void onFailure(int errCode, String errMsg) {
        if (responseCallback != null) {
            BaseResponse entry = newEmptyEntry();
            entry.onFailure(errCode, errMsg);
            responseCallback.onResponse(entry);
        }
    }

    /** 0 for plain requests; entry requests name their entry type. */
    public int getTypeCode() {
        return 0;
    }

    public BaseResponse createEntry(int httpCode, HttpResponse3 response) {
        BaseResponse entry = newEmptyEntry();
        entry.fill(httpCode, response);
        return entry;
    }

    public BaseResponse newEmptyEntry() {
        return new BaseResponse();
    }
}
