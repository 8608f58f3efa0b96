/*
 * A popup message view that inflates its layout, fills title, text, button and banner from a
 * MsgItem, and removes itself from the activity's WindowManager when dismissed. bindMsgItem stores
 * the message id, business id, banner URL and bubble command that the later click and back-key
 * handlers report with, so it must run before the view is shown. Each dismissal sends an action
 * code through ErrorReporter and a click_type through ClickReporter.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.module.icon.IBubbleCommand;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PopWindowView extends RelativeLayout implements View.OnClickListener {

    private Button confirmButton;
    private RelativeLayout contentLayout;
    private ImageView closeButtonView;
    private TextView titleView, contentView;
    private String pushButtonUrl;
    private ImageView bannerView;
    private String bgPicUrl;
    private String messageId;
    private String bussinessId;
    private IBubbleCommand bubbleCommand;

    /**
     * Inflates the pop window layout and binds its views.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public PopWindowView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with this view as root, so the layout's children become children of this
        // RelativeLayout.
        inflater.inflate(ResourceHelper.getLayoutId("com_tencent_ysdk_msgbox_popwindow_view"), this);
        bindViews();
        bindClickListeners();
    }


    private void bindClickListeners() {
        closeButtonView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        // The root listens too, so taps outside the child views reach onClick's last branch and
        // dismiss the popup.
        setOnClickListener(this);
        // 抢焦点
        requestFocus();
    }

    private void bindViews() {
        closeButtonView = findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_forcepop_xx"));
        titleView = findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_forcepop_title"));
        contentView = findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_forcepop_content"));
        confirmButton = findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_forcepop_button"));
        contentLayout = findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_forcepop_layout"));
        bannerView = findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_forcepop_banner"));
    }

    public void bindMsgItem(final MsgItem msgItem) {
        // Empty fields leave the earlier or layout-default text untouched; pushButtonUrl likewise
        // keeps any earlier value.
        if (!StringUtils2.isEmpty(msgItem.getTitle())) {
            titleView.setText(msgItem.getTitle());
        }
        if (!StringUtils2.isEmpty(msgItem.getText())) {
            contentView.setText(msgItem.getText());
        }
        if (!StringUtils2.isEmpty(msgItem.getPushButtonText())) {
            confirmButton.setText(msgItem.getPushButtonText());
        }
        if (!StringUtils2.isEmpty(msgItem.getPushButtonUrl())) {
            pushButtonUrl = msgItem.getPushButtonUrl();
        }


        if (!StringUtils2.isEmpty(msgItem.getBgPicUrl())) {
            // The banner is cleared, then fetched on a new thread and applied through post so
            // setImageBitmap runs on the UI thread; load time is reported only when decoding
            // yields a bitmap, and any failure is printed and leaves the banner blank.
            bannerView.setImageBitmap(null);
            bgPicUrl = msgItem.getBgPicUrl();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        URL url = new URL(bgPicUrl);
                        long begin = SystemClock.elapsedRealtime();
                        InputStream in = url.openStream();
                        final Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            // Closes the stream even when decoding throws.
                            in.close();
                        }
                        if (bitmap != null) {
                            ErrorReporter.reportLoadTime(SystemClock.elapsedRealtime() - begin,
                                    ErrorReporter.buildReportInfo(bgPicUrl, msgItem.getMessageId(), msgItem.getBussinessId()), "2");
                            bannerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    bannerView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        messageId = msgItem.getMessageId();
        bussinessId = msgItem.getBussinessId();
        bubbleCommand = msgItem.getBubbleCommand();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handled on ACTION_DOWN only and consumed: reports click_type 4 and action 3, then
        // dismisses.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            reportClickType(4);
            reportClick(3);
            removeFromWindow();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public void reportClickType(int type) {
        Map extra = new HashMap();
        extra.put("click_type", String.valueOf(type));
        // String.valueOf turns an unset messageId into "null".
        extra.put("pushId", String.valueOf(messageId));
        ClickReporter.reportEvent("YSDK_MsgBox_POP_CLICK", 0, "pop click", extra);
    }

    @Override
    public void onClick(View innerView) {
        int clickType = 0;
        Logger2.info("PopWindowView", "onClick");
        // Close icon: action 1, dismissal, then the message's bubble command if any, then
        // click_type 1 after the branches.
        if (innerView.getId() == ResourceHelper.getId("com_tencent_ysdk_icon_forcepop_xx")) {
            clickType = 1;
            reportClick(clickType);
            removeFromWindow();

            if (null != bubbleCommand) {
                bubbleCommand.execute();
            }

        } else if (innerView == confirmButton) {
            // Confirm: action 4, opens the URL when set, removes the view, reports click_type 2,
            // and returns so the shared report below does not run again.
            reportClick(4);
            if (!StringUtils2.isEmpty(pushButtonUrl)) {
                ExternalUrlOpener.open(FrameworkContext.getInstance().getContext(), pushButtonUrl, 4);
            }

            if (getParent() != null) {
                WindowManager windowManager = (WindowManager) FrameworkContext.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(this);
            }
            clickType = 2;
            reportClickType(clickType);
            Logger2.info("PopWindowView", "onClick mConfirmBtnUrl:" + pushButtonUrl);
            return;
        } else if (innerView == contentLayout) {
            // Taps inside the content card are consumed here with no report, so they never reach
            // the dismissing root branch.
            return;
        } else {
            // Any other view, such as the root outside the card: action 2, dismissal, then
            // click_type 3.
            clickType = 3;
            reportClick(2);
            removeFromWindow();
        }

        reportClickType(clickType);
    }

    private void removeFromWindow() {
        // Removes only while attached, so a second dismissal is a no-op rather than a removeView
        // call on a detached view.
        if (getParent() != null) {
            WindowManager windowManager = (WindowManager) FrameworkContext.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(this);
        }
    }

    private void reportClick(int clickType) {
        ErrorReporter.reportAction(ErrorReporter.buildReportInfo(bgPicUrl, messageId, bussinessId), clickType, "2");
    }

}
