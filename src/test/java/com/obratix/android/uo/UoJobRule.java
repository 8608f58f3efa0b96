package com.obratix.android.uo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.tencent.tmgp.meng.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import uoserver.UoServerStandIn;

/** A running UO server stand-in, the game's activity and a fresh GameSdkProxy; background tasks run inline. */
public class UoJobRule extends ExternalResource {
    public UoServerStandIn server;
    public com.tencent.ysdk.backend.YsdkBackendServer ysdk;
    public Activity activity;
    private ActivityController<Activity> game;
    public GameSdkProxy sdk;

    @Override
    protected void before() throws Throwable {
        server = new UoServerStandIn("local-appkey").start(0);
        ysdk = new com.tencent.ysdk.backend.YsdkBackendServer(0).start();
        Constants.setHttpList(server.base());
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        GameSdkProxy.clear();
        com.obratix.android.uo.imp.WGGameYSdkImp.isInit = false;
        ProtocolObserver.getInstance().deleteObservers();
        sdk = GameSdkProxy.sharedInstance();
        // A fresh process: the platform creates YSDK's init provider before the game's activity.
        com.tencent.ysdk.shell.framework.AppLifecycle.callbacksRegistered = false;
        com.tencent.ysdk.shell.ModuleRegistry.instance = null;
        com.tencent.ysdk.shell.UserManager.getInstance().logout();
        Robolectric.setupContentProvider(com.tencent.ysdk.framework.YSDKInitProvider.class);
        game = Robolectric.buildActivity(Activity.class).setup();
        activity = game.get();
    }

    @Override
    protected void after() {
        server.stop();
        ysdk.stop();
    }

    /** The game's start: init, then agreeing on the protocol page that init opens. */
    public Result initAndAgree() {
        Result result = new Result();
        sdk.init(activity, result);
        idle();
        agreeOnProtocolPage();
        pointYsdkAtItsServer();
        return result;
    }

    /** The YSDK settings (assets/ysdkconf.ini) name the back-end; here it is the stand-in on a free port. */
    private void pointYsdkAtItsServer() {
        try {
            com.tencent.ysdk.shell.ConfigManager2.getString("YSDK_URL", "");
            java.lang.reflect.Field values = com.tencent.ysdk.shell.ConfigManager.class.getDeclaredField("values");
            values.setAccessible(true);
            ((java.util.Properties) values.get(com.tencent.ysdk.shell.ConfigManager.getInstance())).setProperty("YSDK_URL", ysdk.getUrl());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The protocol page over the game: the user agrees, and the page goes as on the device (the game resumes, the page is destroyed). */
    public void agreeOnProtocolPage() {
        game.pause();
        ActivityController<BSGameProtocolH5Activity> page = Robolectric.buildActivity(
                BSGameProtocolH5Activity.class, shadowOf(activity).getNextStartedActivity()).setup();
        page.get().findViewById(R.id.bsgame_privacy_protocol).performClick();
        page.pause();
        game.resume();
        page.stop().destroy();
        idle();
    }

    /** The game's QQ login: init, then login type 1 answered on the QQ sign-in page; waits for the UO result. */
    public Users loginQq() throws Exception {
        Users users = new Users();
        sdk.setUserListener(users);
        initAndAgree();
        signInQq(users);
        return users;
    }

    /** Login type 1 answered on the QQ sign-in page; waits for the UO result. */
    public void signInQq(Users users) throws Exception {
        sdk.login(activity, 1);
        answerSignIn(com.tencent.connect.common.AssistActivity.class, users);
    }

    /** Authorizes on the platform's sign-in page that the login opened, and hands its result back as the game does. */
    public void answerSignIn(Class<? extends Activity> page, Users users) throws Exception {
        answerSignIn(page, users, true);
    }

    public void answerSignIn(Class<? extends Activity> page, Users users, boolean authorize) throws Exception {
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity signIn = Robolectric.buildActivity(page, request.intent).setup().get();
        if (authorize) {
            ((android.view.ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0).performClick();
        } else {
            signIn.finish();
        }
        sdk.onActivityResult(activity, request.requestCode, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        await(() -> !users.logins.isEmpty() || !users.failures.isEmpty()
                || activity.getFragmentManager().findFragmentByTag("CloseAccountWaitingDialogFragment") != null);
    }

    /** Runs the main looper until the condition holds (background YSDK work), at most 20 s. */
    public void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            idle();
            Thread.sleep(20);
        }
    }

    public void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Records what a CallbackListener receives. */
    public static class Result implements CallbackListener {
        public final List<Bundle> successes = new ArrayList<>();
        public final List<ObraTixError> failures = new ArrayList<>();

        @Override
        public void onSuccess(Bundle bundle) {
            successes.add(bundle);
        }

        @Override
        public void onFailed(ObraTixError error) {
            failures.add(error);
        }
    }

    /** Records what a UserListener receives. */
    public static class Users implements UserListener {
        public final List<User> logins = new ArrayList<>();
        public final List<ObraTixError> failures = new ArrayList<>();
        public int logouts;

        @Override
        public void onLoginSuccess(User user) {
            logins.add(user);
        }

        @Override
        public void onLoginFailed(ObraTixError error) {
            failures.add(error);
        }

        @Override
        public void onLogout() {
            logouts++;
        }
    }
}
