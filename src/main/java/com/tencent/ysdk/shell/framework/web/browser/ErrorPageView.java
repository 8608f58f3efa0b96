/*
 * Error screen inflated from a layout resource into this RelativeLayout, with a refresh button
 * that hides the screen, reloads the attached WebView and makes that WebView visible again.
 * setWebView must be called before the button is pressed, because the click handler reads the
 * webView field at click time. Each of the three standard constructors runs the same initView, so
 * the view behaves the same whether built in code or from XML.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.ResourceHelper;

public class ErrorPageView extends RelativeLayout {

    public LayoutInflater inflater;
    public Button refreshButton;
    public WebView webView;

    /**
     * Hides this page before reloading so the reloaded WebView is not covered by the error screen.
     */
    public OnClickListener reloadListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            setVisibility(View.GONE);
            webView.reload();
            webView.setVisibility(VISIBLE);
        }
    };

    public ErrorPageView(Context context) {
        super(context);
        initView(context);
    }

    public ErrorPageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public ErrorPageView(Context context, AttributeSet attributeSet, int paramInt) {
        super(context, attributeSet, paramInt);
        initView(context);
    }

    /**
     * Resource ids are looked up by name through ResourceHelper; an inflation failure is only
     * printed, and the view lookups then run on whatever was added.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        try {
            inflater.inflate(ResourceHelper.getLayoutId("com_tencent_ysdk_icon_errerpage"), this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        ImageView errorImage = (ImageView) this.findViewById(ResourceHelper.getViewId("com_tencent_ysdk_icon_error_icon"));
        TextView errorTitle = (TextView) this.findViewById(ResourceHelper.getViewId("com_tencent_ysdk_icon_error_title"));
        TextView errorWord = (TextView) this.findViewById(ResourceHelper.getViewId("com_tencent_ysdk_icon_error_word"));
        refreshButton = (Button) this.findViewById(ResourceHelper.getViewId("com_tencent_ysdk_icon_fresh_btn"));
        refreshButton.setOnClickListener(reloadListener);
    }

    /**
     * Stores the WebView that the refresh button reloads.
     */
    public void setWebView(WebView webView, String url) {
        this.webView = webView;
    }
}
