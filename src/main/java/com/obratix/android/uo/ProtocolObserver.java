package com.obratix.android.uo;

import java.util.Observable;

/**
 * Carries the result of the protocol page to its observers as an Integer flag: the low bits name the
 * step (1 init, 2 login, 3 unregister account), 0x80 marks a skip.
 */
public class ProtocolObserver extends Observable {
    private static final ProtocolObserver INSTANCE = new ProtocolObserver();

    public static ProtocolObserver getInstance() {
        return INSTANCE;
    }

    public void notifyResult(int flag) {
        setChanged();
        notifyObservers(flag);
    }
}
