/*
 * Shows a non-cancelable dialog holding a JavaScript-enabled WebView and one confirm button. The
 * caller configures it through the chained setUrl and setConfirmButton calls before showing it,
 * because onCreate runs init, and init reads the URL, button text and listener fields only once.
 * Tapping the button dismisses the dialog first and then calls the listener. The window size
 * depends on the screen orientation.
 */
package com.obratix.android.uo.imp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.utils.ResourceUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class YYBH5Dialog extends Dialog {

    public Context context;
    public String contentUrl = null;
    /**
     * Called after the dialog is dismissed. It may be null, in which case the button only closes
     * the dialog.
     */
    public YYBH5Dialog.OnConfirmClickListener onConfirmClickListener;
    /**
     * Button label. While it is null or empty, the layout's own text stays.
     */
    public String dialogConform = null;

    public YYBH5Dialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "obratix_uo_tips_Dialog"));
        this.context = context;
    }

    /**
     * Builds the content when onCreate runs, so any field set after the dialog is shown has no
     * effect on it.
     */
    public void init()
    {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "bsgame_uo_h5_layout"), null);
        setContentView(view);
        WebView offerContent = view.findViewById(ResourceUtil.getId(context, "bsgame_web_dialog_content"));
        offerContent.getSettings().setJavaScriptEnabled(true);
        offerContent.setWebViewClient(new WebViewClient());
        // With no URL the WebView stays blank rather than loading an empty address.
        if(!TextUtils.isEmpty(contentUrl)) {
            offerContent.loadUrl(contentUrl);
        }

        Button confirmButton = view.findViewById(ResourceUtil.getId(context, "bsgame_btn_dialog_conform"));
        if(!TextUtils.isEmpty(dialogConform)) {
            confirmButton.setText(dialogConform);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.doConfirm();
                }
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺
        // In landscape both sides use screen height, which gives a square. For example, a height
        // of 1080 gives 864x864, since the wider dimension would overflow. In portrait a 1080x1920
        // screen gives 864x1536.
        if(BSGameInfo.getInstance().isLandScape()) {
            int height_size = d.heightPixels;
            lp.width = (int) (height_size * 0.8); // 宽度设置为屏幕高度的0.8
            lp.height = (int) (height_size * 0.8); // 高度设置为屏幕高度的0.8
        } else {
            lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕宽度的0.8
            lp.height = (int) (d.heightPixels * 0.8); // 高度设置为屏幕高度的0.8
        }
        dialogWindow.setAttributes(lp);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without cancel or outside touch, the confirm button is the only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        init();
    }

    /**
     * A null or empty label keeps the previous one, but the listener is always replaced, even with
     * null.
     */
    public YYBH5Dialog setConfirmButton(String dialogConform, OnConfirmClickListener onConfirmClickListener)
    {
        this.onConfirmClickListener = onConfirmClickListener;
        if(!TextUtils.isEmpty(dialogConform)) {
            this.dialogConform = dialogConform;
        }
        return this;
    }

    public YYBH5Dialog setUrl(String url)
    {
        this.contentUrl = url;
        return this;
    }

    public interface OnConfirmClickListener {
        void doConfirm();
    }
}
