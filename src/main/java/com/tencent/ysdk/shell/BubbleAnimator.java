/*
 * Drives the floating bubble's expand and collapse animations by rewriting one shared
 * WindowManager.LayoutParams on each frame and pushing it to the current activity's WindowManager.
 * Expanding first moves the window and shrinks it to a bubbleHeight square beside its screen edge.
 * A width animator then reports growing widths to the callback. Collapsing runs the width animator
 * backwards, then shrinks the window and returns it to the position recorded when expansion began.
 * The animating flag is raised and cleared by each AnimatorSet's listener, and expand refuses to
 * start while it is set.
 */
package com.tencent.ysdk.shell;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.FrameworkContext;

public class BubbleAnimator implements BubbleListener {

    private int bubbleHeight;           // 气泡平时状态下的高度,气泡宽度等高
    private int bubbleWidth;            // 气泡展开时的宽度
    private int edgeMargin;               // 气泡与屏幕边缘应该预留的空间.气泡触碰到屏幕边缘时需要的距离

    /**
     * Owned by the caller and mutated in place by every animator, so x, y, width and height seen
     * by the caller change while animations run.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Window position captured when an expand set starts; the collapse animator moves the window
     * back to it.
     */
    private Point lastPosition;
    private BubbleEventCallback listener;
    /**
     * True from an AnimatorSet's start to its end; expand returns early while it is set.
     */
    private boolean animating;

    private int iconMargin; // 气泡展开时图标的尺寸
    private int iconPadding; // 气泡收起时图标的尺寸

    private int iconSize; // 气泡收起时图标容器的尺寸

    /**
     * Every pixel size is computed once here from the framework context, so later changes to that
     * context do not affect an existing animator.
     */
    public BubbleAnimator(@NonNull WindowManager.LayoutParams params) {
        this.lastPosition = new Point();
        this.animating = false;
        this.layoutParams = params;
        this.edgeMargin = BitmapUtils.dip2px(FrameworkContext.getInstance().getContext(), 7);
        this.bubbleHeight = BitmapUtils.dip2px(FrameworkContext.getInstance().getContext(), 52);
        this.bubbleWidth = BitmapUtils.dip2px(FrameworkContext.getInstance().getContext(), 139);
        this.iconMargin = BitmapUtils.dip2px(FrameworkContext.getInstance().getContext(), 26.f);

        this.iconPadding = BitmapUtils.dip2px(FrameworkContext.getInstance().getContext(), 20.f);

        this.iconSize = BitmapUtils.dip2px(FrameworkContext.getInstance().getContext(), 44.f);
    }

    /***
     * 把气泡从当前位置移动到展开时的位置,同时把气泡和图标缩放到展开前的尺寸.(在属性动画的执行过程中更新布局参数layoutParams,并通过WindowManager刷新)
     * @param bubble: 需要执行动画的气泡对象
     * @param edge: 气泡所在的屏幕边缘
     * @param startX: 起始X坐标
     * @param startY: 起始Y坐标
     */
    private Animator createMoveAnimator(final BubbleView bubble, final int edge, final int startX, final int startY, final int startWidth, final int startHeight) {
        // Target starts at the current window position and is rewritten by adjustPosition; when no
        // branch applies (other orientation result, other edge, or no locator) the window only
        // resizes in place.
        final Point target = new Point(startX, startY);

        adjustPosition(edge, bubble, target, startWidth, startHeight, BitmapUtils.getScreenWidth(getActivity()));

        // The animated float itself is never read; each frame uses only getAnimatedFraction, so
        // the range does not matter and only the duration and interpolator shape the motion.
        ValueAnimator animator = ValueAnimator.ofFloat(startWidth, bubbleHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Window size goes from its size at expand time to a bubbleHeight square.
                updateParamsSize(bubble,
                        animation,
                        startWidth,
                        startHeight,
                        bubbleHeight,
                        bubbleHeight,
                        layoutParams);

                // The icon's container, when its parent is a View, grows from iconSize to
                // bubbleHeight, while the icon itself goes from iconPadding to iconMargin.
                if (bubble.getIconView().getParent() instanceof View){
                    updateViewSize((View) bubble.getIconView().getParent(), animation,
                            iconSize, iconSize,
                            bubbleHeight, bubbleHeight);
                }
                updateViewSize(bubble.getIconView(), animation, iconPadding, iconPadding, iconMargin, iconMargin);

                // Position moves linearly from start to target; for example startX 0, target.x 14
                // and fraction 0.5 give x 7.
                updateParamsPosition(animation, target.x, target.y, edge, startX, startY, layoutParams);
                getWindowManager().updateViewLayout(bubble.getWindowView(), layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // This phase plays first in the expand set, so these calls run as the whole
                // expansion begins.
                bubble.prepareForExpand();
                bubble.onExpandBegin();
            }
        });

