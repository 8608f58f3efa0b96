package com.obratix.android.uo.push;

import android.os.Bundle;

/** The game's listener for clicks on push notifications. */
public interface PushCallBack {
    void onNotificationMessageClicked(Bundle bundle);
}
