/*
 * Payment popup showing either a coupon panel (show type 1) or a downloaded image (show type 2),
 * with close and confirm buttons and an optional auto-close timer. The constructor inflates a
 * portrait or landscape layout, binds and fills the views, starts the timer, then reports the
 * show. Close marks the message read and hides through PayPopWindowManager. For type 1, the first
 * confirm claims the coupon, and a successful claim swaps the button text; a confirm after that
 * swap closes all payment windows. For type 2, confirm hides the popup and jumps to a tab.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.Timer;
import java.util.TimerTask;

public class PayPopWindowView extends RelativeLayout implements View.OnClickListener {

    public ImageView closeBtn;

    public Button confirmBtn;

    public ImageView iconImg;

    public TextView titleText;

    public TextView subTitleText;

    public TextView valueText;

    public TextView thresholdText;

    public RelativeLayout couponLayout;

    public View backgroundView;

    /**
     * Only its coupon-received flag changes here, set after a successful claim.
     */
    public final PayPopInfo data;

    /**
     * Time of the last accepted confirm click, used for the 2-second guard in onClick.
     */
    public long lastClickTime;

    /**
     * Used only when auto-close is on; startCountdown then replaces this default.
     */
    public int countdown = 15;
    public Timer timer = null;

    public PayPopWindowView(Context context, PayPopInfo info) {
        super(context);
        this.data = info;
        inflateLayout(context);
        bindViews();
        startCountdown();
        PayPopReporter.reportShow(data);
        PayPopReporter.reportButtonShow(data);
    }

    private void inflateLayout(Context context) {
        // Only the landscape layout provides backgroundView, so it stays null in portrait and
        // bindViews checks for null before using it.
        int irientation = CodecUtil.getOrientation(FrameworkContext.getInstance().getApplication());
        LayoutInflater inflater = LayoutInflater.from(context);
        if (irientation == Configuration.ORIENTATION_PORTRAIT) {
            inflater.inflate(ResourceHelper.getLayoutId("com_tencent_ysdk_pay_pop_window_vertical"), this);
        } else {
            inflater.inflate(ResourceHelper.getLayoutId("com_tencent_ysdk_pay_pop_window"), this);
            backgroundView = findViewById(ResourceHelper.getId("com_tencent_ysdk_pay_pop_window_background"));
        }
    }

    private void showToast(final String message) {
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Duration 0 is Toast.LENGTH_SHORT; posted to the main thread because claim
                // responses may arrive on another thread.
                Toast.makeText(FrameworkContext.getInstance().getApplication(), message, 0).show();
            }
        });
    }

    private void bindViews() {
        closeBtn = findViewById(ResourceHelper.getId("com_tencent_ysdk_pay_pop_window_close"));
        confirmBtn = findViewById(ResourceHelper.getId("com_tencent_ysdk_pay_pop_window_button"));
        titleText = findViewById(ResourceHelper.getId("com_tencent_ysdk_pay_pop_window_title"));
        subTitleText = findViewById(ResourceHelper.getId("com_tencent_ysdk_pay_pop_window_sub_title"));
        valueText = findViewById(ResourceHelper.getId("com_tencent_ysdk_pay_pop_window_value"));
        thresholdText = findViewById(ResourceHelper.getId("com_tencent_ysdk_pay_pop_window_threshold"));
        iconImg = findViewById(ResourceHelper.getId("com_tencent_ysdk_pay_pop_window_icon"));
        couponLayout = findViewById(ResourceHelper.getId("com_tencent_ysdk_pay_pop_window_coupon"));

        closeBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        titleText.setText(data.getTitle());
        confirmBtn.setText(data.getButtonText());
        int showType = data.getShowType();
        switch (showType) {
            case 1:
                iconImg.setVisibility(GONE);
                couponLayout.setVisibility(VISIBLE);
                if (backgroundView != null) {
                    backgroundView.setVisibility(VISIBLE);
                }
                subTitleText.setText(data.getSubTitle());
                valueText.setText(data.getValue());
                thresholdText.setText(data.getThreshold());
                break;
            case 2:
                iconImg.setVisibility(VISIBLE);
                couponLayout.setVisibility(GONE);
                if (backgroundView != null) {
                    backgroundView.setVisibility(GONE);
                }

                final String imageUrl = data.getImageUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Downloaded off the main thread, with the bitmap set back on the main thread;
                    // on failure the icon stays empty.
                    ThreadManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            BitmapUtils.downloadBitmap(imageUrl, new BitmapUtils.DownloadCallback() {

                                @Override
                                public void onSuccess(final Bitmap bitmap) {
                                    ThreadManager.getInstance().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            iconImg.setImageBitmap(bitmap);
                                        }
                                    });
                                }

                                @Override
                                public void onFailed() {
                                    // 图片下载失败，不处理
                                }
                            });
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    private void startCountdown() {
        if (data.isAutoClose()) {
            // A value of 0 or less falls back to 10. For example, 3 makes the third one-second
            // tick hide the popup.
            countdown = data.getAutoCloseSeconds() <= 0 ? 10 : data.getAutoCloseSeconds();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countdown--;
                    if (countdown <= 0) {
                        // Called on the Timer thread; hidePopWindow also cancels this timer.
                        hidePopWindow();
                    }
                }
            }, 1000, 1000);
        }
    }

    private void hidePopWindow() {
        Logger2.debug("YSDKPayMoreView", "hidePopWindow");
        cancelTimer();
        PayPopWindowManager.getInstance().hide();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void markMessageRead() {
        String messageId = data.getMessageId();
        // A null or empty id is skipped, so nothing is written for it.
        if (TextUtils.isEmpty(messageId)) {
            return;
        }

        Prefs.putString("message_id_set_key", ParseUtil.convert(messageId) + ",");
    }

    private void claimCoupon() {
        int couponId = data.getCouponId();
        PayPageCouponRequest request = new PayPageCouponRequest(couponId, new ResponseCallback<PayCouponResponse>() {
            @Override
            public void onResponse(PayCouponResponse response) {
                // Code 0 means success: on the main thread the button switches to the received
                // text, which onClick later compares to choose between claiming and closing. Any
                // other code shows the response message as a toast.
                if (response.code == 0) {
                    ThreadManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            data.setCouponReceived(true);
                            PayPopReporter.reportButtonShow(data);
                            if (confirmBtn != null) {
                                confirmBtn.setText(data.getReceivedButtonText());
                            }
                        }
                    });
                    showToast("领取宝券成功!");
                } else {
                    showToast(response.message);
                }
            }
        });
        RequestQueue.getInstance().add(request);
    }

    private void jumpToTab() {
        if (TextUtils.isEmpty(data.getJumpUrl())) {
            return;
        }

        Uri mUri = Uri.parse(data.getJumpUrl());
        // tabId is null when the URL has no tab_id parameter; it is passed on together with the
        // full URL.
        String tabId = mUri.getQueryParameter("tab_id");
        RedDotManager.getInstance().jumpToTab(tabId, data.getJumpUrl());
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            Logger2.info("YSDKPayMoreView", "on click close");
            PayPopReporter.reportCloseClick(data);
            markMessageRead();
            hidePopWindow();
        } else if (v == confirmBtn) {

            // Clicks within 2000 ms of the last accepted one are dropped: a click at 0 ms is
            // handled, one at 1500 ms is ignored, and one at 2100 ms is handled.
            if (System.currentTimeMillis() - lastClickTime < 2000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            Logger2.info("YSDKPayMoreView", "on click confirmBtn");
            PayPopReporter.reportButtonClick(data);

            int showType = data.getShowType();
            switch (showType) {
                case 1:
                    // Text that differs from the original button text means a claim already
                    // succeeded, so every popup and payment window is closed. Text still equal to
                    // the original starts the claim.
                    if (!confirmBtn.getText().toString().trim().equals(data.getButtonText())) {
                        cancelTimer();
                        PayPopWindowManager.getInstance().hideAll();
                        APMidasPayAPI.closeAll();
                        RedDotManager.getInstance().onPayClosed();
                        showToast("优惠已到账，充值更高金额享优惠~");
                    } else {
                        claimCoupon();
                    }
                    break;
                case 2:
                    hidePopWindow();
                    jumpToTab();
                    break;
                default:
                    break;
            }
        }
    }
}
