package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * Result of a YSDK server request. The success entry points (fill, setSuccess, setResult,
 * parseResponse(int, ..), onSuccess) read "ret" and "msg" of the JSON answer into the code fields,
 * then run the parse hooks (onResponse, onMsgListResponse, parseResponse, parseBody, parseJson)
 * that subclasses override. The failure entry points store the error code and message.
 */
public class BaseResponse {
    public int httpCode;
    public int ret = -1;
    public int code = -1;
    public int resultCode = -1;
    public String message = "";

    public void onSuccess(int httpCode, HttpResponse3 response) {
        this.httpCode = httpCode;
        if (response == null) {
            onFailure(httpCode, "empty response");
            return;
        }
        onResponse(response);
    }

    public void onFailure(int errCode, String errMsg) {
        ret = errCode;
        code = errCode;
        resultCode = errCode;
        message = errMsg;
    }

    public void fill(int httpCode, HttpResponse3 response) { onSuccess(httpCode, response); }
    public void fill(int errCode, String errMsg) { onFailure(errCode, errMsg); }
    public void setSuccess(int httpCode, HttpResponse3 response) { onSuccess(httpCode, response); }
    public void setFailure(int errCode, String errMsg) { onFailure(errCode, errMsg); }
    public void setResult(int httpCode, HttpResponse3 response) { onSuccess(httpCode, response); }
    public void setResult(int errCode, String errMsg) { onFailure(errCode, errMsg); }
    public void parseResponse(int httpCode, HttpResponse3 response) { onSuccess(httpCode, response); }
    public void parseError(int errCode, String errMsg) { onFailure(errCode, errMsg); }

    /** Reads the common header fields "ret" and "msg". */
    public void parseHeader(HttpResponse3 response) {
        ret = response.optInt("ret", -1);
        code = ret;
        resultCode = ret;
        message = response.optString("msg", "");
    }

    public void parseBase(HttpResponse3 response) { parseHeader(response); }
    public void handleResponse(HttpResponse3 response) { parseHeader(response); }

    public void onResponse(HttpResponse3 response) { onMsgListResponse(response); }
    public void onMsgListResponse(HttpResponse3 response) { parseResponse(response); }

    public void parseResponse(HttpResponse3 response) {
        parseHeader(response);
        parseBody(response);
    }

    public void parseBody(HttpResponse3 response) { parseJson(response); }

    public void parseJson(JSONObject json) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{ret=" + ret + ", msg=" + message + "}";
    }
}
