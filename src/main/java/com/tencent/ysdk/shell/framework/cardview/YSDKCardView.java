/*
 * Provides a FrameLayout card with rounded corners, a background color and elevation, and hands
 * all drawing work to a CardViewImpl picked once per process by API level. The view and that
 * implementation talk through mCardViewDelegate. The implementation reads the padding flags from
 * it and pushes back shadow padding, minimum sizes and the background drawable. Most public
 * getters and setters simply forward to IMPL with the delegate. Outside calls to setPadding are
 * ignored, so the real padding is the shadow insets plus mContentPadding. With the pre-21
 * implementation, onMeasure also enlarges the measure specs to the implementation's minimum size.
 */
package com.tencent.ysdk.shell.framework.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ysdk.shell.ResourceHelper;
import com.tencent.ysdk.shell.BitmapUtils;

public class YSDKCardView extends FrameLayout {

    public static final int[] COLOR_BACKGROUND_ATTR = new int[] { 16842801 };

    /**
     * Chosen in the static block: CardViewApi21Impl on API 21 and above, CardViewBaseImpl below;
     * initStatic runs once when the class loads, before any instance calls initialize.
     */
    public static final CardViewImpl IMPL;

    static {
        if (Build.VERSION.SDK_INT >= 21) {
            IMPL = new CardViewApi21Impl();
        } else {
            IMPL = new CardViewBaseImpl();
        }
        IMPL.initStatic();
    }

    /**
     * Extra inset added on top of the shadow insets in setShadowPadding; the constructor sets
     * every side to zero.
     */
    public final Rect mContentPadding = new Rect();

    /**
     * Last shadow insets reported by IMPL through setShadowPadding, kept apart from the content
     * padding.
     */
    public final Rect mShadowBounds = new Rect();

    public boolean mCompatPadding;

    public boolean mPreventCornerOverlap;

    /**
     * Minimums given through setMinimumWidth/Height; setMinWidthHeightInternal only raises the
     * real minimum above these, so an internal size never shrinks a larger user value.
     */
    public int mUserSetMinWidth;

    public int mUserSetMinHeight;

    /**
     * Bridge passed to every IMPL call; it holds the card's background drawable and lets IMPL set
     * padding and minimums through FrameLayout, bypassing this class's ignoring overrides.
     */
    public final CardViewDelegate mCardViewDelegate = new CardViewDelegate() {

        public Drawable mCardBackground;

        @Override
        public Drawable getCardBackground() {
            return mCardBackground;
        }

        @Override
        public boolean getUseCompatPadding() {
            return YSDKCardView.this.getUseCompatPadding();
        }

        @Override
        public boolean getPreventCornerOverlap() {
            return YSDKCardView.this.getPreventCornerOverlap();
        }

        @Override
        public void setShadowPadding(int left, int top, int right, int bottom) {
            mShadowBounds.set(left, top, right, bottom);
            // Calls FrameLayout's setPadding directly because this class's own setPadding does
            // nothing; e.g. a shadow left of 6 plus a content left of 4 gives a left padding of
            // 10.
            YSDKCardView.super.setPadding(left + mContentPadding.left, top + mContentPadding.top,
                    right + mContentPadding.right, bottom + mContentPadding.bottom);
        }

        @Override
        public void setMinWidthHeightInternal(int width, int height) {
            // Example: with a user minimum of 100, an internal width of 80 leaves the minimum at
            // 100, while 120 raises it to 120.
            if (width > mUserSetMinWidth) {
                YSDKCardView.super.setMinimumWidth(width);
            }
            if (height > mUserSetMinHeight) {
                YSDKCardView.super.setMinimumHeight(height);
            }
        }

        @Override
        public void setCardBackground(Drawable background) {
            mCardBackground = background;
            setBackgroundDrawable(background);
        }

        @Override
        public View getCardView() {
            return YSDKCardView.this;
        }
    };

    public YSDKCardView(Context context) {
        this(context, null);
    }

    public YSDKCardView(Context context, AttributeSet attrs) {
        // The default style attribute id is looked up by name through ResourceHelper.
        this(context, attrs, ResourceHelper.getAttrId("cardViewStyle"));
    }

