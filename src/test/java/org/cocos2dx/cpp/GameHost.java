package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.obratix.android.uo.Constants;
import com.obratix.android.uo.ProtocolObserver;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.imp.WGGameYSdkImp;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.tencent.midas.proxyactivity.APMidasPayProxyActivity;
import com.tencent.tmgp.meng.R;
import com.tencent.ysdk.backend.YsdkBackendServer;
import com.tencent.ysdk.shell.ConfigManager;
import com.tencent.ysdk.shell.ConfigManager2;
import com.tencent.ysdk.shell.framework.AppLifecycle;

import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import uoserver.UoServerStandIn;

/**
 * The device and the outside world the game runs in, for the tests and AppRun: the UO and YSDK server stand-ins
 * listening on this machine with the app's settings pointed at them, the app's content providers started as the
 * platform starts them, the launcher from the manifest resumed, and the SDK's protocol page agreed to.
 */
public class GameHost {
    // One of each per run, as some settings are read once per process.
    private static UoServerStandIn uoServer;
    private static YsdkBackendServer ysdkServer;
    public UoServerStandIn uo;
    public YsdkBackendServer ysdk;
    public ActivityController<AppActivity> controller;
    public AppActivity app;

    @SuppressWarnings("unchecked")
    public GameHost start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        if (uoServer == null) {
            uoServer = new UoServerStandIn(application.getString(R.string.appkey)).start(0).pointSettingsHere();
            ysdkServer = new YsdkBackendServer(0).start();
        }
        uo = uoServer;
        ysdk = ysdkServer;
        Constants.setHttpList(uo.base());
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // A fresh process for each start: the statics of the last one go.
        AppLifecycle.callbacksRegistered = false;
        AppLifecycle.firstActivityCreated = false;
        WGGameYSdkImp.isInit = false;
        CommonSDK.m_CommonSDK = null;
        GameSdkProxy.clear();
        ProtocolObserver.getInstance().deleteObservers();
        ShadowCBSGameSdkCallBack.calls.clear();

        PackageManager pm = application.getPackageManager();
        for (ProviderInfo p : pm.getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            application.getContentResolver().acquireContentProviderClient(p.authority).close();
        }
        // The providers gave the framework its context, so the settings load now; the back end is this machine's.
        ConfigManager2.getString("YSDK_URL", "");
        ReflectionHelpers.<Properties>getField(ConfigManager.getInstance(), "values").setProperty("YSDK_URL", ysdk.getUrl());
        Intent launch = pm.getLaunchIntentForPackage(application.getPackageName());
        Class<AppActivity> launcher = (Class<AppActivity>) Class.forName(launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(launcher, launch).setup();
        app = controller.get();
        idle();
        agreeOnProtocolPage();
        return this;
    }

    /** The protocol page the app opened over the game: the user agrees. */
    public void agreeOnProtocolPage() {
        ActivityController<BSGameProtocolH5Activity> page = open(BSGameProtocolH5Activity.class, shadowOf(app).getNextStartedActivity());
        page.get().findViewById(R.id.bsgame_privacy_protocol).performClick();
        close(page, null);
    }

    /** A page the app started over the game comes up, as on the device: the game pauses, the page resumes. */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent page) {
        controller.pause();
        return Robolectric.buildActivity(type, page).setup();
    }

    /** A finished page goes as on the device: it pauses, its result (if asked for) reaches the game, the game resumes, the page is destroyed. */
    private void close(ActivityController<? extends Activity> page, Intent request) {
        page.pause();
        if (request != null) {
            shadowOf(app).receiveResult(request, shadowOf(page.get()).getResultCode(), shadowOf(page.get()).getResultIntent());
        }
        controller.resume();
        page.stop().destroy();
        idle();
    }

    public void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The sign-in page (the QQ or WeChat app's) that a login opened: the user agrees (or goes back), and its result reaches the game. */
    @SuppressWarnings("unchecked")
    public void answerSignIn(boolean agree) throws Exception {
        int callbacks = ShadowCBSGameSdkCallBack.calls.size();
        int fragments = app.getFragmentManager().getFragments().size();
        Intent request = shadowOf(app).getNextStartedActivity();
        ActivityController<? extends Activity> page = open((Class<Activity>) Class.forName(request.getComponent().getClassName()), request);
        if (agree) {
            ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        } else {
            page.get().finish();
        }
        close(page, request);
        // The sign-in goes on with the back end's answer in the background: wait (at most 20 s) for the game to
        // hear of it, or for a dialog it opens.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && fragments == app.getFragmentManager().getFragments().size(); Thread.sleep(20)) {
            idle();
            for (Object[] call : ShadowCBSGameSdkCallBack.calls.subList(callbacks, ShadowCBSGameSdkCallBack.calls.size())) {
                if ("Login".equals(call[0])) return;
            }
        }
    }

    /** Billing's pay page that a pay opened: the user goes back from it (nothing can be paid here). */
    public void leavePayPage() {
        ActivityController<APMidasPayProxyActivity> page = open(APMidasPayProxyActivity.class, shadowOf(app).getNextStartedActivity());
        page.get().onBackPressed();
        close(page, null);
    }

    /** Signs in with QQ, as the game does. */
    public void login() throws Exception {
        CommonSDK.login(1);
        idle();
        answerSignIn(true);
    }
}
