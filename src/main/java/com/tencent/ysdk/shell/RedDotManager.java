package com.tencent.ysdk.shell;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ysdk.shell.framework.FrameworkContext;
import com.tencent.ysdk.shell.framework.web.browser.BrowserConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The floating icon's red dots, its menu tabs and its tips bubbles. The icon module hands in the
 * menu items (parsed from the server) and the icon view; red-dot counts come from the items' red
 * points, tabs open their pages, and tips bubbles (showToast) are shown one at a time beside the
 * icon, over the top activity.
 */
public class RedDotManager {
    private static final String TAG = "YSDK.RedDotManager";
    private static final RedDotManager INSTANCE = new RedDotManager();

    private final List<MenuItem2> menuItems = new ArrayList<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, BrowserConstants> browserHandlers = new HashMap<>();
    private final LinkedList<IconInfo> toasts = new LinkedList<>();
    private FloatingTipsView.OnTipsActionListener actionListener;
    private BubbleView iconView;
    private FloatingTipsView showingTips;
    private boolean pending;

    public static RedDotManager getInstance() {
        return INSTANCE;
    }

    /** The float menu's tabs; their red points become the counts. */
    public synchronized void setMenuItems(List<MenuItem2> items) {
        menuItems.clear();
        if (items != null) {
            menuItems.addAll(items);
        }
        refresh();
    }

    public synchronized List<MenuItem2> getMenuItems() {
        return new ArrayList<>(menuItems);
    }

    /** The floating icon, beside which tips bubbles appear and whose picture follows them. */
    public void setIconView(BubbleView iconView) {
        this.iconView = iconView;
    }

    /** The menu is on once it has tabs. */
    public synchronized boolean isEnabled() {
        return !menuItems.isEmpty();
    }

    /** Recounts the red dots from the tabs: one per tab whose red point shows, keyed by its id. */
    public synchronized void refresh() {
        counts.clear();
        int total = 0;
        for (MenuItem2 item : menuItems) {
            int n = item.getVisibility() == View.VISIBLE ? 1 : 0;
            counts.put(item.getUniqId(), n);
            if (!TextUtils.isEmpty(item.getRedPointId())) {
                counts.put(item.getRedPointId(), n);
            }
            total += n;
        }
        counts.put("", total);
        if (iconView != null) {
            final BubbleView icon = iconView;
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    icon.setRedDotVisible(icon.getBadgeCount() > 0);
                }
            });
        }
    }

    /** The red-dot count under the key; "" is the whole icon's. */
    public synchronized int getCount(String key) {
        Integer n = counts.get(key);
        return n == null ? 0 : n;
    }

    public synchronized int getTabIndex(String url) {
        for (int i = 0; i < menuItems.size(); i++) {
            if (samePage(menuItems.get(i).getJmpUrl(), url)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean containsUrl(String url) {
        return getTabIndex(url) >= 0;
    }

    /** Opens the tab with the given id at the given url (the tab's own page when url is empty). */
    public void jumpToTab(String tabId, String url) {
        MenuItem2 item = null;
        synchronized (this) {
            for (int i = 0; i < menuItems.size(); i++) {
                if (TextUtils.equals(menuItems.get(i).getUniqId(), tabId)) {
                    item = menuItems.get(i);
                }
            }
        }
        if (item == null) {
            Logger2.warn(TAG, "jumpToTab no tab " + tabId);
            return;
        }
        open(TextUtils.isEmpty(url) ? item.getJmpUrl() : url);
    }

    public void switchTab(int index) {
        MenuItem2 item;
        synchronized (this) {
            if (index < 0 || index >= menuItems.size()) {
                Logger2.warn(TAG, "switchTab out of range " + index);
                return;
            }
            item = menuItems.get(index);
        }
        open(item.getJmpUrl());
    }

    /** After a payment page closes, the counts may have changed. */
    public void onPayClosed() {
        refresh();
    }

    public synchronized void setBrowserHandler(String tabName, BrowserConstants handler) {
        browserHandlers.put(tabName, handler);
    }

    public synchronized BrowserConstants getBrowserHandler(String tabName) {
        return browserHandlers.get(tabName);
    }

    public void setOnActionListener(FloatingTipsView.OnTipsActionListener listener) {
        this.actionListener = listener;
    }

    /** Queues a bubble; it shows at once when no other bubble is showing. */
    public void showToast(IconInfo info) {
        if (info == null) {
            return;
        }
        synchronized (this) {
            toasts.add(info);
            if (showingTips != null) {
                return;
            }
        }
        showNext();
    }

    /** Shows the next queued bubble, if any and none is showing. */
    public void showNext() {
        final IconInfo info;
        synchronized (this) {
            if (showingTips != null || pending || toasts.isEmpty()) {
                return;
            }
            info = toasts.poll();
            pending = true;
        }
        if (TextUtils.isEmpty(info.getUnfoldIconImage()) || info.getImage() != null) {
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    attachTips(info);
                }
            });
            return;
        }
        BitmapUtils.downloadBitmap(info.getUnfoldIconImage(), new BitmapUtils.DownloadCallback() {
            @Override
            public void onSuccess(android.graphics.Bitmap bitmap) {
                info.setImage(bitmap);
                attachTips(info);
            }

            @Override
            public void onFailure() {
                attachTips(info);
            }
        });
    }

    /** Drops the queued bubbles and closes the showing one. */
    public void clear() {
        final FloatingTipsView tips;
        synchronized (this) {
            toasts.clear();
            tips = showingTips;
        }
        if (tips != null) {
            tips.dismiss(false, 0);
        }
    }

    private void attachTips(final IconInfo info) {
        Activity activity = FrameworkContext.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            Logger2.warn(TAG, "no activity for tips");
            synchronized (this) {
                pending = false;
            }
            return;
        }
        int[] pos = new int[2];
        final BubbleView icon = iconView;
        if (icon != null) {
            icon.getView().getLocationOnScreen(pos);
        }
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final FloatingTipsView[] holder = new FloatingTipsView[1];
        final FloatingTipsView tips = new FloatingTipsView(activity, pos[0], info, new TipsDismissCallback() {
            @Override
            public void onDismiss(boolean userAction, float alpha) {
                final FloatingTipsView view = holder[0];
                // A collapsing bubble leaves its picture on the icon.
                if (info.isCollapsed() && icon != null) {
                    icon.setIconInfo(info);
                }
                synchronized (RedDotManager.this) {
                    if (showingTips == view) {
                        showingTips = null;
                    }
                }
                ThreadManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(view);
                        showNext();
                    }
                });
            }
        });
        holder[0] = tips;
        tips.setOnActionListener(actionListener);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        lp.topMargin = pos[1];
        synchronized (this) {
            showingTips = tips;
            pending = false;
        }
        root.addView(tips, lp);
        ActivityRegistry.getInstance().add(activity, new Runnable() {
            @Override
            public void run() {
                tips.dismiss(false, 0);
            }
        });
    }

    private static void open(String url) {
        Activity activity = FrameworkContext.getInstance().getTopActivity();
        ExternalUrlOpener.open(activity != null ? activity : FrameworkContext.getInstance().getContext(), url);
    }

    private static boolean samePage(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        Uri ua = Uri.parse(a);
        Uri ub = Uri.parse(b);
        return TextUtils.equals(ua.getHost(), ub.getHost()) && TextUtils.equals(ua.getPath(), ub.getPath());
    }
}
