package com.tencent.midas.proxyactivity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;
import java.util.function.BooleanSupplier;

/** The buyer on billing's pay page: goes back from every pay page opened, which answers the payment. */
public final class PayPages {
    private PayPages() {
    }

    /** Leaves the pay pages in the order they were opened (Robolectric hands the newest first). */
    public static void leaveAll() {
        LinkedList<Intent> pages = new LinkedList<>();
        Intent page;
        while ((page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (page.getComponent() != null && APMidasPayProxyActivity.class.getName().equals(page.getComponent().getClassName())) {
                pages.addFirst(page);
            }
        }
        for (Intent p : pages) {
            Robolectric.buildActivity(APMidasPayProxyActivity.class, p).setup().get().onBackPressed();
        }
    }

    /** The condition, checked after leaving the pay pages opened so far. */
    public static BooleanSupplier leaving(BooleanSupplier condition) {
        return () -> {
            leaveAll();
            return condition.getAsBoolean();
        };
    }

    /** Billing answers every payment with these codes until the returned handle is closed. */
    public static AutoCloseable answering(int resultCode, int payState) {
        APMidasPayAPI.Cashier before = APMidasPayAPI.cashier;
        APMidasPayAPI.cashier = request -> {
            APMidasResponse response = new APMidasResponse();
            response.setResultCode(resultCode);
            response.setPayState(payState);
            return response;
        };
        return () -> APMidasPayAPI.cashier = before;
    }
}
