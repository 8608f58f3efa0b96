/*
 * Fans the app's foreground and background calls out to every registered listener, in the order
 * added and on the caller's thread.
 */
package com.tencent.ysdk.shell;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners when the app goes to the background and comes back. */
public class ForegroundObserver {
    public interface Listener {
        void onForeground();

        void onBackground();
    }

    private static final ForegroundObserver INSTANCE = new ForegroundObserver();
    /**
     * A copy-on-write list lets a listener be added during a dispatch without an exception; the
     * dispatch in progress does not see it.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static ForegroundObserver getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void onForeground() {
        for (Listener l : listeners) {
            l.onForeground();
        }
    }

    public void onBackground() {
        for (Listener l : listeners) {
            l.onBackground();
        }
    }
}
