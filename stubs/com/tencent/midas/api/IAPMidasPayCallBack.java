/* Stand-in for the Midas billing SDK (com.tencent.midas): the payment result callback. */
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
