/*
 * Callers build the dialog, set the text and listener through the chained setters, then show it.
 * onCreate runs at the first show and copies content and confirmText into the views then, so later
 * changes to those fields do not reach the screen. The listener field is read at click time, so it
 * can still be replaced after the dialog is shown.
 */
package com.obratix.android.uo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obratix.android.uo.utils.ResourceUtil;

/** A notice with one confirm button; only that button closes it, then its listener runs. */
public class CustomDialog extends Dialog {

    public Context context;
    public String content;
    public String confirmText;
    public OnConfirmClickListener onConfirmClickListener;

    public CustomDialog(Context context) {
        // The dialog style is looked up by name at runtime through ResourceUtil.
        super(context, ResourceUtil.getStyleId(context, "obratix_uo_custom_dialog"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "bsgame_uo_anti_layout"), null);
        setContentView(view);
        TextView contentView = view.findViewById(ResourceUtil.getId(context, "bsgame_tv_dialog_content"));
        contentView.setText(content);
        Button confirmButton = view.findViewById(ResourceUtil.getId(context, "bsgame_btn_dialog_conform"));
        // A null or empty confirmText keeps the layout's own button label.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so whatever the listener opens appears
                // after this dialog has closed.
                dismiss();
                // With no listener, the click only closes the dialog.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.doConfirm();
                }
            }
        });
    }

    /**
     * Returns this so calls chain, e.g. new
     * CustomDialog(ctx).setContent(text).setConfirmButton(label, listener).show().
     */
    public CustomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CustomDialog setConfirmButton(String confirmText, OnConfirmClickListener onConfirmClickListener) {
        this.confirmText = confirmText;
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    public interface OnConfirmClickListener {
        void doConfirm();
    }
}
