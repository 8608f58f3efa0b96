/*
 * Requests ad info as a POST to "/ad/getadinfo" and turns both HTTP answers and errors into an
 * AdInfoResponse that goes to the optional callback. The URL carries the open app id plus common
 * parameters built with no login platform.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.FrameworkContext;

public class AdInfoRequest extends BaseRequest {
    public ResponseCallback callback;

    public AdInfoRequest(ResponseCallback callback) {
        super("/ad/getadinfo");
        this.callback = callback;
        isPost = true;
    }

    @Override
    public void onResponse(int responseCode, HttpResponse3 response) {
        BaseResponse fillResponse = new AdInfoResponse();
        fillResponse.fill(responseCode, response);
        if (callback != null) {
            callback.onResult(fillResponse);
        }
    }

    @Override
    public void onError(int errCode, String err) {
        BaseResponse errResponse = new AdInfoResponse();
        errResponse.fill(errCode, err);
        if (callback != null) {
            callback.onResult(errResponse);
        }
    }

    @Override
    public String buildUrl() {
        StringBuilder sb = new StringBuilder();
        String openAppId = FrameworkContext.getInstance().getOpenAppId();
        sb.append("openappid")
                .append("=")
                .append(openAppId);
        try {
            sb.append(buildCommonParams(ePlatform.None, "Null"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("YSDK_DOCTOR", "获取URL通用参数异常");
            // If the common parameters cannot be built, the error is logged and an empty URL is
            // returned instead of a partial one.
            return "";
        }
        // The result has the form path?openappid=<id><common params>. The common parameters are
        // appended straight after the id, and no separator is added here.
        return getPath() + '?' + sb.toString();
    }
}
