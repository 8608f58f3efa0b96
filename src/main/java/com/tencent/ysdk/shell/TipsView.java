package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ysdk.module.icon.IBubbleCommand;
import com.tencent.ysdk.module.msgbox.MsgItem;

/**
 * The message box's tips bar across the top of the screen: the item's text, a check button that
 * opens its page and a close button. It closes itself after the item's duration (seconds) when
 * that is set; closing runs the item's bubble command.
 */
public class TipsView extends FrameLayout implements View.OnClickListener {
    private final TextView contentView;
    private final View checkButton;
    private final View closeButton;
    private MsgItem item;

    public TipsView(Activity activity) {
        super(activity);
        boolean landscape = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId(landscape
                ? "com_tencent_ysdk_msgbox_tips_view_landscape" : "com_tencent_ysdk_msgbox_tips_view_portrait"), this);
        contentView = findViewById(ResourceHelper.getId("ysdk_msg_box_tips_content"));
        checkButton = findViewById(ResourceHelper.getId("ysdk_msg_box_tips_check_button"));
        closeButton = findViewById(ResourceHelper.getId("ysdk_msg_box_tips_close_button"));
        checkButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void showItem(MsgItem msgItem) {
        this.item = msgItem;
        contentView.setText(msgItem.getText());
        String url = url();
        checkButton.setVisibility(StringUtils2.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (msgItem.getDuration() > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, msgItem.getDuration() * 1000);
        }
    }

    private String url() {
        return item == null ? "" : StringUtils2.isEmpty(item.getPushButtonUrl()) ? item.getH5Url() : item.getPushButtonUrl();
    }

    @Override
    public void onClick(View v) {
        if (v == checkButton) {
            ExternalUrlOpener.open(getContext(), url(), 8);
        }
        dismiss();
    }

    /** Removes the bar from its window (once) and runs the item's bubble command. */
    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            wm.removeView(this);
        } catch (Exception e) {
            Logger2.error("YSDK.TipsView", "remove fail " + e.getMessage());
        }
        IBubbleCommand command = item == null ? null : item.getBubbleCommand();
        if (command != null) {
            command.execute();
        }
    }
}
