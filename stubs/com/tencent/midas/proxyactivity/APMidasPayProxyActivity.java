/*
 * Stand-in for the Midas billing SDK's pay page (com.tencent.midas.proxyactivity), opened by the
 * APMidasPayAPI stand-in: a plain page naming the payment. No billing service is reachable, so
 * nothing can be paid here; leaving the page (back, or APMidasPayAPI.closeAll) answers the payment.
 */
package com.tencent.midas.proxyactivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayProxyActivity extends Activity {
    public static final String EXTRA_PAY_ID = "midas_pay_id";
    private int payId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payId = getIntent().getIntExtra(EXTRA_PAY_ID, 0);
        APMidasBaseRequest request = APMidasPayAPI.onPayPageShown(payId, this);
        TextView text = new TextView(this);
        text.setText(request == null ? "" : "支付 " + request.offerId + " / " + request.zoneId + "\n"
                + "(no billing service: leave the page to go back)");
        setContentView(text);
        if (request == null) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        APMidasPayAPI.onPayPageLeft(payId);
    }
}
