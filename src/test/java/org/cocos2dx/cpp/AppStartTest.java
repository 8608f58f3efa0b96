/*
 * Starts the app as the launcher would and checks where it lands. It checks the application class
 * Robolectric built from the manifest, the activity named by the package's launch intent, and that
 * this activity reaches RESUMED and is returned as the current one. A second test starts a full
 * GameHost, asks for sign-in with channel 2, agrees on the page that opens and reads the Login
 * callback the game gets.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.tencent.mm.WXAuthActivity;
import com.zensavio.vitamin.android.VitaminApplication;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCBSGameSdkCallBack.class)
public class AppStartTest {

    @Test
    public void launcherIntentStartsAppActivityInVitaminApplication() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VitaminApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tencent.tmgp.meng");
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        // The class is loaded from the intent's component name, not named directly, so the test
        // follows whatever the manifest declares.
        Activity activity = (Activity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // getActivity() must return this very instance after setup, not another one.
        assertSame(activity, AppActivity.getActivity());
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
    }

    @Test
    public void weChatSignInFromTheStartReachesTheGame() throws Exception {
        GameHost host = new GameHost().start();
        // Channel 2 opens a different sign-in page from the channel 1 that GameHost.login uses, as
        // the next assertion checks.
        CommonSDK.login(2);
        host.idle();
        assertEquals(WXAuthActivity.class.getName(), shadowOf(host.app).peekNextStartedActivity().getComponent().getClassName());
        // answerSignIn clicks the page's first content child and passes the result back to the
        // game. It then waits up to 20 s for a Login callback or a new dialog.
        host.answerSignIn(true);
        Object[] login = ShadowCBSGameSdkCallBack.last("Login");
        // Element 1 of a recorded callback is its code, and a successful Login carries 10010.
        assertEquals(10010, login[1]);
        // the WeChat account the YSDK back end named from the page's one-time code
        assertTrue(new JSONObject((String) login[2]).getString("username").startsWith("wx_"));
    }
}
