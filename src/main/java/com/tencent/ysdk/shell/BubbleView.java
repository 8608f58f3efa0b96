package com.tencent.ysdk.shell;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

/**
 * A floating icon window: its picture and states, the screen edge it sits on, its red dots, and
 * the show/hide steps. The animator's hooks (window view, expand steps, collapsed size, locator)
 * default to the icon's own view and size.
 */
public interface BubbleView {
    /** Finds where an expanded bubble should sit for a window view. */
    interface Locator {
        void locate(View windowView, Point target);
    }

    void setEdge(int edge);

    int getEdge();

    void updateIcon(Bitmap bitmap);

    int getIconState();

    void setEdgeListener(EdgeListener listener);

    void setCallback(IconCallback callback);

    void setIconInfo(IconInfo info);

    int getIconWidth();

    int getIconHeight();

    void setRedDotVisible(boolean visible);

    void scheduleHide(boolean anim, BubbleView view);

    void dispatchHide();

    void enterIcon();

    void showFrameDelayed();

    int getMode();

    void animateToOpaque();

    int getBadgeCount();

    void cancelFadeAnimation();

    ClickHandler getClickHandler();

    void clearEnterAnimation();

    View getIcon();

    void stopAll();

    View getView();

    default View getIconView() {
        return getIcon();
    }

    default View getWindowView() {
        return getView();
    }

    default void prepareForExpand() {
    }

    default void onExpandBegin() {
    }

    default int getCollapsedSize() {
        return getIconWidth();
    }

    default Locator getLocator() {
        return null;
    }
}
