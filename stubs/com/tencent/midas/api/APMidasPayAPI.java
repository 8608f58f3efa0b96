/*
 * Stand-in for the Midas billing SDK (com.tencent.midas). No billing service is reachable, so
 * every well-formed payment is answered unpaid (payState 2), a malformed one with resultCode 3,
 * and one without a session with MidasPayNeedLogin. Only a test may replace the answer through
 * the cashier field.
 */
package com.tencent.midas.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;

public class APMidasPayAPI {
    /** Decides what the buyer did with a valid request. */
    public interface Cashier {
        APMidasResponse charge(APMidasBaseRequest request);
    }

    public static Cashier cashier = new Cashier() {
        @Override
        public APMidasResponse charge(APMidasBaseRequest request) {
            APMidasResponse response = new APMidasResponse();
            response.setResultCode(-1);
            response.setPayState(2);
            response.setResultMsg("not paid: no billing service");
            return response;
        }
    };

    private static Activity payActivity;

    public static void launchPay(Activity activity, final APMidasBaseRequest request, final IAPMidasPayCallBack callBack) {
        payActivity = activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(request.openId) || TextUtils.isEmpty(request.openKey)) {
                    callBack.MidasPayNeedLogin();
                    return;
                }
                APMidasResponse response;
                String error = check(request);
                if (error != null) {
                    response = new APMidasResponse();
                    response.setResultCode(3);
                    response.setResultMsg(error);
                } else {
                    response = cashier.charge(request);
                }
                payActivity = null;
                callBack.MidasPayCallBack(response);
            }
        });
    }

    private static String check(APMidasBaseRequest request) {
        if (TextUtils.isEmpty(request.offerId)) {
            return "offerId is empty";
        }
        if (TextUtils.isEmpty(request.zoneId)) {
            return "zoneId is empty";
        }
        if (request instanceof APMidasGoodsRequest) {
            return TextUtils.isEmpty(((APMidasGoodsRequest) request).goodsTokenUrl) ? "goodsTokenUrl is empty" : null;
        }
        if (request instanceof APMidasGameRequest && !request.saveValue.matches("\\d+")) {
            return "saveValue is not a number: " + request.saveValue;
        }
        return null;
    }

    /** Closes any open payment screen. */
    public static void closeAll() {
        payActivity = null;
    }
}