    public YSDKCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT < 28) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Default corner radius of 30dp converted to pixels, passed to IMPL.initialize together
        // with a transparent background color.
        float defaultRadius = BitmapUtils.dip2px(context, 30.0F);
        // These flags are set before IMPL.initialize, which receives the delegate whose getters
        // return them.
        mCompatPadding = false;
        mPreventCornerOverlap = true;
        mContentPadding.left = 0;
        mContentPadding.top = 0;
        mContentPadding.right = 0;
        mContentPadding.bottom = 0;
        this.mUserSetMinWidth = 0;
        this.mUserSetMinHeight = 0;
        ColorStateList backgroundColor = ColorStateList.valueOf(Color.parseColor("#00000000"));
        IMPL.initialize(this.mCardViewDelegate, context, backgroundColor, defaultRadius, 0, 0);
    }

    public ColorStateList getCardBackgroundColor() {
        return IMPL.getBackgroundColor(this.mCardViewDelegate);
    }

    public float getCardElevation() {
        return IMPL.getElevation(this.mCardViewDelegate);
    }

    public int getContentPaddingBottom() {
        return this.mContentPadding.bottom;
    }

    public int getContentPaddingLeft() {
        return this.mContentPadding.left;
    }

    public int getContentPaddingRight() {
        return this.mContentPadding.right;
    }

    public int getContentPaddingTop() {
        return this.mContentPadding.top;
    }

    public float getMaxCardElevation() {
        return IMPL.getMaxElevation(this.mCardViewDelegate);
    }

    public boolean getPreventCornerOverlap() {
        return this.mPreventCornerOverlap;
    }

    public float getRadius() {
        return IMPL.getRadius(this.mCardViewDelegate);
    }

    public boolean getUseCompatPadding() {
        return this.mCompatPadding;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the pre-21 implementation gets this adjustment. For EXACTLY and AT_MOST the size is
        // raised to IMPL's minimum, rounded up, and the mode is kept; UNSPECIFIED passes through
        // unchanged. Example: AT_MOST 50 with a minimum of 63.2 becomes AT_MOST 64.
        if (!(IMPL instanceof CardViewApi21Impl)) {
            int viewWidth;
            int viewHeight;
            switch (View.MeasureSpec.getMode(widthMeasureSpec)) {
                case MeasureSpec.EXACTLY:
                case MeasureSpec.AT_MOST:
                    final int minWidth =
                            (int) Math.ceil(IMPL.getMinWidth(mCardViewDelegate));
                    viewWidth = Math.max(minWidth, View.MeasureSpec.getSize(widthMeasureSpec));
                    widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(viewWidth,
                            View.MeasureSpec.getMode(widthMeasureSpec));
                    break;
            }
            switch (View.MeasureSpec.getMode(heightMeasureSpec)) {
                case MeasureSpec.EXACTLY:
                case MeasureSpec.AT_MOST:
                    final int minHeight =
                            (int) Math.ceil(IMPL.getMinHeight(mCardViewDelegate));
                    viewHeight = Math.max(minHeight, View.MeasureSpec.getSize(heightMeasureSpec));
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(viewHeight,
                            View.MeasureSpec.getMode(heightMeasureSpec));
                    break;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        // Recorded so later internal minimums from IMPL cannot undercut this value.
        mUserSetMinWidth = minWidth;
        super.setMinimumWidth(minWidth);
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        mUserSetMinHeight = minHeight;
        super.setMinimumHeight(minHeight);
    }

    public void setCardBackgroundColor(int color) {
        IMPL.setBackgroundColor(this.mCardViewDelegate, ColorStateList.valueOf(color));
    }

    public void setCardBackgroundColor(ColorStateList color) {
        IMPL.setBackgroundColor(this.mCardViewDelegate, color);
    }

    public void setCardElevation(float elevation) {
        IMPL.setElevation(this.mCardViewDelegate, elevation);
    }

    public void setMaxCardElevation(float maxElevation) {
        IMPL.setMaxElevation(this.mCardViewDelegate, maxElevation);
    }

    /**
     * Padding from outside callers is dropped; the effective padding is set only through the
     * delegate's setShadowPadding.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {

    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {

    }

    public void setPreventCornerOverlap(boolean preventCornerOverlap) {
        // IMPL is notified only on a real change, so passing the current value does nothing.
        if (preventCornerOverlap != this.mPreventCornerOverlap) {
            this.mPreventCornerOverlap = preventCornerOverlap;
            IMPL.onPreventCornerOverlapChanged(this.mCardViewDelegate);
        }
    }

    public void setRadius(float radius) {
        IMPL.setRadius(this.mCardViewDelegate, radius);
    }

    public void setRadius(float radiusTopLeft, float radiusTopRight, float radiusBottomRight, float radiusBottomLeft) {
        // Per-corner variant, ordered clockwise from the top-left corner.
        IMPL.setRadius(this.mCardViewDelegate, radiusTopLeft, radiusTopRight, radiusBottomRight,
            radiusBottomLeft);
    }

    public void setUseCompatPadding(boolean useCompatPadding) {
        // As with corner overlap, IMPL hears about the change only when the flag actually flips.
        if (this.mCompatPadding != useCompatPadding) {
            this.mCompatPadding = useCompatPadding;
            IMPL.onCompatPaddingChanged(this.mCardViewDelegate);
        }
    }
}
