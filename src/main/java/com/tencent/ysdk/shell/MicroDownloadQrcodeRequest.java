/*
 * Requests a micro-download QR code for this app's package and passes the parsed outcome to an
 * optional callback. The package name is encoded once at construction. getUrl adds the common
 * parameters taken from the current login record. Success and failure both build a
 * MicroDownloadQrcodeResponse and hand it to the callback.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;

public class MicroDownloadQrcodeRequest extends BaseRequest {


    public final String packageName;
    public final ResponseCallback callback;

    public MicroDownloadQrcodeRequest(ResponseCallback resultCallback) {
        super("/bus/get_micro_download_qrcode");
        // The package name is URL-encoded once here, so every getUrl call reuses the same value.
        packageName = UrlEncoder.encode(FrameworkContext.getInstance().getContext().getPackageName());
        this.callback = resultCallback;
    }

    @Override
    public void onSuccess(int code, HttpResponse3 httpResponse3) {
        // The response object parses the HTTP result itself; with a null callback the result is
        // built and then discarded.
        BaseResponse tokenResponse = new MicroDownloadQrcodeResponse();
        tokenResponse.onSuccess(code, httpResponse3);
        if (callback != null) {
            callback.onResponse(tokenResponse);
        }
    }

    @Override
    public void onFailure(int code, String err) {
        BaseResponse tokenResponse = new MicroDownloadQrcodeResponse();
        tokenResponse.onFailure(code, err);

        if (callback != null) {
            callback.onResponse(tokenResponse);
        }
    }

    @Override
    public String getUrl() {
        // The platform and open id for the common parameters come from the login record at the
        // moment the URL is built, not from construction.
        UserLoginRet loginRecord = UserManager.getInstance().getLoginRecord();
        String args = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("?");
            sb.append("pkgName");
            sb.append("=");
            sb.append(packageName);
            sb.append(getCommonParams(ePlatform.getEnum(loginRecord.platform), loginRecord.open_id));
            args = sb.toString();
        } catch (Exception e) {
            // Any failure building the parameters is rethrown unchecked rather than turned into an
            // empty URL.
            throw new RuntimeException(e);
        }
        return getBaseUrl() + args;
    }

}
