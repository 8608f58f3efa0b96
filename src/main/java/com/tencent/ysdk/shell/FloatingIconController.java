/*
 * Runs the floating icon as one shared instance. start registers a foreground listener and a login
 * listener once; each successful login queues an IconMenuRequest, and its reply is handled on the
 * main thread: it stores the menu, hands the items to RedDotManager, starts the frame download and
 * calls show. Touches reach handle, which drags, snaps or toggles the menu; the view's edge
 * callbacks (onHide, onTouch, onShow) move the window half off screen and back. The icon, menu,
 * window params and hidden flag are shared by all these paths, all reached on the main thread.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.List;

/**
 * The floating icon over the game (started by the icon module): after each successful login it
 * fetches the icon's config and menu, then shows the icon in a window over the current activity.
 * The icon can be dragged; let go, it snaps to the nearer side edge (0 left, 1 right) and, a
 * moment later, half hides there until touched. A tap opens or closes the float menu, whose tabs
 * open their pages (the accelerate tab is drawn here) and clear their red dots.
 */
public class FloatingIconController implements ClickHandler, EdgeListener, IconCallback {
    private static final String TAG = "YSDK_ICON";
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final FloatingIconController INSTANCE = new FloatingIconController();

    /**
     * Null while no icon is up; show refuses to add a second one and hide sets it back to null.
     */
    private FloatingIconView iconView;
    /**
     * The icon window's layout; drag, snap, half hide and touch change x and y here and then push
     * them with updateViewLayout.
     */
    private WindowManager.LayoutParams iconParams;
    /**
     * Taken from the activity in show and used for both the icon and the menu windows.
     */
    private WindowManager windowManager;
    /**
     * Non-null exactly while the menu window is added; onHide will not half hide the icon during
     * that time.
     */
    private LinearLayout menuView;
    /**
     * The last reply with code 0; show does nothing until one has arrived.
     */
    private IconMenuResponse iconMenu;
    /**
     * Set by onHide and cleared by onTouch, so a touch only moves the icon back when it was half
     * hidden.
     */
    private boolean hidden;
    /**
     * Raw screen coordinates at ACTION_DOWN; raw values are used because the window itself moves
     * during a drag.
     */
    private float downX, downY;
    /**
     * The window position at ACTION_DOWN; the drag offset is added to these.
     */
    private int startX, startY;
    /**
     * Becomes true once a move passes the touch slop and stays true until the next ACTION_DOWN.
     */
    private boolean dragging;
    private boolean started;

    public static FloatingIconController getInstance() {
        return INSTANCE;
    }

    /** Follows the logins (once started): each successful one loads the icon's config and shows the icon. */
    public synchronized void start() {
        // Checked under the method's lock, so repeated calls register the listeners only once.
        if (started) {
            return;
        }
        started = true;
        // The menu closes when the game goes to the background; back in front the red dot is redrawn.
        ForegroundObserver.getInstance().addListener(new ForegroundObserver.Listener() {
            @Override
            public void onForeground() {
                ThreadManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshRedDot();
                    }
                });
            }

