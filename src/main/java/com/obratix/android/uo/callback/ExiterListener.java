package com.obratix.android.uo.callback;

public interface ExiterListener {
    /** The channel has no exit dialog of its own: the game shows its own. */
    void onNo3rdExiterProvide();

    void onExit();
}
