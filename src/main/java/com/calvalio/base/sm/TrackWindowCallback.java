/*
 * Wraps an activity's existing Window.Callback and passes every callback through to it, with one
 * added step: each touch dispatched to the window is first handed to MotionEventHelper.addEvent.
 * The constructor also calls GscDeviceEventManager.init with the activity's application. Events
 * are neither consumed nor altered here, and every return value comes from the wrapped callback.
 */
package com.calvalio.base.sm;

import android.app.Activity;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class TrackWindowCallback implements Window.Callback {
    /**
     * Every method dereferences this without a null check, so the constructor must receive a
     * non-null callback.
     */
    public Window.Callback mCallback;
    public Activity activity;

    public TrackWindowCallback(Activity activity, Window.Callback callback) {
        this.activity = activity;
        this.mCallback = callback;
        // Called once for each wrapper built, so it runs once per wrapped window.
        GscDeviceEventManager.init(activity.getApplication());
    }

    /**
     * Compares the whole action value, including pointer-index bits. ACTION_POINTER_2_DOWN (0x105)
     * therefore gets its own name, while a code with no case, such as 512, comes back as the
     * string "512".
     */
    private String getActionName(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return "ACTION_DOWN";
            case MotionEvent.ACTION_UP:
                return "ACTION_UP";
            case MotionEvent.ACTION_MOVE:
                return "ACTION_MOVE";
            case MotionEvent.ACTION_CANCEL:
                return "ACTION_CANCEL";
            case MotionEvent.ACTION_OUTSIDE:
                return "ACTION_OUTSIDE";
            // This constant has the same value as ACTION_POINTER_DOWN for pointer index 0.
            case MotionEvent.ACTION_POINTER_1_DOWN:
                return "ACTION_POINTER_1_DOWN";
            case MotionEvent.ACTION_POINTER_1_UP:
                return "ACTION_POINTER_1_UP";
            case MotionEvent.ACTION_HOVER_MOVE:
                return "ACTION_HOVER_MOVE";
            case MotionEvent.ACTION_SCROLL:
                return "ACTION_SCROLL";
            case MotionEvent.ACTION_HOVER_ENTER:
                return "ACTION_HOVER_ENTER";
            case MotionEvent.ACTION_HOVER_EXIT:
                return "ACTION_HOVER_EXIT";
            case MotionEvent.ACTION_BUTTON_PRESS:
                return "ACTION_BUTTON_PRESS";
            case MotionEvent.ACTION_BUTTON_RELEASE:
                return "ACTION_BUTTON_RELEASE";
            case MotionEvent.ACTION_POINTER_2_DOWN:
                return "ACTION_POINTER_2_DOWN";
            case MotionEvent.ACTION_POINTER_2_UP:
                return "ACTION_POINTER_2_UP";
            case MotionEvent.ACTION_POINTER_3_DOWN:
                return "ACTION_POINTER_3_DOWN";
            case MotionEvent.ACTION_POINTER_3_UP:
                return "ACTION_POINTER_3_UP";
            default:
                return "" + action;
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {

        // Generic motion, such as hover or scroll, passes through without being recorded.
        return mCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Key events are forwarded and not recorded.
        return mCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return mCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return mCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recording happens before delegation, whether or not the wrapped callback handles the
        // touch. addEvent works on its own copy, so later reuse of this event does not affect it.
        MotionEventHelper.addEvent(event);
        return mCallback.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        // Trackball events are forwarded and not recorded.
        return mCallback.dispatchTrackballEvent(event);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        mCallback.onActionModeFinished(mode);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        mCallback.onActionModeStarted(mode);
    }

    @Override
    public void onAttachedToWindow() {
        // Attaching to a window does not repeat the constructor's init call.
        mCallback.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        mCallback.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return mCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return mCallback.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        mCallback.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return mCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return mCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        mCallback.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View v, Menu menu) {
        return mCallback.onPreparePanel(featureId, v, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return mCallback.onSearchRequested();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        mCallback.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mCallback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return mCallback.onWindowStartingActionMode(callback);
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        // The SearchEvent overload exists from API 23 (M); older versions fall back to the
        // no-argument form.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? mCallback.onSearchRequested(searchEvent) : mCallback.onSearchRequested();
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // The overload with a type exists from API 23; older versions drop the type and call the
        // single-argument form.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? mCallback.onWindowStartingActionMode(callback, type) : mCallback.onWindowStartingActionMode(callback);
    }
}
