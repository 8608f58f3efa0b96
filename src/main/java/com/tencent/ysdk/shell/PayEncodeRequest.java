package com.tencent.ysdk.shell;

/**
 * Has the YSDK server seal a pay request (JSON) for the app store: POST /pay/encode with
 * pay_request; the callback gets a PayEncodeResponse.
 */
public class PayEncodeRequest extends BaseRequest {
    private final String payRequest;

    public PayEncodeRequest(String payRequest, ResponseCallback callback) {
        super("/pay/encode", null, callback);
        this.payRequest = payRequest;
        isPost = true;
    }

    @Override
    public String buildUrl() {
        return getBaseUrl() + "?pay_request=" + UrlEncoder.encode(payRequest)
                + "&offerid=" + UrlEncoder.encode(PayParamsProvider.getOfferId());
    }

    @Override
    public BaseResponse newEmptyEntry() {
        return new PayEncodeResponse();
    }
}
