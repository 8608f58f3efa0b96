/*
 * Shows a floating icon whose image comes from one of three sources: cached frame files, a
 * downloaded default image, or a remote image, with the bundled default bitmap as the fallback.
 * The constructor sizes the view and prepares whichever source the configs allow. Callers then
 * drive display and hiding through delayed messages on a handler bound to the framework looper,
 * which call showFrame, fade or notify the edge listener. Touches cancel pending hide and dim
 * messages and are forwarded to the click handler. Timed tasks posted to ThreadManager later swap
 * the background back to the default image and reset iconState to 0.
 */
package com.tencent.ysdk.shell;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class FloatingIconView extends LinearLayout implements BubbleView {
    private static final String TAG = "YSDK_ICON_VIEW";
    /**
     * Runs the show, dim, fade and hide steps selected by message code on looper 0 of
     * FrameworkContext, so delayed steps can be queued and removed by code.
     */
    public Handler handler;
    /**
     * Set by animateToOpaque and cleared only by cancelFadeAnimation, so a second opacity
     * animation cannot start until that cancel runs.
     */
    public boolean animating;
    public Animator alphaAnimator;
    /**
     * 图片icon View
     */
    public View container;
    /**
     * 图片动画
     */
    public ImageView iconView;
    public boolean animationEnabled = false;
    /**
     * Filled by getLocationInWindow in fadeToTranslucent and not read anywhere else in this class.
     */
    public int location[] = new int[2];
    @Nullable
    public EdgeListener edgeListener;
    /**
     * Selects which red dot showRedDot reveals: 2 shows redDotDown, 3 shows redDotUp, 0 shows
     * redDotRight, and any other value shows redDotLeft.
     */
    public int edge = 0;
    public IconCallback callback;
    /**
     * One-shot frame animation built from cached files; playFrames uses it only while cachedShown
     * is false.
     */
    public AnimationDrawable cachedAnimation;
    public Bitmap defaultBitmap;
    public boolean cachedShown = false;
    public ClickHandler clickHandler;
    public IconConfig defaultConfig;
    public IconConfig config;
    public Bitmap downloadedBitmap;
    public ThreadManager executor;
    /**
     * Single-frame 2000 ms drawable made from the default image by buildBitmapAnimation; it is
     * stored here and only displayed later by playFrames or a reset task.
     */
    public AnimationDrawable bitmapAnimation;
    public IconInfo remoteInfo;
    public ImageView redDotLeft;
    public ImageView redDotRight;
    public ImageView redDotUp;
    public ImageView redDotDown;
    public Animation rotateAnimation;
    public int iconWidth;
    public int iconHeight;
    /* 0=默认, 1=缓存, 2=远端 */
    public int iconState = 0;

    /**
     * 构造方法
     *
     * @param context       上下文
     * @param clickHandler  点击处理
     * @param defaultConfig 默认图标配置信息
     * @param config        动画资源配置信息
     */
    public FloatingIconView(Context context, ClickHandler clickHandler, IconConfig defaultConfig,
                            IconConfig config) {
        super(context);
        this.handler = new Handler(FrameworkContext.getInstance().getLooper(0)) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Code -1 carries the BubbleView to report as hidden, as queued by
                    // scheduleHide.
                    case -1:
                        Object obj = msg.obj;
                        if (obj instanceof BubbleView) {
                            notifyHidden((BubbleView) obj);
                        }
                        break;
                    case 1:
                        applyDimAnimation();
                        break;
                    case 1792:
                        onEnterShow();
                        break;
                    case 448:
                        fadeToTranslucent();
                        break;
                    case 896:
                        showFrame();
                        break;
                }
            }
        };
        this.defaultConfig = defaultConfig;
        this.config = config;
        this.executor = ThreadManager.getInstance();
        this.clickHandler = clickHandler;

        // 加载悬浮图标的布局
        LayoutInflater.from(context).inflate(ResourceHelper.getLayout("com_tencent_ysdk_icon_icon_view"), this);

        container = findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_icon_layout"));
        iconView = findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_icon"));
        // Bundled fallback image, shown whenever neither a cached animation nor bitmapAnimation is
        // available.
        defaultBitmap = BitmapFactory.decodeResource(FrameworkContext.getInstance().getContext().getResources(),
                ResourceHelper.getDrawable("flaoting_defalut"));

        redDotLeft = findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_icon_redl"));
        redDotRight = findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_icon_redr"));
        redDotUp = findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_icon_redu"));
        redDotDown = findViewById(ResourceHelper.getId("com_tencent_ysdk_icon_icon_redd"));

        // Layout sizes are the defaults and are overridden only when both configured sizes are
        // positive; for example a 48 x 48 dip config becomes pixel values through dipToPx.
        iconWidth = container.getLayoutParams().width;
        iconHeight = container.getLayoutParams().height;
        int iconSizeWidth = FloatingResConfig.getInstance().getWidth();
        int iconSizeHeight = FloatingResConfig.getInstance().getHeight();
        Logger2.info("YSDKFloatingResManager", "iconSizeWidth:" + iconSizeWidth + ", iconSizeHeight:" + iconSizeHeight);
        if (iconSizeWidth > 0 && iconSizeHeight > 0) {
            iconWidth = BitmapUtils.dipToPx(getContext(), iconSizeWidth);
            iconHeight = BitmapUtils.dipToPx(getContext(), iconSizeHeight);
        }
        container.getLayoutParams().width = iconWidth;
        container.getLayoutParams().height = iconHeight;
        iconView.getLayoutParams().width = iconWidth;
        iconView.getLayoutParams().height = iconHeight;

        initRotateAnimation();

        // With the feature switch off, no cache or download is prepared, so playFrames ends on the
        // static default bitmap.
        if (FeatureSwitch.isEnabled()) {
            if (this.config == null || !FloatingResManager.getInstance().hasCache(this.config)) {
                // A built-in frame animation resource is set only when there is no usable cache
                // and no default URL to download.
                if (this.defaultConfig == null || TextUtils.isEmpty(this.defaultConfig.getUrl())) {
                    iconView.setBackgroundResource(ResourceHelper.getDrawable("com_tencent_ysdk_floating_frame_animation"));
                }
            } else {
                cachedAnimation = buildCachedAnimation(this.config);
                // buildCachedAnimation returns null when the frame count does not match, so
                // iconState becomes 1 only for a complete cache.
                if (cachedAnimation != null) {
                    iconState = 1;
                }
            }
            if (this.defaultConfig != null && !TextUtils.isEmpty(this.defaultConfig.getUrl())) {
                loadDefaultIcon();
            }
        }
    }

    /**
     * Sets iconState to 2 before downloading, so getBadgeCount uses remoteInfo's key from this
     * point on.
     */
    private void loadRemoteIcon() {
        if (remoteInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(remoteInfo.getUrl())) {
            return;
        }
        iconState = 2;
        // Runs on a ThreadManager worker after 200 ms, because URL.openStream blocks; the bitmap
        // is then handed to the main thread by showBitmapBackground.
        ThreadManager.getInstance().postTempDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    InputStream in = new URL(remoteInfo.getUrl()).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    showBitmapBackground(bitmap);
                    // The reset is scheduled only after a successful decode, so on any exception
                    // this block only logs.
                    scheduleRemoteReset();
                } catch (Exception e) {
                    Logger2.error(TAG, e);
                }

            }
        }, 200);
    }

    @Override
    public int getIconWidth() {
        return iconWidth;
    }

    @Override
    public int getIconHeight() {
        return iconHeight;
    }

    /**
     * Fetches the cached frame files by cache key and discards them unless their count equals
     * getFrameCount; for example 10 files against a count of 12 gives no animation.
     */
    private AnimationDrawable buildCachedAnimation(IconConfig config) {
        List<File> files = FloatingResManager.getInstance().getFrameFiles(config.getCacheKey());
        if (files == null || files.size() != config.getFrameCount()) {
            files = null;
        }
        return buildFrameAnimation(files);
    }

    /**
     * Adds each file as a 33 ms frame in list order, so 30 frames play for about 990 ms once,
     * because the animation is one-shot.
     */
    private AnimationDrawable buildFrameAnimation(List<File> files) {
        if (files == null || files.isEmpty()) {
            return null;
        }
        AnimationDrawable animationDrawable = new AnimationDrawable();
        for (File file : files) {
            BitmapDrawable bitmapDrawable = loadFrameDrawable(file);
            animationDrawable.addFrame(bitmapDrawable, 33);
        }
        animationDrawable.setOneShot(true);
        return animationDrawable;
    }

    private BitmapDrawable loadFrameDrawable(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps full color and alpha for each frame.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public void setEdge(int edge) {
        this.edge = edge;
    }

    @Override
    public void updateIcon(Bitmap bitmap) {
        if (bitmap == null) {
            Logger2.warn(TAG, "Icon bitmap is Empty can`t update");
            return;
        }
        // Passing the reference already held does nothing; any other non-null bitmap replaces the
        // default image used by later fallbacks.
        if (defaultBitmap != null && defaultBitmap == bitmap) {
            return;
        }
        defaultBitmap = bitmap;
    }

    @Override
    public int getIconState() {
        return iconState;
    }

    @Override
    public void setEdgeListener(EdgeListener listener) {
        edgeListener = listener;
    }

    @Override
    public void setCallback(IconCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setIconInfo(IconInfo info) {
        this.remoteInfo = info;
        // Replacing the info starts a new load at once; a null info or empty URL leaves the
        // current background unchanged.
        loadRemoteIcon();
    }

    /**
     * Restores the icon's full opacity before telling the edge listener, so the view is not left
     * dimmed by applyDimAnimation.
     */
    private void notifyHidden(BubbleView view) {
        iconView.setAlpha(1f);
        Logger2.info(TAG, "hideIcon edge : " + edge);
        EdgeListener listener = edgeListener;
        if (listener != null) {
            listener.onHide(edge, view);
        }
    }

    private void buildBitmapAnimation(final Bitmap bitmap) {
        // The drawable is built on the main thread and only stored; nothing is shown until
        // playFrames or a reset task sets it as the background.
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                AnimationDrawable animationDrawable = new AnimationDrawable();
                animationDrawable.setOneShot(true);
                animationDrawable.addFrame(bitmapDrawable, 2000);
                bitmapAnimation = animationDrawable;
            }
        });
    }

    private void showBitmapBackground(final Bitmap bitmap) {
        try {
            // Unlike buildBitmapAnimation, this sets the background immediately; the main-thread
            // hop lets it be called from the download worker.
            executor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(
                            getResources(), bitmap);
                    AnimationDrawable animationDrawable = new AnimationDrawable();
                    animationDrawable.setOneShot(true);
                    animationDrawable.addFrame(bitmapDrawable, 2000);
                    iconView.setBackground(animationDrawable);
                }
            });
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
    }

    /**
     * A previously downloaded image is reused without another download; a failed download builds
     * bitmapAnimation from defaultBitmap instead.
     */
    private void loadDefaultIcon() {
        if (downloadedBitmap != null) {
            buildBitmapAnimation(downloadedBitmap);
            return;
        }
        Logger2.info("YSDK_ICON_VIEW|YSDK_RSP", "DefaultIconUrl:" + defaultConfig.getUrl());
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BitmapUtils.downloadBitmap(defaultConfig.getUrl(), new BitmapUtils.DownloadCallback() {
                    @Override
                    public void onFailure() {
                        Logger2.warn(TAG, "download bitmap failed:" + defaultConfig.getUrl());
                        buildBitmapAnimation(defaultBitmap);
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        downloadedBitmap = bitmap;
                        buildBitmapAnimation(downloadedBitmap);
                    }
                });
            }
        });
    }

    private void scheduleDefaultReset() {
        // Delay is showDuration plus 2 seconds; for example a showDuration of 3 gives 5000 ms. A
        // remoteInfo set by then keeps the remote image in place.
        if (config != null && config.getShowDuration() > 0) {
            ThreadManager.getInstance().postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (remoteInfo != null) {
                        return;
                    }
                    if (bitmapAnimation != null) {
                        iconView.setBackground(bitmapAnimation);
                    } else {
                        showBitmapBackground(defaultBitmap);
                    }
                    iconState = 0;
                }
            }, (config.getShowDuration() + 2) * 1000);
        }
    }

    private void scheduleRemoteReset() {
        // Delay is getDelay plus getDuration in seconds, for example 2 + 5 gives 7000 ms; a delay
        // of 0 schedules no reset, so the remote image stays.
        if (remoteInfo != null && remoteInfo.getDelay() != 0) {
            ThreadManager.getInstance().postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bitmapAnimation != null) {
                        iconView.setBackground(bitmapAnimation);
                    } else {
                        showBitmapBackground(defaultBitmap);
                    }
                    iconState = 0;
                }
            }, (remoteInfo.getDelay() + remoteInfo.getDuration()) * 1000);
        }
    }

    private void initRotateAnimation() {
        if (rotateAnimation == null) {
            // Rotates from 359 to 0 degrees about the view center, one turn every 800 ms,
            // repeating until iconView.clearAnimation in stopAll.
            rotateAnimation =
                    new RotateAnimation(359f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(800);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
    }

    private void onEnterShow() {
        showFrame();
    }

    private void showRedDot() {
        // Every branch hides the other three dots first, so exactly one dot is visible afterwards.
        if (edge == 2 || edge == 3) {
            redDotRight.setVisibility(INVISIBLE);
            redDotLeft.setVisibility(INVISIBLE);
            ImageView redDot;
            if (edge == 2) {
                redDotUp.setVisibility(INVISIBLE);
                redDot = redDotDown;
            } else {
                redDotDown.setVisibility(INVISIBLE);
                redDot = redDotUp;
            }
            redDot.setVisibility(VISIBLE);
        } else {
            redDotUp.setVisibility(INVISIBLE);
            ImageView redDot;
            if (edge == 0) {
                redDotLeft.setVisibility(INVISIBLE);
                redDotDown.setVisibility(INVISIBLE);
                redDot = redDotRight;
            } else {
                redDotRight.setVisibility(INVISIBLE);
                redDotDown.setVisibility(INVISIBLE);
                redDot = redDotLeft;
            }
            redDot.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setRedDotVisible(boolean visible) {
        if (!visible) {
            redDotRight.setVisibility(INVISIBLE);
            redDotLeft.setVisibility(INVISIBLE);
            redDotUp.setVisibility(INVISIBLE);
            redDotDown.setVisibility(INVISIBLE);
        } else {
            showRedDot();
        }
    }

    @Override
    public void scheduleHide(boolean anim, BubbleView view) {
        Message message = Message.obtain();
        message.what = -1;
        message.obj = view;
        if (anim) {
            // The 300 ms delay leaves room for an animation, and an ACTION_DOWN before then
            // removes the queued message so the hide is skipped.
            handler.sendMessageDelayed(message, 300);
        } else {
            handler.sendMessage(message);
        }

    }

    @Override
    public void dispatchHide() {
        Message message = Message.obtain();
        message.what = 448;
        // dispatchMessage runs the fade at once on the calling thread rather than queuing it on
        // the handler's looper.
        handler.dispatchMessage(message);
    }

    private void fadeToTranslucent() {
        getLocationInWindow(location);
        // Animates the whole view's alpha from 0.35 to 0 over 300 ms.
        ValueAnimator ofFloat = ObjectAnimator.ofFloat(this,
                View.ALPHA, 0.35f, 0);
        ofFloat.setDuration(300);
        ofFloat.start();
    }

    @Override
    public void enterIcon() {
        Logger2.info(TAG, "enter");
        Message message = Message.obtain();
        message.what = 1792;
        // Starts showFrame after 500 ms through code 1792 and onEnterShow.
        handler.sendMessageDelayed(message, 500);
    }

    @Override
    public void showFrameDelayed() {
        Message message = Message.obtain();
        message.what = 896;
        handler.sendMessageDelayed(message, 200);
    }

    @Override
    public int getMode() {
        return 0;
    }

    /**
     * 播放动画
     */
    private void playFrames() {
        // The cached animation is shown once; later calls fall through to bitmapAnimation or the
        // static default.
        if (cachedAnimation != null && !cachedShown) {
            iconView.setBackground(cachedAnimation);
            // Stopping and selecting frame 0 makes playback start from the first frame instead of
            // the last frame reached.
            cachedAnimation.stop();
            cachedAnimation.selectDrawable(0);
            iconState = 1;
            cachedShown = true;
            if (config != null) {
                if (config.isAutoPlay()) {
                    cachedAnimation.start();
                }
                scheduleDefaultReset();
            }
            return;
        }
        if (bitmapAnimation != null) {
            iconView.setBackground(bitmapAnimation);
            bitmapAnimation.stop();
            bitmapAnimation.selectDrawable(0);
            iconState = 0;
            // defaultConfig is dereferenced without a null check, because bitmapAnimation exists
            // only after loadDefaultIcon ran with a non-null defaultConfig.
            if (defaultConfig.isAutoPlay()) {
                bitmapAnimation.start();
            }
            return;
        }
        iconState = 0;
        showBitmapBackground(defaultBitmap);
    }

    private void showFrame() {
        try {
            if (callback != null) {
                // The callback is told before playback, and an IllegalArgumentException from
                // either step cancels it.
                callback.onShow(edge, this);
            }
            playFrames();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.cancel();
            }
        }

    }

    private void applyDimAnimation() {
        final Animation anim = new AlphaAnimation(1.0f, 0.5f);
        anim.setDuration(300);           // 设置动画持续时间，单位为毫秒
        // Fill-after keeps the icon at half opacity until notifyHidden resets its alpha or a touch
        // removes a pending dim message.
        anim.setFillAfter(true);        //动画执行完后是否停留在执行完的状态
        iconView.startAnimation(anim);
    }

    @Override
    public void animateToOpaque() {
        if (animating) {
            return;
        }
        try {
            animating = true;
            // Raises the whole view from 0.35 to full opacity over 300 ms; an
            // IllegalArgumentException from creation is ignored, leaving animating set.
            alphaAnimator = AlphaAnimatorFactory.create(this, 0.35f, 1);
            alphaAnimator.setDuration(300);
            alphaAnimator.start();
        } catch (IllegalArgumentException ex) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch event, not only ACTION_DOWN, notifies the edge listener, restores full
        // opacity and cancels the callback.
        if (edgeListener != null) {
            edgeListener.onTouch(this);
            setAlpha(1.0f);
        }
        if (callback != null) {
            callback.cancel();
        }
        if (clickHandler != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (animationEnabled) {
                        iconView.startAnimation(rotateAnimation);
                    }
                    // Removing codes 1 and -1 stops a queued dim or hide from firing while the
                    // icon is being touched.
                    handler.removeMessages(1);
                    handler.removeMessages(-1);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopAll();
                    break;
            }
            // The event is forwarded with the container as the target view, after the rotation and
            // message handling above.
            clickHandler.handle(container, event);
        }
        // Returning true consumes every event, including when clickHandler is null.
        return true;
    }

    @Override
    public int getEdge() {
        return edge;
    }

    @Override
    public int getBadgeCount() {
        String badgeKey = null;
        // The badge key follows the image now shown: config for cached, remoteInfo for remote,
        // defaultConfig otherwise; a missing source or key gives 0.
        if (iconState == 1) {
            if (config == null) {
                return 0;
            }
            badgeKey = config.getKey();
        } else if (iconState == 2) {
            if (remoteInfo == null) {
                return 0;
            }
            badgeKey = remoteInfo.getKey();
        } else {
            if (defaultConfig == null) {
                return 0;
            }
            badgeKey = defaultConfig.getKey();
        }
        if (badgeKey == null) {
            return 0;
        }
        // Negative counts from RedDotManager are clamped to 0.
        return Math.max(0, Math.max(RedDotManager.getInstance().getCount(badgeKey), 0));
    }

    @Override
    public void cancelFadeAnimation() {
        animating = false;
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
    }

    @Override
    public ClickHandler getClickHandler() {
        return clickHandler;
    }

    @Override
    public void clearEnterAnimation() {
        // Only an animation that has started is cleared, so one that is set but not yet started is
        // left to run.
        if (container.getAnimation() != null && container.getAnimation().hasStarted()) {
            container.clearAnimation();
        }
    }

    @Override
    public View getIcon() {
        return iconView;
    }

    @Override
    public void stopAll() {
        // Clears the press rotation and cancels the listener and callback, then stops both frame
        // animations on their current frame.
        iconView.clearAnimation();
        if (edgeListener != null) {
            edgeListener.cancel();
        }
        if (callback != null) {
            callback.cancel();
        }
        if (cachedAnimation != null) {
            cachedAnimation.stop();
        }
        if (bitmapAnimation != null) {
            bitmapAnimation.stop();
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
