/*
 * Starts a background thread that, on first activation only, asks for the device OAID and, when
 * the answer arrives, reports activation both through ObraTixProxyApi.doLogActivate and through
 * BSCollectApi.activate. This check and activate read the same marker file, which activate writes
 * after a successful request.
 */
package com.obratix.android.uo.api;

import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.obratix.android.uo.utils.FileUtils;
import com.obratix.android.uo.utils.LogUtils;
import com.calvalio.cobbler.patch.PatchProxy;

public class BSCollectApiTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2442, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2443, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Reads the same marker file that BSCollectApi.activate writes, so once activation
                // has succeeded the OAID lookup is skipped.
                String readStr = FileUtils.readFileData(context, "collectApi_activate");

                if (!TextUtils.isEmpty(readStr)) {
                    return;
                }

                // The OAID handed to the callback is only logged; both activation calls run inside
                // the callback.
                DeviceUtil.getInstance(context).getOaid(new DeviceUtil.OAidCallBack() {
                    @Override
                    public void onResult(String oaId, long time) {
                        if (PatchProxy.proxy(new Object[]{oaId, new Long(time)}, this, changeQuickRedirect, false, 2444, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.e("====>" + oaId);
                        try {
                            ObraTixProxyApi.doLogActivate(context);
                        } catch (ObraTixProxyApiException e) {
                            e.printStackTrace();
                        }

                        // The empty server id and uid are dropped by generateUrl, so this request
                        // carries neither key.
                        new BSCollectApi(context, "", "").activate();
                    }
                });
            }
        }.start();
    }
}
