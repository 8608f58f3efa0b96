/*
 * Runs a sandbox payment in two asynchronous steps. pay stores the caller's callback in the static
 * payCallback, fills login fields on the request according to the current platform, serializes it
 * with requestToJson and queues an encode request. Its response reaches handleEncodeResponse,
 * which checks the encoded result and sends it with ids through ChannelRouter under code 256 for
 * game requests or 4096 for goods requests. The outcome returns later through handleCallback,
 * which rebuilds an APMidasResponse from the params map. Because payCallback is static and
 * replaced by every pay, failPay and handleCallback answer the latest stored callback and need a
 * pay call first.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APPurchase;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SandboxPay {
    public static SandboxPay instance;
    /**
     * Shared by every instance; written by pay, read by failPay and handleCallback.
     */
    public static PayModule.MidasCallback payCallback = null;

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static SandboxPay getInstance() {
        if (instance == null) {
            instance = new SandboxPay();
        }

        return instance;
    }

    /**
     * Flattens the request into JSON with nested mpInfo and extendInfo objects; any request that
     * is not a game request is cast to a goods request, so another subclass throws
     * ClassCastException. A JSONException is logged and yields the empty string rather than
     * partial JSON.
     */
    private String requestToJson(APMidasBaseRequest request) {
        if (request instanceof APMidasGameRequest) {
            APMidasGameRequest curReq = (APMidasGameRequest) request;
            JSONObject json = new JSONObject();

            try {
                json.put("gameLogo", curReq.gameLogo);
                json.put("offerId", curReq.offerId);
                json.put("openId", curReq.openId);
                json.put("openKey", curReq.openKey);
                json.put("sessionId", curReq.sessionId);
                json.put("sessionType", curReq.sessionType);
                json.put("zoneId", curReq.zoneId);
                json.put("pf", curReq.pf);
                json.put("pfKey", curReq.pfKey);
                json.put("saveValue", curReq.saveValue);
                json.put("isCanChange", curReq.isCanChange);
                json.put("resId", curReq.resId);
                // Game requests carry resData as Base64 text in the DEFAULT flavour, which inserts
                // line breaks in long output; the goods branch puts resData in as it is.
                json.put("resData", Base64.encodeToString(curReq.resData,Base64.DEFAULT));
                json.put("acctType", curReq.acctType);
                json.put("reserv", curReq.reserv);
                json.put("remark", curReq.remark);
                json.put("mallType", curReq.mallType);
                json.put("h5Url", curReq.h5Url);

                JSONObject mpInfo = new JSONObject();
                // mpInfo and extendInfo are dereferenced directly, so both must be set on the
                // request.
                mpInfo.put("payChannel", curReq.mpInfo.payChannel);
                mpInfo.put("discountType", curReq.mpInfo.discountType);
                mpInfo.put("discountUrl", curReq.mpInfo.discountUrl);
                mpInfo.put("drmInfo", curReq.mpInfo.drmInfo);
                mpInfo.put("discoutId", curReq.mpInfo.discoutId);
                mpInfo.put("extras", curReq.mpInfo.extras);
                json.put("mpInfo", mpInfo);

                JSONObject extendInfo = new JSONObject();
                extendInfo.put("unit", curReq.extendInfo.unit);
                extendInfo.put("isShowNum", curReq.extendInfo.isShowNum);
                extendInfo.put("isShowListOtherNum",curReq.extendInfo.isShowListOtherNum);
                json.put("extendInfo", extendInfo);

            } catch (JSONException e) {
                Logger2.error("sandbox_pay",e);
                return "";
            }

            return json.toString();
        } else {
            // Goods requests add token, product, payload and receipt-mode fields ahead of the same
            // common fields the game branch writes.
            APMidasGoodsRequest curReq = (APMidasGoodsRequest) request;
            JSONObject json = new JSONObject();

            try {
                json.put("tokenType", curReq.tokenType);
                json.put("goodsTokenUrl", curReq.goodsTokenUrl);
                json.put("prodcutId", curReq.prodcutId);
                json.put("developerPayload", curReq.developerPayload);
                json.put("mIsReceiptMode", curReq.mIsReceiptMode);
                json.put("gameLogo", curReq.gameLogo);
                json.put("offerId", curReq.offerId);
                json.put("openId", curReq.openId);
                json.put("openKey", curReq.openKey);
                json.put("sessionId", curReq.sessionId);
                json.put("sessionType", curReq.sessionType);
                json.put("zoneId", curReq.zoneId);
                json.put("pf", curReq.pf);
                json.put("pfKey", curReq.pfKey);
                json.put("saveValue", curReq.saveValue);
                json.put("isCanChange", curReq.isCanChange);
                json.put("resId", curReq.resId);
                json.put("resData", curReq.resData);
                json.put("acctType", curReq.acctType);
                json.put("reserv", curReq.reserv);
                json.put("remark", curReq.remark);
                json.put("mallType", curReq.mallType);
                json.put("h5Url", curReq.h5Url);

                JSONObject mpInfo = new JSONObject();
                mpInfo.put("payChannel", curReq.mpInfo.payChannel);
                mpInfo.put("discountType", curReq.mpInfo.discountType);
                mpInfo.put("discountUrl", curReq.mpInfo.discountUrl);
                mpInfo.put("drmInfo", curReq.mpInfo.drmInfo);
                mpInfo.put("discoutId", curReq.mpInfo.discoutId);
                mpInfo.put("extras", curReq.mpInfo.extras);
                json.put("mpInfo", mpInfo);

                JSONObject extendInfo = new JSONObject();
                extendInfo.put("unit", curReq.extendInfo.unit);
                extendInfo.put("isShowNum", curReq.extendInfo.isShowNum);
                extendInfo.put("isShowListOtherNum",
                        curReq.extendInfo.isShowListOtherNum);
                json.put("extendInfo", extendInfo);

            } catch (JSONException e) {
                Logger2.error("sandbox_pay",e);
                return "";
            }

            return json.toString();
        }
    }

    /**
     * needLoginInfo is the flag pay chose from the login platform and is sent as the text "true"
     * or "false".
     */
    private void handleEncodeResponse(APMidasBaseRequest request,
            boolean needLoginInfo, PayEncodeResponse payInfoEncodeResponse) {
        Logger2.info("sandbox_pay","PayInfoEncodeResponse == " + payInfoEncodeResponse.toString());

        String reason = "";
        // A failure is logged and answered to payCallback as a failed pay (resultCode 3).
        if (payInfoEncodeResponse.isFailed()) {
            reason = "sandbox pay decode request failed,please check your param";
            Logger2.warn("sandbox_pay",reason);
            failPay(reason);
            return;
        }

        // A null or empty encodedPayInfo is treated as a failure just like isFailed, so nothing is
        // sent.
        if (!TextUtils.isEmpty(payInfoEncodeResponse.encodedPayInfo)) {// encode
                                                                       // success
            Logger2.info("sandbox_pay","payinfo encode success, send to yyb");
        } else {
            reason = "payinfo encode response is null,dose encode request failed ?";
            Logger2.warn("sandbox_pay",reason);
            failPay(reason);
            return;
        }

        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("pay_request", payInfoEncodeResponse.encodedPayInfo);
        reqParams.put("need_login_info", String.valueOf(needLoginInfo));
        reqParams.put("openid", request.openId);
        reqParams.put("appid", FrameworkContext.getInstance().getAppId());
        reqParams.put("offerid", request.offerId);
        // Per-attempt id: the MD5 of openId, offerId and the current time in milliseconds joined
        // as text, e.g. openId "u1", offerId "o2" at 1000 hashes "u1o21000".
        reqParams.put(
                "payid",
                HashUtils.md5(request.openId + request.offerId
                        + System.currentTimeMillis()));

        // The send code follows the request type; any other type returns without sending and
        // without calling payCallback.
        if (request instanceof APMidasGameRequest) {
            ChannelRouter.getInstance().sendRequest(
                    256, reqParams);
        } else if (request instanceof APMidasGoodsRequest) {
            ChannelRouter.getInstance().sendRequest(
                    4096, reqParams);
        } else {
            return;
        }

    }

    /**
     * Only the result code and message are set; other fields keep the APMidasResponse defaults.
     */
    private void failPay(String reason) {
        APMidasResponse response = new APMidasResponse();
        response.setResultCode(3);
        response.setResultMsg(reason);
        payCallback.MidasPayCallBack(response);
    }

    public void pay(final APMidasBaseRequest request, PayModule.MidasCallback payCallback2) {
        // Stored before any check, so even the offerId failure below replaces the previous
        // callback.
        payCallback = payCallback2;
        final boolean needLogin;
        String offerId = PayParamsProvider.getOfferId();
        // An empty offerId ends the pay after a warning with no call to payCallback, so the caller
        // receives no result.
        if (TextUtils.isEmpty(offerId)) {
            String msg = "guest pay failed, offerId == null";
            Logger2.warn("sandbox_pay",msg);
            return;
        }

        // Guest and QQ logins take the offerId from PayParamsProvider; QQ also takes pf and pfKey
        // from the login result plus the session type and id, and is the only case that asks for
        // login info. Other platforms keep the request's own fields.
        if (UserManager.getInstance().getPlatform() == ePlatform.Guest) {
            request.offerId = offerId;
            needLogin = false;
        } else if (UserManager.getInstance().getPlatform() == ePlatform.QQ) {
            request.pfKey = UserManager.getInstance().getLoginRet().pf_key;
            request.pf = UserManager.getInstance().getLoginRet().pf;
            request.offerId = offerId;
            request.sessionType = PayParamsProvider.getSessionType();
            request.sessionId = PayParamsProvider.getSessionId();
            needLogin = true;
        } else {
            needLogin = false;
        }

        // A JSON failure gives an empty string, which is still queued for encoding.
        String reqData = requestToJson(request);
        PayEncodeRequest encodeRequest = new PayEncodeRequest(reqData,
                new ResponseCallback() {

                    public void onResponse(PayEncodeResponse response) {
                        handleEncodeResponse(request, needLogin, response);
                    }

                    // Casts and hands off to the typed overload, which carries the request and
                    // needLogin captured by pay.
                    @Override
                    public void onResponse(Object response) {
                        onResponse((PayEncodeResponse) response);
                    }
                });
        // Queued, so pay returns before any result and handleEncodeResponse runs later.
        RequestQueue.getInstance().add(encodeRequest);
    }
    
    /**
     * Dispatches on callback_cmd: MidasPayNeedLogin forwards without data, MidasPayCallBack
     * rebuilds a full response, and any other command is ignored.
     */
    public void handleCallback(Map callbackParams) {
        String cmd = (String) callbackParams.get("callback_cmd");
        if (TextUtils.isEmpty(cmd)) {
            Logger2.warn("sandbox_pay","cmd is null ,please check your params");
            return;
        }
        
        if ("MidasPayNeedLogin".equals(cmd)) {
            payCallback.MidasPayNeedLogin();
        } else if ("MidasPayCallBack".equals(cmd)) {
            try {
                String responseJsonStr = (String) callbackParams.get("APMidasResponse");
                APMidasResponse response = new APMidasResponse();
                JSONObject responseDataObject = new JSONObject(responseJsonStr);
                // Missing int fields become 0 and missing string fields the empty string through
                // optInt and optString.
                response.setResultCode(responseDataObject.optInt("resultCode"));
                response.setResultInerCode(responseDataObject.optInt("resultInerCode"));
                response.setRealSaveNum(responseDataObject.optInt("realSaveNum"));
                response.setPayChannel(responseDataObject.optInt("payChannel"));
                response.setPayState(responseDataObject.optInt("payState"));
                response.setProvideState(responseDataObject.optInt("provideState"));
                response.setResultMsg(responseDataObject.optString("resultMsg"));
                response.setExtendInfo(responseDataObject.optString("extendInfo"));
                response.setPayReserve1(responseDataObject.optString("payReserve1"));
                response.setPayReserve2(responseDataObject.optString("payReserve2"));
                response.setPayReserve3(responseDataObject.optString("payReserve3"));
                // Unlike the opt reads, getJSONObject throws when mAPPurchase is absent or not an
                // object; the JSONException is logged and payCallback is not called.
                JSONObject receiptObject = responseDataObject.getJSONObject("mAPPurchase");
                APPurchase receipt = new APPurchase();
                receipt.mSku = receiptObject.optString("mSku");
                receipt.mOriginalJson = receiptObject.optString("mOriginalJson");
                receipt.mSignature = receiptObject.optString("mSignature");
                response.setReceipt(receipt);
                payCallback.MidasPayCallBack(response);
            } catch (JSONException e) {
                Logger2.error("sandbox_pay",e);
            }
        }
    }
}
