/*
 * Floating tip bubble drawn beside a floating icon, with a countdown, an image, highlighted
 * content text, an obtain button and a back button. The constructor picks a left or right layout
 * by comparing iconX with half the screen width, then binds views, starts a one-second timer,
 * loads the image and applies the show-type layout. The timer dismisses the tip when the countdown
 * reaches zero. Clicks are reported, passed to the listener as an action code, and then either
 * jump to a tab or dismiss. Every dismiss path stops the timer and hands userAction and an alpha
 * value to dismissCallback.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class FloatingTipsView extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {

    public Timer timer = null;

    /**
     * The default is replaced by info.getCountdown() in the constructor; after that it is
     * decremented on the Timer thread once per second.
     */
    public int countdown = 5;

    public TextView contentText;

    public TextView countDownText;

    public ImageButton backBtn;

    public ImageView backBtnImage;

    public Button obtainBtn;

    public ImageView couponImgView;

    public ImageView floatingIcon;

    public IconInfo tipsData;

    /**
     * Receives 2 for the obtain button and 1 for the coupon image or floating icon.
     */
    public OnTipsActionListener listener;

    public TipsDismissCallback dismissCallback;

    public interface OnTipsActionListener {
        void onAction(int type);
    }

    public FloatingTipsView(Context context, int iconX, IconInfo info, TipsDismissCallback dec) {
        super(context);
        dismissCallback = dec;
        tipsData = info;
        ThreadManager.getInstance();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        // Strictly greater than half the width selects the right-hand layout: with a screen width
        // of 1080, iconX 600 gives the right layout and iconX 540 gives the left one.
        if ((double) iconX > BitmapUtils.getScreenWidth(context) * 0.5) {
            int id = ResourceHelper.getLayoutId("com_tencent_ysdk_floating_tips_view_right");
            view = inflater.inflate(id, this);
        } else {
            int id = ResourceHelper.getLayoutId("com_tencent_ysdk_floating_tips_view");
            view = inflater.inflate(id, this);
        }
        Logger2.debug("FloatingTipsView", "screenWidth:" + BitmapUtils.getScreenWidth(context) + ", x:" + iconX);
        int id = ResourceHelper.getId("down_count_text");
        countDownText = view.findViewById(id);
        countdown = info.getCountdown();
        // Shows the starting value at once, because the first timer tick comes only after one
        // second.
        countDownText.setText(countdown + "s");
        timer = new Timer();
        // Runs on the Timer's own thread, so the text update is posted to the main thread and
        // reads countdown only when it runs. Starting from 5, the fifth tick brings it to 0 and
        // calls dismiss(true, 0.35f) from the Timer thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!tipsData.isCountdownHidden()) {
                            countDownText.setText(countdown + "s");
                        }
                    }
                });
                countdown--;
                if (countdown <= 0) {
                    dismiss(true, 0.35f);
                }
            }
        }, 1000, 1000);
        couponImgView = view.findViewById(ResourceHelper.getId("coupon_min_img_view"));
        couponImgView.setOnTouchListener(this);
        couponImgView.setOnClickListener(this);

        floatingIcon = view.findViewById(ResourceHelper.getId("floating_icon"));
        floatingIcon.setOnClickListener(this);

        obtainBtn = view.findViewById(ResourceHelper.getId("obtain_btn"));
        obtainBtn.setText(info.getButtonText());
        obtainBtn.setOnTouchListener(this);
        obtainBtn.setOnClickListener(this);

        backBtn = view.findViewById(ResourceHelper.getId("floating_back_btn"));
        backBtn.setOnTouchListener(this);
        backBtn.setOnClickListener(this);

        backBtnImage = view.findViewById(ResourceHelper.getId("floating_back_btn_image"));

        loadImage();

        if ((double) iconX > BitmapUtils.getScreenWidth(context) * 0.5) {
            backBtnImage.setRotation(180);
        }

        contentText = view.findViewById(ResourceHelper.getId("content_text"));
        updateContentText();

        // Must run after every view above is bound, because it reads and writes their layout
        // params.
        updateLayout(info.getShowType(), iconX);
        FloatingTipsReporter.reportShow(info);
        String btnText = info.getButtonText();
        FloatingTipsReporter.reportButtonShow(info, btnText);
    }

    private void jumpToSpecifiedTab() {
        // With no jump URL, or when jumping is not allowed, the click only closes the tip, counted
        // as a user action at alpha 0.35.
        if (TextUtils.isEmpty(tipsData.getJumpUrl()) || !tipsData.canJump()) {
            Logger2.info("FloatingTipsView", "jump2SpecifiedTab canjump:" + tipsData.canJump() + ", jumpurl:" + tipsData.getJumpUrl());
            dismiss(true, 0.35f);
            return;
        }

        // The tip is dismissed as a non-user action with alpha 0 before the jump, and the jump
        // itself waits 20 ms on the main thread.
        dismiss(false, 0);

        ThreadManager.getInstance().postMainDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri mUri = Uri.parse(tipsData.getJumpUrl());
                    // A non-empty tab_id query parameter jumps straight to that tab. A missing
                    // parameter or a parse exception falls through to the index lookup below.
                    String tabId = mUri.getQueryParameter("tab_id");
                    if (tabId != null && !tabId.isEmpty()) {
                        RedDotManager.getInstance().jumpToTab(tabId, tipsData.getJumpUrl());
                        return;
                    }
                } catch (Exception e) {
                    Logger2.error("FloatingTipsView", "jump2SpecifiedTab e:" + e);
                }

                int tabId = RedDotManager.getInstance().getTabIndex(tipsData.getJumpUrl());
                // Clamped so a negative index from getTabIndex selects tab 0.
                tabId = Math.max(tabId, 0);
                RedDotManager.getInstance().switchTab(tabId);
            }
        }, 20);
    }

    /**
     * Type 3 shows the coupon image, the obtain button and the back button, hides the countdown,
     * and mirrors the margins by side (8dp for the buttons, 40dp for the text). Type 2 hides the
     * obtain button. Types 1 and 0 show the floating icon. Any other type changes no visibility,
     * but the params are still written back at the end.
     */
    public void updateLayout(int type, int iconX) {

        Context ctx = getContext();

        ViewGroup.MarginLayoutParams backParams = (ViewGroup.MarginLayoutParams)backBtn.getLayoutParams();
        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams)contentText.getLayoutParams();
        ViewGroup.MarginLayoutParams obtainparams = (ViewGroup.MarginLayoutParams)obtainBtn.getLayoutParams();

        switch (type) {
        case 3:

            if ((double) iconX > BitmapUtils.getScreenWidth(ctx) * 0.5) {
                backParams.leftMargin = BitmapUtils.dip2px(getContext(), 0);
                backParams.rightMargin = BitmapUtils.dip2px(getContext(), 8);
                contentParams.rightMargin = BitmapUtils.dip2px(getContext(), 40);
                contentParams.leftMargin = BitmapUtils.dip2px(getContext(), 0);
                obtainparams.rightMargin = BitmapUtils.dip2px(getContext(), 8);
                obtainparams.leftMargin = BitmapUtils.dip2px(getContext(), 0);
            } else {
                backParams.leftMargin = BitmapUtils.dip2px(getContext(), 8);
                backParams.rightMargin = BitmapUtils.dip2px(getContext(), 0);
                contentParams.leftMargin = BitmapUtils.dip2px(getContext(), 40);
                contentParams.rightMargin = BitmapUtils.dip2px(getContext(), 0);
                obtainparams.leftMargin = BitmapUtils.dip2px(getContext(), 8);
                obtainparams.rightMargin = BitmapUtils.dip2px(getContext(), 0);
            }

            obtainBtn.setVisibility(View.VISIBLE);
            couponImgView.setVisibility(View.VISIBLE);
            floatingIcon.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            backBtnImage.setVisibility(View.VISIBLE);
            countDownText.setVisibility(View.GONE);
            break;
        case 2:

            obtainBtn.setVisibility(View.GONE);
            floatingIcon.setVisibility(View.GONE);
            couponImgView.setVisibility(View.VISIBLE);

            if ((double) iconX > BitmapUtils.getScreenWidth(ctx) * 0.5) {
                contentParams.leftMargin = BitmapUtils.dip2px(getContext(), 12);
                contentParams.rightMargin = BitmapUtils.dip2px(getContext(), 40);
                contentParams.leftMargin = BitmapUtils.dip2px(getContext(), 0);
            } else {
                backParams.leftMargin = BitmapUtils.dip2px(getContext(), 0);
                contentParams.rightMargin = BitmapUtils.dip2px(getContext(), 12);
                contentParams.leftMargin = BitmapUtils.dip2px(getContext(), 40);
                contentParams.rightMargin = BitmapUtils.dip2px(getContext(), 0);
            }

            // updateButtonVisibility fetches the same LayoutParams objects from these views, so
            // its margin changes are included when the params are set below.
            updateButtonVisibility(type, iconX);
            break;
        case 1:
            floatingIcon.setVisibility(View.VISIBLE);
            couponImgView.setVisibility(View.GONE);
            updateButtonVisibility(type, iconX);
            break;
        case 0:
            floatingIcon.setVisibility(View.VISIBLE);
            couponImgView.setVisibility(View.GONE);
            updateButtonVisibility(type, iconX);
            break;
        default:
        }

        contentText.setLayoutParams(contentParams);
        backBtn.setLayoutParams(backParams);
        obtainBtn.setLayoutParams(obtainparams);
    }

    public void setOnActionListener(OnTipsActionListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized because the Timer thread and click handlers both call it; the timer is
     * cancelled only once, but dismissCallback runs on every call.
     */
    public void dismiss(boolean userAction, float alpha) {
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (dismissCallback != null) {
                dismissCallback.onDismiss(userAction, alpha);
            }
        }
    }

    public void updateContentText() {
        String text = tipsData.getContent();
        String textLight = tipsData.getHighlightText();
        contentText.setText(text);
        // Only the first match is highlighted. For example, content "Get 10 coins" with highlight
        // "10" colours characters 4 to 6. If the highlight text is not found, the plain text set
        // above stays.
        int index = text.indexOf(textLight);
        if (index >= 0) {
            int strLen = index + textLight.length();
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // This default colour is kept when the configured highlight colour is empty or
            // parseColor rejects it.
            int parseColor = Color.parseColor("#FFDD20");
            try {
                if (!TextUtils.isEmpty(tipsData.getHighlightColor())) {
                    parseColor = Color.parseColor(tipsData.getHighlightColor());
                }
            } catch (Exception e) {
                Logger2.error("FloatingTipsView", "parseColor error:" + e);
            }
            style.setSpan(new ForegroundColorSpan(parseColor), index, strLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(style);
        }
    }

    public void updateButtonVisibility(int type, int iconX) {

        Context ctx = getContext();

        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams)contentText.getLayoutParams();
        ViewGroup.MarginLayoutParams obtainparams = (ViewGroup.MarginLayoutParams)obtainBtn.getLayoutParams();

        // When the countdown is hidden, the back button and countdown disappear, and a 12dp margin
        // on the outer side makes up the space: the content text gets it for type 2 and the obtain
        // button for other types.
        if (tipsData.isCountdownHidden()) {
            backBtn.setVisibility(View.GONE);
            backBtnImage.setVisibility(View.GONE);
            countDownText.setVisibility(View.GONE);
            if (type == 2) {
                if ((double) iconX > BitmapUtils.getScreenWidth(ctx) * 0.5) {
                    contentParams.leftMargin = BitmapUtils.dip2px(getContext(), 12);
                } else {
                    contentParams.rightMargin = BitmapUtils.dip2px(getContext(), 12);
                }
            } else {
                if ((double) iconX > BitmapUtils.getScreenWidth(ctx) * 0.5) {
                    obtainparams.leftMargin = BitmapUtils.dip2px(getContext(), 12);
                } else {
                    obtainparams.rightMargin = BitmapUtils.dip2px(getContext(), 12);
                }
            }
        } else {
            backBtn.setVisibility(View.VISIBLE);
            backBtnImage.setVisibility(View.VISIBLE);
            countDownText.setVisibility(View.VISIBLE);
        }
    }

    public void loadImage() {

        if (tipsData == null || tipsData.getImage() == null) {
            return;
        }

        // Show type 1 puts the bitmap on the floating icon and every other type puts it on the
        // coupon image; post defers the call to the view's message queue.
        if (tipsData.getShowType() == 1) {
            floatingIcon.post(new Runnable() {

                @Override
                public void run() {
                    floatingIcon.setImageBitmap(tipsData.getImage());
                }
            });
        } else {
            couponImgView.post(new Runnable() {

                @Override
                public void run() {
                    couponImgView.setImageBitmap(tipsData.getImage());
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // The listener is told before the jump, and the jump dismisses the tip.
        if (v.equals(obtainBtn)) {
            if (listener != null) {
                listener.onAction(2);
            }
            String btnText = tipsData.getButtonText();
            FloatingTipsReporter.reportButtonClick(tipsData, btnText);
            jumpToSpecifiedTab();
        }

        if (v.equals(couponImgView) || v.equals(floatingIcon)) {
            FloatingTipsReporter.reportIconClick(tipsData);
            if (listener != null) {
                listener.onAction(1);
            }
            jumpToSpecifiedTab();
        }

        if (v.equals(backBtn)) {
            dismiss(true, 0.35f);
            FloatingTipsReporter.reportBackClick(tipsData);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press dims the touched view to 0.5 and up or cancel restores full opacity; returning
        // false lets the click listener still receive the event.
        int action = event.getAction();
        float alpha = 1.0f;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            alpha = 0.5f;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            alpha = 1.0f;
            break;
        default:
            return false;
        }
        v.setAlpha(alpha);
        return false;
    }

}
