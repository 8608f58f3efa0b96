/*
 * Stand-in for the Midas billing SDK (com.tencent.midas). A well-formed payment opens the pay page
 * (APMidasPayProxyActivity); no billing service is reachable, so when the user leaves it (or
 * closeAll closes it) the payment is answered unpaid (payState 2). A malformed one is answered at
 * once with resultCode 3, and one without a session with MidasPayNeedLogin. Only a test may
 * replace the answer through the cashier field.
 */
package com.tencent.midas.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.proxyactivity.APMidasPayProxyActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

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

    /** The payments whose page is open (or opening), by id. */
    private static final Map<Integer, Object[]> pending = new LinkedHashMap<>();
    private static final Map<Integer, Activity> pages = new LinkedHashMap<>();
    private static int lastId;

    public static void launchPay(final Activity activity, final APMidasBaseRequest request, final IAPMidasPayCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(request.openId) || TextUtils.isEmpty(request.openKey)) {
                    callBack.MidasPayNeedLogin();
                    return;
                }
                String error = check(request);
                if (error != null) {
                    APMidasResponse response = new APMidasResponse();
                    response.setResultCode(3);
                    response.setResultMsg(error);
                    callBack.MidasPayCallBack(response);
                    return;
                }
                int id = ++lastId;
                pending.put(id, new Object[]{request, callBack});
                activity.startActivity(new Intent(activity, APMidasPayProxyActivity.class)
                        .putExtra(APMidasPayProxyActivity.EXTRA_PAY_ID, id));
            }
        });
    }

    /** The request a pay page shows, or null when it is answered already. */
    public static APMidasBaseRequest onPayPageShown(int id, Activity page) {
        Object[] p = pending.get(id);
        if (p != null) {
            pages.put(id, page);
        }
        return p == null ? null : (APMidasBaseRequest) p[0];
    }

    /** The user left the pay page: the cashier's answer goes to the game. */
    public static void onPayPageLeft(int id) {
        pages.remove(id);
        Object[] p = pending.remove(id);
        if (p != null) {
            ((IAPMidasPayCallBack) p[1]).MidasPayCallBack(cashier.charge((APMidasBaseRequest) p[0]));
        }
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

    /** Closes every open pay page; each answers as left. */
    public static void closeAll() {
        for (Activity page : new ArrayList<>(pages.values())) {
            page.finish();
        }
    }
}
