package com.tencent.ysdk.module.pay;

/**
 * The result of a payment. ret 0 means the billing service answered; payState then tells paid (0),
 * cancelled (1) or failed (2, -1 unknown). Otherwise flag and msg give the error.
 */
public class PayRet {
    public int ret = 1;
    public int flag = -1;
    public String msg = "";
    public int platform;
    public int payState = -1;
    public int provideState = -1;
    public int realSaveNum;
    public int payChannel;
    public String extendInfo = "";
    public String payReserve1 = "";
    public String payReserve2 = "";
    public String payReserve3 = "";
    public String ysdkExtInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", payState=" + payState
                + ", realSaveNum=" + realSaveNum + ", ysdkExtInfo=" + ysdkExtInfo + "}";
    }
}
