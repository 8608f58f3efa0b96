/* Stand-in for the Midas billing SDK (com.tencent.midas): the receipt of a purchase. */
package com.tencent.midas.api.request;

public class APPurchase {
    public String mSku = "";
    public String mOriginalJson = "";
    public String mSignature = "";
}
