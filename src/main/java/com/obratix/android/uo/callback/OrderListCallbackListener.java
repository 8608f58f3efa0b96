/*
 * Receives one page of history orders, with a flag and a token describing further pages, or an
 * ObraTixError on failure.
 */
package com.obratix.android.uo.callback;

import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.model.HistoryOrderModel;

import java.util.List;

public interface OrderListCallbackListener {
    void onSuccess(List<HistoryOrderModel> orders, boolean hasNextPage, String pageToken);

    void onFailed(ObraTixError error);
}
