/* Stand-in for the Midas billing SDK (com.tencent.midas): a request to buy goods named by a token URL. */
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
    public int tokenType = 1;
    public String goodsTokenUrl = "";
    public String prodcutId = "";
    public String developerPayload = "";
    public boolean mIsReceiptMode;
}
