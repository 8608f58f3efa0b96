package org.cocos2dx.cpp;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.bugly.crashreport.CrashReport;
import com.zensavio.vitamin.android.CameraUtilInterface;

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

        // The camera view goes under the game's GL view, which turns translucent while the camera runs.
        FrameLayout cameraLayout = new FrameLayout(this);
        mFrameLayout.addView(cameraLayout, 0);
        CameraUtilInterface.init(cameraLayout);
    }

    /** Starts crash reporting, with the app id given in the manifest's BUGLY_APPID meta-data. */
    public void initBugly() {
        CrashReport.initCrashReport(getApplicationContext());
    }
}
