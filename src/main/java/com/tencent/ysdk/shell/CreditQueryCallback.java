/*
 * Handles the first reply of the two-step credit query started by MsgBoxModule.queryCreditStatus.
 * It stores that reply's success in results[0], then queues a type 3 CreditRequest for the same
 * scene. That request's reply goes to CreditQueryInnerCallback, which shares this results array.
 */
package com.tencent.ysdk.shell;

public class CreditQueryCallback implements ResponseCallback{

    public final MsgBoxModule module;
    // results[0]: 高会查询结果, results[1]: 支付查询结果
    public final boolean[] results;

    public CreditQueryCallback(final MsgBoxModule module,final boolean[] results){
        this.module = module;
        this.results = results;
    }

    @Override
    public void onResponse(Object resp) {
        onQueryResult((CreditResponse) resp);
    }

    public void onQueryResult(CreditResponse response){
        results[0] = response.code == 0;
        CreditRequest request = new CreditRequest(3,
                false,
                MsgBoxModule.getSceneOf(module),
                new CreditQueryInnerCallback(CreditQueryCallback.this));
        RequestQueue.getInstance().add(request);

    }


}
