/*
 * Shows a series of full-screen splash images from the assets folder bs_splash, then hands control
 * to the subclass through onSplashStop. onCreate builds one ImageView and queues an AssetSplash
 * for each asset file. onResume starts playSplash, which polls the queue. Each splash decodes its
 * bitmap off the main thread and fades it in and out, and its listener calls playSplash again
 * until the queue is empty. An optional GameSdkProxyCommonImp from loadGameSdkProxy receives every
 * lifecycle callback and may take over creation entirely.
 */
package com.obratix.android.uo.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.GameSdkProxyCommonImp;
import com.obratix.android.uo.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

public abstract class BaseSplashActivity extends Activity {
    /**
     * Pending splashes in asset listing order. The queue is filled only in onCreate and loses one
     * item per playSplash call, so a splash that has been polled is never shown again.
     */
    public Queue<AssetSplash> mSplashList = new LinkedList<BaseSplashActivity.AssetSplash>();

    /**
     * Set from loadGameSdkProxy in onCreate; while it is null, every lifecycle forward below is
     * skipped.
     */
    public GameSdkProxyCommonImp commonImp;

    /**
     * 控制是否展示闪屏，为true时不展示
     */
    public boolean notShowSplash = false;

    /**
     * True while a playback chain started by playSplash is still running.
     */
    private boolean mSplashPlaying = false;

    /**
     * Callback through which one splash hands control back; playSplash uses it to chain to the
     * next queued splash.
     */
    public interface SplashListener {
        /**
         * Called when a splash has finished playing or its image could not
         * be loaded.
         */
        void onStop();
    }

    /**
     * One queued image: an asset path plus the ImageView it is drawn on, and every AssetSplash
     * made in onCreate receives the same view.
     */
    public static class AssetSplash {
        public String path;

        public ImageView image;

        /**
         * @param image the specified image view on which this splash will
         *            display.
         * @param path path specified in <code>assets</code>
         */
        public AssetSplash(ImageView image, String path) {
            this.path = path;
            this.image = image;
        }

        /**
         * Builds a new two-second fade. Alpha rises from 0 to 1 over the first 500 ms and holds;
         * the second animation, offset by 1500 ms, lowers it from 1 to 0 between 1500 and 2000 ms.
         * AnimationSet(false) lets each part keep its own interpolator instead of sharing one.
         */
        public Animation getSplashAnimation() {
            AlphaAnimation in = new AlphaAnimation(0, 1);
            in.setInterpolator(new DecelerateInterpolator());
            in.setDuration(500);

            AlphaAnimation out = new AlphaAnimation(1, 0);
            out.setInterpolator(new AccelerateInterpolator());
            out.setStartOffset(1500);
            out.setDuration(500);

            AnimationSet animation = new AnimationSet(false);
            animation.addAnimation(in);
            animation.addAnimation(out);
            return animation;
        }

        /**
         * Decodes the asset in a background AsyncTask, then animates it on the main thread.
         * listener.onStop is called once: at once when decoding gives no bitmap, otherwise when
         * the animation ends.
         */
        public void play(final Activity context, final SplashListener listener) {
            new AsyncTask<Void, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bitmap = null;
                    // An IOException from opening the asset is logged and leaves bitmap null;
                    // a stream that BitmapFactory cannot decode also yields null.
                    try (InputStream in = context.getAssets().open(path)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        LogUtils.w("decode asset image failed: " + path);
                    }
                    return bitmap;
                }

