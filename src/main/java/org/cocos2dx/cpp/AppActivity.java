package org.cocos2dx.cpp;

import android.content.Intent;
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

        CommonSDK.getIntance(this).init(savedInstanceState);
    }

    /**
     * Starts crash reporting. Bugly looks for its app id in a BUGLY_APPID meta-data, which the
     * manifest does not have, so it starts without one.
     */
    public void initBugly() {
        CrashReport.initCrashReport(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonSDK.m_CommonSDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CommonSDK.m_CommonSDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonSDK.m_CommonSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonSDK.m_CommonSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonSDK.m_CommonSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonSDK.m_CommonSDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CommonSDK.m_CommonSDK.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CommonSDK.m_CommonSDK.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonSDK.m_CommonSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        CommonSDK.exit();
    }
}