        animator.setDuration(400);
        return animator;
    }

    /***
     * 创建气泡宽度变化动画,从start变化到end
     * @param bubble: 气泡视图对象
     * @param updateLayout: 开始时是否把窗口设为展开后的尺寸
     */
    private ValueAnimator createSizeAnimator(final BubbleView bubble, final int start, final int end, final boolean updateLayout) {
        // Unlike the other animators this one never resizes the window per frame; it only forwards
        // each integer width to the callback, which does the visual widening inside the window.
        final ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer width = (Integer) animation.getAnimatedValue();
                if (listener != null) {
                    listener.onWidthChanged(width);
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onResizeStart();
                }
                // The window is widened to bubbleWidth before the first width is reported, so
                // content growing from bubbleHeight is not clipped by the square window left by
                // the move phase.
                if (updateLayout) { // 如果是放大则要调整布局
                    layoutParams.width = bubbleWidth;
                    layoutParams.height = bubbleHeight;
                    getWindowManager().updateViewLayout(bubble.getWindowView(), layoutParams);
                }
            }
        });
        // With the 400 ms move phase an expansion lasts 900 ms in total.
        animator.setDuration(500);
        return animator;
    }

    /***
     * 收起动画:把气泡和图标缩回收起时的尺寸,并移回展开前的位置
     * @param bubble: 气泡视图对象
     */
    private Animator createCollapseAnimator(final BubbleView bubble) {

        // Captured when the animator is built; startCollapseAnimation builds it before its set
        // starts and the width phase moves nothing, so this is the window position when collapse
        // was requested.
        final int x = layoutParams.x;
        final int y = layoutParams.y;
        // As in the move animator, only the fraction is read, not the animated integer.
        ValueAnimator animator = ValueAnimator.ofInt(bubbleHeight, bubble.getCollapsedSize());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Mirrors the expand frame: icon iconMargin to iconPadding, container bubbleHeight
                // to iconSize, window bubbleHeight square to iconSize square, position toward
                // lastPosition.
                updateViewSize(bubble.getIconView(), animation, iconMargin, iconMargin, iconPadding, iconPadding);

                if (bubble.getIconView().getParent() instanceof View){
                    updateViewSize((View) bubble.getIconView().getParent(), animation, bubbleHeight, bubbleHeight, iconSize, iconSize);
                }
                updateParamsSize(bubble, animation, bubbleHeight, bubbleHeight, iconSize, iconSize, layoutParams);
                BubbleAnimator.this.updateParamsToTarget(animation, x, y, layoutParams);
                getWindowManager().updateViewLayout(bubble.getWindowView(), layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The window is set to bubbleWidth by bubbleHeight when this phase starts; the
                // first frame then replaces it with the interpolated square size.
                layoutParams.width = bubbleWidth;
                layoutParams.height = bubbleHeight;
                getWindowManager().updateViewLayout(bubble.getWindowView(), layoutParams);

                if (listener != null) {
                    listener.onShrinkStart();
                }
            }
        });
        animator.setDuration(400);
        return animator;
    }

    /***
     * 开启气泡展开动画
     * @param bubble
     */
    private void startExpandAnimation(BubbleView bubble) {

        final int edge = bubble.getEdge();
        final int startX = layoutParams.x;
        final int startY = layoutParams.y;
        Animator moveAnimator = createMoveAnimator(bubble, edge, startX, startY, layoutParams.width, layoutParams.height);

        ValueAnimator sizeAnimator = createSizeAnimator(bubble, bubbleHeight, bubbleWidth, true);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Written at set start, before the move phase changes layoutParams, so it holds
                // the pre-expand position that collapse returns to.
                lastPosition.x = startX;
                lastPosition.y = startY;

                animating = true;
                if (listener != null) {
                    listener.onExpandStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (listener != null) {
                    listener.onExpandEnd();
                }
            }
        });

        // The move must finish first so the width phase starts from the bubbleHeight-square window
        // already at its target.
        animatorSet.playSequentially(moveAnimator, sizeAnimator); // 顺序播放
        animatorSet.start();
    }

    private void startCollapseAnimation(BubbleView bubble) {

        // Collapse reverses the order: width first, from bubbleWidth down to bubbleHeight without
        // resizing the window, then the phase that shrinks and moves the window.
        ValueAnimator sizeAnimator = createSizeAnimator(bubble, bubbleWidth, bubbleHeight, false);
        Animator alphaAnimator = createCollapseAnimator(bubble);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playSequentially(sizeAnimator, alphaAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if (listener != null) {
                    listener.onResizeStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (listener != null) {
                    listener.onCollapseEnd();
                }
            }
        });
        animatorSet.start();
    }

    private void adjustPosition(int edge, BubbleView bubble, Point target, int width, int height, int maxWidth) {
        // Only orientation results 1 and 2 adjust the target; any other value leaves it at the
        // start position.
        final int layoutMode = CodecUtil.getScreenOrientation(getActivity());
        if (layoutMode == 1) {
            adjustPositionMode1(edge, bubble, target, width, height, maxWidth);
        } else if (layoutMode == 2) {
            adjustPositionMode2(edge, bubble, target, width, height, maxWidth);
        }
    }

    private void adjustPositionMode1(int edge, BubbleView bubble, Point target, int width, int height, int maxWidth) {
        switch (edge) {
            case 0:
                // x is pinned to edgeMargin, and y centres the bubble on the old window, truncated
                // back to int; for example height 88 and bubbleHeight 104 give y += 44 − 52 = −8.
                target.x = edgeMargin;
                target.y += height / 2.0f - bubbleHeight / 2.0f;
                break;
            case 1:
                // Keeps the expanded width plus margin inside maxWidth; for example maxWidth 1080,
                // bubbleWidth 278 and edgeMargin 14 turn any x above 788 into 788.
                if (target.x + bubbleWidth + edgeMargin > maxWidth) {
                    target.x = maxWidth - edgeMargin - bubbleWidth;
                }
                target.y += height / 2.0f - bubbleHeight / 2.0f;
                break;
            case 2:
                // Without a locator the target stays at the start position and the bubble only
                // resizes.
                if (bubble.getLocator() == null) {
                    return;
                }
                // The locator writes a position for the window view into target; it is then pushed
                // down by edgeMargin and either clamped as above or shifted to centre the bubble
                // on the old width.
                bubble.getLocator().locate(bubble.getWindowView(), target);
                target.y += edgeMargin;
                if (target.x + bubbleWidth + edgeMargin > maxWidth) {
                    target.x = maxWidth - edgeMargin - bubbleWidth;
                } else {
                    target.x += width / 2.0f - bubbleHeight / 2.0f;
                }
                break;
        }
    }

    private void adjustPositionMode2(int edge, BubbleView bubble, Point target, int width, int height, int maxWidth) {
        switch (edge) {
            case 0:
                if (bubble.getLocator() == null) {
                    return;
                }
                bubble.getLocator().locate(bubble.getWindowView(), target);
                // A negative located x is clamped to 0 before edgeMargin is added, so x ends at
                // least edgeMargin.
                if (target.x < 0) {
                    target.x = 0;
                }
                target.x += edgeMargin;
                target.y += height / 2.0f - bubbleHeight / 2.0f;
                break;
            case 1:
                // Places the expanded bubble's far end edgeMargin short of maxWidth whatever the
                // start x was.
                target.x = maxWidth - edgeMargin - bubbleWidth;
                target.y += height / 2.0f - bubbleHeight / 2.0f;
                break;
            case 2:
                if (target.x + bubbleWidth + edgeMargin > maxWidth) {
                    target.x = maxWidth - edgeMargin - bubbleWidth;
                } else {
                    target.x += width / 2.0f - bubbleHeight / 2.0f;
                }
                target.y = edgeMargin;
                break;
        }
    }

    /**
     * The width and height parameters receive startX and startY; the result is start + (target −
     * start) × fraction, truncated, and edge values outside 0 to 2 leave the position untouched.
     */
    private void updateParamsPosition(ValueAnimator animation, int targetX, int targetY, int edge, int width, int height, WindowManager.LayoutParams layoutParams) {
        if (edge == 0 || edge == 1 || edge == 2) {
            float valuesX = (targetX - width) * animation.getAnimatedFraction();
            float valuesY = (targetY - height) * animation.getAnimatedFraction();
            layoutParams.x = (int) (width + valuesX);
            layoutParams.y = (int) (height + valuesY);
        }
    }

    /**
     * Linear interpolation from (width, height) to (iconWidth2, iconHeight2); for example 40 to 52
     * at fraction 0.25 gives 43, and setLayoutParams then requests a new layout of that view.
     */
    private void updateViewSize(final View icon, ValueAnimator animation, int width, int height, int iconWidth2, int iconHeight2) {
        float valuesX = (iconWidth2 - width) * animation.getAnimatedFraction();
        float valuesY = (iconHeight2 - height) * animation.getAnimatedFraction();
        final ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = (int) (width + valuesX);
        params.height = (int) (height + valuesY);
        Logger2.debug("ShowIconBubbleAnimatorImpl", "width : " + params.width + " , height : " + params.height);
        icon.setLayoutParams(params);
    }

    /**
     * Sets size only; the caller pushes it with updateViewLayout.
     */
    private void updateParamsSize(BubbleView bubble, ValueAnimator animation, int width, int height, int iconWidth2, int iconHeight2, WindowManager.LayoutParams layoutParams) {
        float valuesX = (iconWidth2 - width) * animation.getAnimatedFraction();
        float valuesY = (iconHeight2 - height) * animation.getAnimatedFraction();
        layoutParams.width = (int) (width + valuesX);
        layoutParams.height = (int) (height + valuesY);
    }

    /**
     * Interpolates from the collapse start position (passed as width and height) toward
     * lastPosition.
     */
    private void updateParamsToTarget(ValueAnimator animation, int width, int height, WindowManager.LayoutParams layoutParams) {
        float targetX = (lastPosition.x - width) * animation.getAnimatedFraction();
        float targetY = (lastPosition.y - height) * animation.getAnimatedFraction();
        layoutParams.x = (int) (width + targetX);
        layoutParams.y = (int) (height + targetY);
    }

    private Activity getActivity() {
        return FrameworkContext.getInstance().getActivity();
    }

    /**
     * Looked up from the framework's current activity on every call.
     */
    private WindowManager getWindowManager() {
        return getActivity().getWindowManager();
    }

    @Override
    public void expand(BubbleView bubble, String state) {
        // Ignored while animating, or when the window view is missing, not VISIBLE, or has no
        // parent.
        if (animating || bubble == null || bubble.getWindowView() == null || (bubble.getWindowView().getVisibility() != View.VISIBLE || bubble.getWindowView().getParent() == null)) {
            return;
        }

        // Only an ExpandableBubbleView receives the state text, and it is set before the animation
        // starts.
        if (bubble instanceof ExpandableBubbleView) {
            ((ExpandableBubbleView) bubble).setBubbleText(state);
        }
        startExpandAnimation(bubble);
    }

    @Override
    public void setCallback(BubbleEventCallback callback) {
        this.listener = callback;
    }

    @Override
    public void resetIconSize(BubbleView bubble) {

        // Applies the collapsed sizes at once without animating: container iconSize, icon
        // iconPadding, written into the existing params objects.
        if (bubble.getIconView().getParent() instanceof ViewGroup){
            ViewGroup.LayoutParams containerParams = ((ViewGroup) bubble.getIconView().getParent()).getLayoutParams();
            containerParams.width = containerParams.height = iconSize;
        }
        ViewGroup.LayoutParams iconParams = bubble.getIconView().getLayoutParams();
        iconParams.height = iconParams.width = iconPadding;

    }

    @Override
    public void collapse(BubbleView bubble) {
        startCollapseAnimation(bubble);
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }
}