                protected void onPostExecute(Bitmap bitmap) {
                    // A missing or undecodable image is skipped rather than ending the chain, so
                    // the next queued splash still plays.
                    if (bitmap == null) {
                        listener.onStop();
                        return;
                    }
                    image.setImageBitmap(bitmap);
                    Animation animation = getSplashAnimation();
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationStart(Animation animation) {
                            image.setVisibility(View.VISIBLE);
                        }

                        public void onAnimationRepeat(Animation animation) {
                            // nothing to do
                        }

                        public void onAnimationEnd(Animation animation) {
                            // The set does not keep its final state after ending, so without this
                            // the view would show the image again at full alpha.
                            image.setVisibility(View.INVISIBLE);
                            listener.onStop();
                        }
                    });
                    image.startAnimation(animation);
                }
            }.execute();
        }
    }

    /**
     * Plays the head of the queue and recurses through the listener. For example, with two assets
     * it plays the first, then the second, then finds the queue empty and calls onSplashStop.
     * Because onResume calls this method, a later resume with an empty queue also reaches
     * onSplashStop.
     */
    private void playSplash() {
        AssetSplash splash = mSplashList.poll();
        mSplashPlaying = splash != null;
        if (splash == null) {
            onSplashStop();
            return;
        }
        splash.play(this, new SplashListener() {
            @Override
            public void onStop() {
                playSplash();
            }
        });
    }

    public abstract void onSplashStop();

    /**
     * Hook for subclasses to supply a proxy; the default null turns off all forwarding.
     */
    public GameSdkProxyCommonImp loadGameSdkProxy() {
        return null;
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        if (commonImp != null) {
            commonImp.onSplashActivityResult(this, arg0, arg1, arg2);
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        // requestWindowFeature must run before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // On API 28 and up the window may also draw into the display cutout along its short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }

        // The report is sent only when a proxy exists, and any Throwable from it is swallowed so
        // that reporting cannot stop the splash.
        if ((commonImp = loadGameSdkProxy()) != null) {
            try {
                ObraTixProxyHelper.doReport(this, "yybSplashCallback", null);
            } catch (Throwable t) {
                // nothing todo here
            }
        }

        // If the proxy handles creation, no content or splashes are set up; the empty queue then
        // makes onResume call onSplashStop directly.
        if (commonImp != null && commonImp.onSplashCreate(this, arg0)) {
            return;
        }
        // This flag is read here, so a subclass must set it before this method runs.
        if (notShowSplash) {
            onSplashStop();
            return;
        }
        FrameLayout frameLayout = new FrameLayout(this);
        ImageView splashImg = new ImageView(this);
        BSGameInfo gameInfo = BSGameInfo.getInstance();
        // Channel ids "20" and "70" stretch the image to fill the view; all other channels scale
        // it to fit while keeping its aspect ratio.
        if (TextUtils.equals(gameInfo.channelId, "20") || TextUtils.equals(gameInfo.channelId, "70")) {
            splashImg.setScaleType(ImageView.ScaleType.FIT_XY);// 这个渠道使用fitxy显示，让启动图拉伸平铺
        } else {
            splashImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        frameLayout.addView(splashImg, layoutParams);

        // Channel "32" gets a fixed grey, "21" picks its color from the current orientation, and
        // every other channel uses the overridable getBackgroundColor.
        if (TextUtils.equals(gameInfo.channelId, "32")) {
            frameLayout.setBackgroundColor(Color.parseColor("#ECECEC"));
        } else if (TextUtils.equals(gameInfo.channelId, "21")) {
            // 竖屏时闪屏背景为白色
            if (isCurOriLand()) {
                frameLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
            } else {
                frameLayout.setBackgroundColor(Color.WHITE);
            }

        } else {
            frameLayout.setBackgroundColor(getBackgroundColor());
        }

        String[] splashes = null;
        try {
            // A failed listing leaves splashes null and is handled like an empty folder:
            // onSplashStop runs at once and no content view is set.
            splashes = getAssets().list("bs_splash");
        } catch (IOException exception) {

        }

        if (splashes == null || splashes.length == 0) {

            onSplashStop();
            return;
        }
        for (String splash : splashes) {
            // list returns bare file names, so "bs_splash/" is prefixed to make each path relative
            // to the assets root.
            mSplashList.add(new AssetSplash(splashImg, "bs_splash/" + splash));
        }
        // Only the view is shown here; playback begins in onResume.
        setContentView(frameLayout);
    }

    /**
     * 判断当前是否是横屏环境
     */
    private boolean isCurOriLand() {
        // Starts as landscape, so an undefined orientation or an exception while reading the
        // configuration both return true.
        boolean islansdcape = true;
        try {
            if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                islansdcape = true;
            } else if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                islansdcape = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return islansdcape;
    }

    /**
     * 返回当前闪屏的背景颜色 默认为白色
     */
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commonImp != null) {
            commonImp.onSplashDestroy(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (commonImp != null) {
            commonImp.onSplashNewIntent(this, intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (commonImp != null) {
            commonImp.onSplashPause(this);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (commonImp != null) {
            commonImp.onSplashRestart(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipping playback while finishing keeps a decode from starting, or onSplashStop from
        // running, for an activity that is already closing.
        if(!isFinishing() && !mSplashPlaying){
            playSplash();
        }

        if (commonImp != null) {
            commonImp.onSplashResume(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle arg0) {
        super.onSaveInstanceState(arg0);
        if (commonImp != null) {
            commonImp.onSplashSaveInstanceState(this, arg0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (commonImp != null) {
            commonImp.onSplashStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (commonImp != null) {
            commonImp.onSplashStop(this);
        }
    }

}
