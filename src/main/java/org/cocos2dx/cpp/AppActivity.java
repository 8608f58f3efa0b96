package org.cocos2dx.cpp;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The launcher: the game's activity, through which the native game reaches the SDK (CommonSDK). */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity sActivity;

    public static Object getActivity() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
    }
}
