/* Stand-in for the Midas billing SDK (com.tencent.midas): the answer to one payment. */
package com.tencent.midas.api;

import com.tencent.midas.api.request.APPurchase;

public class APMidasResponse {
    /** 0 success, -1 error, 2 cancelled, 3 bad parameters. */
    public int resultCode = -1;
    public int resultInerCode;
    public String resultMsg = "";
    public int realSaveNum;
    public int payChannel = -1;
    /** 0 paid, 1 cancelled, 2 failed, -1 unknown. */
    public int payState = -1;
    public int provideState = -1;
    public String extendInfo = "";
    public String payReserve1 = "";
    public String payReserve2 = "";
    public String payReserve3 = "";
    public APPurchase receipt;

    public void setResultCode(int v) { resultCode = v; }
    public void setResultInerCode(int v) { resultInerCode = v; }
    public void setResultMsg(String v) { resultMsg = v; }
    public void setRealSaveNum(int v) { realSaveNum = v; }
    public void setPayChannel(int v) { payChannel = v; }
    public void setPayState(int v) { payState = v; }
    public void setProvideState(int v) { provideState = v; }
    public void setExtendInfo(String v) { extendInfo = v; }
    public void setPayReserve1(String v) { payReserve1 = v; }
    public void setPayReserve2(String v) { payReserve2 = v; }
    public void setPayReserve3(String v) { payReserve3 = v; }
    public void setReceipt(APPurchase v) { receipt = v; }
}
