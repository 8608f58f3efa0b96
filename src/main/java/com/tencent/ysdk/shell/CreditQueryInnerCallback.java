/*
 * Finishes the two-step credit query. It stores the second reply's success in results[1] and turns
 * the pair of outcomes into a result code and a report message. It then shows the member result
 * toast, reports the result, and refreshes the login message.
 */
package com.tencent.ysdk.shell;

public class CreditQueryInnerCallback implements ResponseCallback{


    public final CreditQueryCallback callback;

    public CreditQueryInnerCallback(final CreditQueryCallback callback){
        this.callback = callback;
    }

    @Override
    public void onResponse(Object resp) {
        onCreditResult((CreditResponse) resp);
    }

    public void onCreditResult(CreditResponse response){
        int code;
        String reportCode;
        String reportMessage;
        boolean payData;
        callback.results[1] = response.code == 0;
        // Both replies succeeding gives code 5 with message 1. Only the first succeeding gives 8
        // with message 2, only the second gives 7 with message 3, and neither gives 7 with message
        // 4. For example, a failed first query and a good second one reports false, "7", "3".
        if(callback.results[0]&&callback.results[1]){
            code=5;
            payData=true;
            reportCode = String.valueOf(code);
            reportMessage = String.valueOf(1);
        }else{
            if(callback.results[0]){
                code=8;
                reportCode = String.valueOf(code);
                reportMessage = String.valueOf(2);
            }else if(callback.results[1]){
                code=7;
                reportCode = String.valueOf(code);
                reportMessage = String.valueOf(3);
            }else{
                code=7;
                reportCode = String.valueOf(code);
                reportMessage = String.valueOf(4);
            }
            payData=false;
        }

        // toastData is set only by parseToastData, so the module must have parsed a data_v2 reply
        // before this runs. showMemberResult displays anything only in the paying scene.
        IconInfo tempToastData=MsgBoxModule.getToastData(callback.module);
        MsgBoxModule.triggerShowMemberResult(callback.module, tempToastData.getMessageContent(), tempToastData.getHighlightText(), code);
        ReportUtils.reportMessageReturn(payData, reportCode, reportMessage,MsgBoxModule.getSceneOf(callback.module));
        MsgBoxModule.triggerRefreshLoginMsg(callback.module);
    }

}
