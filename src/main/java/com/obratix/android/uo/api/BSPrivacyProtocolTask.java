/*
 * Fetches the user privacy protocol on a background thread and delivers the outcome to a
 * ProtocolCallback on the main thread. doInBackground builds a ProtocolResponse holding either the
 * model or an error code and message, and onPostExecute passes that response on.
 */
package com.obratix.android.uo.api;

import android.content.Context;
import android.os.AsyncTask;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.callback.ProtocolCallback;
import com.obratix.android.uo.model.ProtocolModel;
import com.obratix.android.uo.model.ProtocolResponse;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class BSPrivacyProtocolTask extends AsyncTask<String, Void, ProtocolResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ProtocolCallback callback;
    public Context mContext;

    public BSPrivacyProtocolTask(Context context, ProtocolCallback callback) {
        this.mContext = context;
        this.callback = callback;
    }

    @Override
    public ProtocolResponse doInBackground(String... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 2561,
                new Class[]{String[].class}, ProtocolResponse.class);
        if (result.isSupported) {
            return (ProtocolResponse) result.result;
        }
        // An ObraTixProxyApiException, including the one raised for a null model, is turned into
        // the response's code and message instead of being thrown.
        ProtocolResponse response = new ProtocolResponse();
        try {
            ProtocolModel data = ObraTixProxyApi.getUserPrivacyProtocol(mContext);
            if (data == null) {
                throw new ObraTixProxyApiException("invalid json");
            }
            response.setProtocolModel(data);
            // An empty privacy URL keeps the model but marks both the response and the model with
            // code -6000001.
            if (data.getPrivacyUrl().isEmpty()) {
                response.setCode(-6000001);
                data.setCode(-6000001);
            }
        } catch (ObraTixProxyApiException e) {
            e.printStackTrace();
            response.setCode(e.mCode);
            response.setMessage(e.getMessage());
        }

        return response;
    }


    @Override
    public void onPostExecute(ProtocolResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2562,
                new Class[]{ProtocolResponse.class}, void.class).isSupported) {
            return;
        }
        // AsyncTask runs this on the main thread after doInBackground returns, so the callback can
        // touch the UI.
        callback.onGetPrivacyProtocolText(response);
    }
}
