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
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import uoserver.UoServerStandIn;

/** A running UO server stand-in, the game's activity and a fresh GameSdkProxy; background tasks run inline. */
public class UoJobRule extends ExternalResource {
    public UoServerStandIn server;
    public Activity activity;
    public GameSdkProxy sdk;

    @Override
    protected void before() throws Throwable {
        server = new UoServerStandIn("local-appkey").start(0);
        Constants.setHttpList(server.base());
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        GameSdkProxy.clear();
        ProtocolObserver.getInstance().deleteObservers();
        sdk = GameSdkProxy.sharedInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The game's start: init, then agreeing on the protocol page that init opens. */
    public Result initAndAgree() {
        Result result = new Result();
        sdk.init(activity, result);
        idle();
        agreeOnProtocolPage();
        return result;
    }

    public void agreeOnProtocolPage() {
        Intent page = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(BSGameProtocolH5Activity.class, page).setup().get()
                .findViewById(R.id.bsgame_privacy_protocol).performClick();
        idle();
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
