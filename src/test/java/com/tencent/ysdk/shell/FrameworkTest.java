/*
 * Checks three parts of the shell framework against a FakeYsdkServer opened fresh for each test.
 * The first is start-up, with activity tracking, the APK channel id and the cold launch report.
 * The second is the avatar cache, keyed by the logged-in user, and the third is the anti-addiction
 * dialogs chosen by the report answer. The login helper feeds a successful QQ login straight into
 * UserManager, and the server answers /avatar.png, which the avatar test fetches.
 */
package com.tencent.ysdk.shell;

import static com.tencent.ysdk.shell.FakeYsdkServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.AppLifecycle;
import com.tencent.ysdk.shell.framework.AvatarCache;
import com.tencent.ysdk.shell.framework.ChannelManager;
import com.tencent.ysdk.shell.framework.FrameworkContext;
import com.tencent.ysdk.shell.framework.floatingwindow.AntiAddictionDialog;
import com.tencent.ysdk.shell.framework.floatingwindow.RealNameWarningDialog;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** App start and launch report, the channel id of the APK, the avatar cache and the anti-addiction dialogs. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    private FakeYsdkServer server;

    @Before
    public void setUp() throws Exception {
        server = new FakeYsdkServer();
        server.routes.put("/avatar.png", uri -> "x");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds a successful QQ login (ret 0) for the given open id and hands it to UserManager as
     * the login result.
     */
    private static void login(String openId) {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.platform = ePlatform.QQ.val();
        ret.open_id = openId;
        UserManager.getInstance().notifyLoginResult(ret);
    }

    @Test
    public void registerTracksActivitiesAndReportsColdLaunchWithApkChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fake APK holds one entry and carries 10086 as its zip comment. Pointing the loaded
        // package's mAppDir at this file makes it the app's APK, and the channel id read back is
        // expected to be that comment.
        File apk = new File(app.getCacheDir(), "channel.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.setComment("10086");
        }
        Object loadedApk = ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo");
        ReflectionHelpers.setField(loadedApk, "mAppDir", apk.getPath());
        // Old logs are cleared and both lifecycle flags reset, so this init and start register the
        // callbacks again and the next activity is expected to report a cold launch.
        ShadowLog.clear();
        AppLifecycle.callbacksRegistered = false;
        AppLifecycle.firstActivityCreated = false;
        YSDKApi.init(false);
        YSDKApi.start();
        assertEquals("10086", FrameworkContext.getInstance().getChannelId());
        assertEquals(ChannelManager.getInstance().getChannelId(), FrameworkContext.getInstance().getChannel());

        // Building AppActivity through setup is expected to make it the current and main activity.
        // The beacon log is polled until the launch report appears, then checked for
        // launchType=cold.
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, FrameworkContext.getInstance().getCurrentActivity());
        assertTrue(FrameworkContext.getInstance().isCurrentActivityMain());
        await(() -> ShadowLog.getLogsForTag("beacon").stream().anyMatch(l -> l.msg.contains("code=YSDK_System_Launch")));
        assertTrue(ShadowLog.getLogsForTag("beacon").stream().anyMatch(l -> l.msg.contains("code=YSDK_System_Launch")
                && l.msg.contains("launchType=cold")));
    }

    @Test
    public void avatarIsShownOnlyForTheLoggedInUser() throws Exception {
        YSDKApi.start();
        login("oid-a");
        AvatarCache cache = AvatarCache.getInstance();
        cache.updateUser("oid-a", "Ann", server.url() + "/avatar.png");
        // A second update for an equal open id held in a different String object, with an empty
        // URL, must not replace the stored nickname Ann. An id with no stored user gives an empty
        // URL.
        cache.updateUser(new String("oid-a"), "Other", "");
        assertEquals("Ann", cache.getNickname());
        assertEquals("", cache.getAvatarUrl("oid-b"));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // showAvatar loads the picture from the fake server, so the drawable is polled until set;
        // after that the bitmap is kept in the cache.
        cache.showAvatar(view);
        await(() -> view.getDrawable() != null);
        assertNotNull(cache.avatarBitmap);

        // Logging in as a different user clears the nickname the cache returns.
        login("oid-b");
        assertEquals("", cache.getNickname());
        // The next user's avatar is fetched anew, not the last user's shown.
        cache.updateUser("oid-b", "Bob", server.url() + "/avatar.png");
        assertNull(cache.avatarBitmap);
    }

    @Test
    public void antiAddictionInstructionAndRealNameWarningShowTheirDialogs() throws Exception {
        // The activity is marked resumed by hand and the dialog switch set to true before start,
        // so both are in place when the report answers.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameworkContext.getInstance().onActivityResumed(activity);
        ConfigManager.getInstance().values.setProperty("YSDK_ANTIADDICTION_DIALOG_SWITCH", "true");
        YSDKApi.start();
        // An answer with ret 0 and a type 1 instruction is expected to show AntiAddictionDialog
        // with its title and msg, while ret 3101 is expected to show RealNameWarningDialog. Each
        // onGameStart is paired with an onGameEnd.
        server.routes.put("/antiaddiction/report", uri -> "{\"ret\":0,\"instruction\":{\"type\":1,\"title\":\"健康提示\",\"msg\":\"今日时长已到\"}}");
        login("oid-c");
        AntiAddictionModule module = (AntiAddictionModule) ModuleRegistry.getInstance().getModule("antiAddiction");
        module.onGameStart();
        await(() -> ShadowDialog.getLatestDialog() instanceof AntiAddictionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("健康提示", ((TextView) dialog.findViewById(
                ResourceHelper.getViewId("com_tencent_ysdk_antiaddiction_dialog_title"))).getText().toString());
        assertEquals("今日时长已到", ((TextView) dialog.findViewById(
                ResourceHelper.getViewId("com_tencent_ysdk_antiaddiction_dialog_content"))).getText().toString());
        module.onGameEnd();

        server.routes.put("/antiaddiction/report", uri -> "{\"ret\":3101}");
        module.onGameStart();
        await(() -> ShadowDialog.getLatestDialog() instanceof RealNameWarningDialog);
        module.onGameEnd();
    }
}
