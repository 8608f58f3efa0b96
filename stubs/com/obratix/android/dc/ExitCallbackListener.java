/* Stand-in for the data-collection (play-time heartbeat) SDK: told when the server ends the session. */
package com.obratix.android.dc;

public interface ExitCallbackListener {
    void onExit();
}