            @Override
            public void onBackground() {
                ThreadManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        closeMenu();
                    }
                });
            }
        });
        UserManager.addLoginListener(new LoginListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                // Only a result with ret 0 and flag 0 counts as a successful login.
                if (ret != null && ret.ret == 0 && ret.flag == 0) {
                    loadConfig(ret);
                }
            }
        });
    }

    private void loadConfig(UserLoginRet ret) {
        String token = 7 == ret.platform ? ret.getPayToken() : ret.getAccessToken();
        RequestQueue.getInstance().add(new IconMenuRequest(ePlatform.getEnum(ret.platform), ret.open_id, token,
                new ResponseCallback<IconMenuResponse>() {
                    @Override
                    public void onResponse(final IconMenuResponse response) {
                        // A failed reply is logged and dropped, leaving any icon already shown as
                        // it was.
                        if (response.code != 0) {
                            Logger2.warn(TAG, "icon config fail " + response);
                            return;
                        }
                        // The reply arrives off the UI thread, so the state change and view work
                        // are posted to the main thread.
                        ThreadManager.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                iconMenu = response;
                                RedDotManager.getInstance().setMenuItems(response.menuItems);
                                if (response.config != null) {
                                    FloatingResManager.getInstance().cache(response.config);
                                }
                                // If the icon is already up, show returns at once, so a later
                                // login updates the stored menu and red-dot items but not the icon
                                // view.
                                show(FrameworkContext.getInstance().getCurrentActivity());
                            }
                        });
                    }
                }));
    }

    /** Shows the icon over the activity (once), at the left edge a third down the screen. */
    public void show(final Activity activity) {
        if (activity == null || activity.isFinishing() || iconView != null || iconMenu == null) {
            return;
        }
        windowManager = activity.getWindowManager();
        iconView = new FloatingIconView(activity, this, iconMenu.defaultConfig, iconMenu.config);
        iconView.setEdgeListener(this);
        iconView.setCallback(this);
        iconParams = new WindowManager.LayoutParams();
        iconParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        iconParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        iconParams.gravity = Gravity.TOP | Gravity.START;
        // Not focusable, so key input stays with the game's window.
        iconParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        iconParams.format = PixelFormat.TRANSLUCENT;
        iconParams.x = 0;
        // A third of the screen height, e.g. 640 on a 1920-pixel-high screen.
        iconParams.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
        windowManager.addView(iconView, iconParams);
        // Edge 0 matches the x of 0 set above.
        iconView.setEdge(0);
        RedDotManager.getInstance().setIconView(iconView);
        refreshRedDot();
        iconView.enterIcon();
        // The icon is tied to this activity through ActivityRegistry, with hide as the action it
        // is given.
        ActivityRegistry.getInstance().add(activity, new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    /** Removes the icon and its menu. */
    public void hide() {
        // The menu goes first so that both windows are removed.
        closeMenu();
        if (iconView != null) {
            iconView.stopAll();
            removeView(iconView);
            RedDotManager.getInstance().setIconView(null);
            iconView = null;
        }
    }

    public FloatingIconView getIconView() {
        return iconView;
    }

    /** The icon's red dot shows while any tab has one. */
    public void refreshRedDot() {
        if (iconView != null) {
            // Each tab's badge counts, so a single badge is enough to show the dot.
            iconView.setRedDotVisible(iconView.getBadgeCount() > 0);
        }
    }

    @Override
    public void handle(View view, MotionEvent event) {
        if (iconView == null) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = iconParams.x;
                startY = iconParams.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                // Once dragging, every later move follows the finger even inside the slop; e.g.
                // with a slop of 24, a dx of 30 starts the drag and closes any open menu.
                if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragging = true;
                    closeMenu();
                    // New position is the start plus the offset, e.g. startX 0 and dx 120 give x
                    // 120.
                    iconParams.x = (int) (startX + dx);
                    iconParams.y = (int) (startY + dy);
                    windowManager.updateViewLayout(iconView, iconParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // An up without a drag counts as a tap.
                if (dragging) {
                    snapToEdge();
                } else {
                    toggleMenu();
                }
                break;
            default:
                break;
        }
    }

    private void snapToEdge() {
        int screenWidth = BitmapUtils.getScreenWidth(iconView.getContext());
        int width = iconView.getWidth();
        // The icon's center decides the side: with a 1080 screen and width 100, x 400 gives center
        // 450 < 540, so edge 0 and x 0; x 500 gives 550, so edge 1 and x 980.
        int edge = iconParams.x + width / 2 < screenWidth / 2 ? 0 : 1;
        iconParams.x = edge == 0 ? 0 : screenWidth - width;
        windowManager.updateViewLayout(iconView, iconParams);
        iconView.setEdge(edge);
        refreshRedDot();
        // After the snap the view is asked to schedule the half hide.
        iconView.scheduleHide(true, iconView);
    }

    /** Half hides the icon beyond its edge. */
    @Override
    public void onHide(int edge, BubbleView view) {
        // Skipped while the menu is open, so the menu is never left beside a moved icon.
        if (iconView == null || menuView != null) {
            return;
        }
        int width = iconView.getWidth();
        // Half the icon goes past the edge: with width 100 and a 1080 screen, x is -50 on the left
        // or 1030 on the right.
        iconParams.x = edge == 0 ? -width / 2 : BitmapUtils.getScreenWidth(iconView.getContext()) - width / 2;
        windowManager.updateViewLayout(iconView, iconParams);
        iconView.setAlpha(0.5f);
        hidden = true;
    }

    /** A touch brings a half-hidden icon back inside its edge. */
    @Override
    public void onTouch(BubbleView view) {
        // Only a half-hidden icon is moved back.
        if (!hidden || iconView == null) {
            return;
        }
        hidden = false;
        int width = iconView.getWidth();
        // Back fully inside its edge: x 0 on the left, screen width minus icon width on the right.
        iconParams.x = iconView.getEdge() == 0 ? 0 : BitmapUtils.getScreenWidth(iconView.getContext()) - width;
        windowManager.updateViewLayout(iconView, iconParams);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onShow(int edge, BubbleView view) {
        // The red dot is recomputed each time the view reports it is shown.
        refreshRedDot();
    }

    private void toggleMenu() {
        // A second tap on the icon closes an open menu.
        if (menuView != null) {
            closeMenu();
            return;
        }
        // One view per item in list order; the loop index is later passed to switchTab, so it must
        // match RedDotManager's list.
        final List<MenuItem2> items = RedDotManager.getInstance().getMenuItems();
        menuView = new LinearLayout(iconView.getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        // ARGB white with an alpha of 0xEE, nearly opaque.
        menuView.setBackgroundColor(0xEEFFFFFF);
        for (int i = 0; i < items.size(); i++) {
            final MenuItem2 item = items.get(i);
            final int index = i;
            MenuItemView itemView = new MenuItemView(iconView.getContext());
            itemView.titleView.setText(item.getTitle());
            item.updateView(itemView, false, false);
            // The tag comparison ignores case; only such a tab gets a speed tips view on its
            // status view, stored on the item through setUcRef.
            if ("accelerate".equalsIgnoreCase(item.getTag())) {
                SpeedAccTipsView tips = new SpeedAccTipsView(iconView.getContext());
                tips.setParentView(itemView.statusView);
                tips.init();
                item.setUcRef(tips);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(item, index);
                }
            });
            menuView.addView(itemView);
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.format = PixelFormat.TRANSLUCENT;
        // The menu sits beside the icon: for edge 0 right of it (icon at 0 with width 100 gives x
        // 100), otherwise at x 0.
        lp.x = iconView.getEdge() == 0 ? iconParams.x + iconView.getWidth() : 0;
        lp.y = iconParams.y;
        windowManager.addView(menuView, lp);
    }

    private void onTabClicked(MenuItem2 item, int index) {
        // A red point is cleared locally, the dots redrawn, and a ClearBadgesRequest for the
        // item's id queued for the logged-in user.
        if (item.isAndroidRedPoint()) {
            item.setRedPointAndroid(0);
            RedDotManager.getInstance().refresh();
            refreshRedDot();
            UserLoginRet ret = UserManager.getInstance().getLoginRet();
            RequestQueue.getInstance().add(new ClearBadgesRequest(ret.open_id, ret.getAccessToken(),
                    ePlatform.getEnum(ret.platform), item.getUniqId()));
        }
        // When a tab view comes back it is appended to the menu and the menu stays open; otherwise
        // the menu closes and RedDotManager switches to the tab by index.
        AccelerateTab tab = AccelerateHelper.createAccelerateTab(item, item.getTag(), iconView.getContext());
        if (tab != null) {
            menuView.addView(tab);
            return;
        }
        closeMenu();
        RedDotManager.getInstance().switchTab(index);
    }

    private void closeMenu() {
        if (menuView != null) {
            // Each accelerate tab in the menu hears onTabClosed before its window is removed.
            for (int i = 0; i < menuView.getChildCount(); i++) {
                if (menuView.getChildAt(i) instanceof AccelerateTab) {
                    ((AccelerateTab) menuView.getChildAt(i)).onTabClosed();
                }
            }
            removeView(menuView);
            menuView = null;
        }
    }

    private void removeView(View view) {
        // Failures such as removing a view that is not attached are logged rather than thrown.
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
            Logger2.warn(TAG, "remove view fail " + e.getMessage());
        }
    }
}
