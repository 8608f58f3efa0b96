/*
 * Builds each answer as a JSON object and delivers it by loading a javascript: URL in the web view
 * on the UI thread. That script calls the page's named callback only if the name exists on window.
 * invokeJsCallback and sendResult both answer with code 0 and the given data; sendCode sends a
 * code without data.
 */
package com.tencent.ysdk.shell.framework.web.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.UiDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page side of the bridge: answers go to the page as
 * {@code callbackName({"result":code,"method":..,"seqid":..,"data":..})}, run on the UI thread.
 */
public class JsBridge implements JsBridgeCallback {
    protected final WebView webView;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    public void invokeJsCallback(String method, int seqId, String callbackName, String data) {
        sendAnswer(method, seqId, callbackName, 0, data);
    }

    @Override
    public void sendResult(String method, int seqId, String callbackName, String data) {
        sendAnswer(method, seqId, callbackName, 0, data);
    }

    @Override
    public void sendCode(String method, int seqId, String callbackName, int code) {
        sendAnswer(method, seqId, callbackName, code, null);
    }

    private void sendAnswer(String method, int seqId, String callbackName, int code, String data) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("result", code);
            answer.put("method", method);
            answer.put("seqid", seqId);
            // Null data leaves the data key out rather than sending it.
            if (data != null) {
                answer.put("data", data);
            }
        } catch (JSONException e) {
            Logger2.error("YSDK.JsBridge", e);
        }
        // The callback name is pasted straight into script, so only identifiers and dotted paths
        // such as app.cb or $.done get through. Any other name, null or empty, drops the answer
        // without a log.
        if (callbackName == null || !callbackName.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            return;
        }
        final String script = "javascript:if(window." + callbackName + "){" + callbackName + "(" + answer + ");}";
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
