package com.tencent.ysdk.module.pay;

/** Receives the result of one payment. */
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
