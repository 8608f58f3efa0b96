/*
 * Keeps the pop-ups it has added in a list used as a stack, so hide removes the newest and hideAll
 * removes them newest first. show, hide and hideAll post their work through UiDispatcher, and the
 * list is read and changed only inside those posted runnables.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay-page pop-ups on screen: show lays one over the activity's content; hide takes the
 * newest away, hideAll every one. All on the main thread.
 */
public class PayPopWindowManager {
    private static final PayPopWindowManager instance = new PayPopWindowManager();
    private final List<PayPopWindowView> shown = new ArrayList<>();

    public static PayPopWindowManager getInstance() {
        return instance;
    }

    public void show(final Activity activity, final PayPopInfo info) {
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view fills the content frame at MATCH_PARENT in both directions, so it
                // covers the whole activity content.
                PayPopWindowView view = new PayPopWindowView(activity, info);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                shown.add(view);
            }
        });
    }

    public void hide() {
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // hide on an empty stack does nothing.
                if (!shown.isEmpty()) {
                    remove(shown.remove(shown.size() - 1));
                }
            }
        });
    }

    public void hideAll() {
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                while (!shown.isEmpty()) {
                    remove(shown.remove(shown.size() - 1));
                }
            }
        });
    }

    private void remove(PayPopWindowView view) {
        // The view's timer is cancelled before the view is detached, and the view leaves the stack
        // even when it has no ViewGroup parent to be removed from.
        view.cancelTimer();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
