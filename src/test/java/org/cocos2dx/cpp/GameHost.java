package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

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
import com.tencent.connect.common.AssistActivity;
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
        ConfigManager2.getString("YSDK_URL", "");
        ReflectionHelpers.<Properties>getField(ConfigManager.getInstance(), "values").setProperty("YSDK_URL", ysdk.getUrl());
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
        Intent launch = pm.getLaunchIntentForPackage(application.getPackageName());
        Class<AppActivity> launcher = (Class<AppActivity>) Class.forName(launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(launcher, launch).setup();
        app = controller.get();
        idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(BSGameProtocolH5Activity.class, page).setup().get()
                .findViewById(R.id.bsgame_privacy_protocol).performClick();
        idle();
        return this;
    }

    public void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The QQ app's consent page that sign-in opened: the user agrees (or goes back), and its result reaches the game. */
    public void answerQqSignIn(boolean agree) {
        Intent page = shadowOf(app).getNextStartedActivity();
        AssistActivity qq = Robolectric.buildActivity(AssistActivity.class, page).setup().get();
        if (agree) {
            ((ViewGroup) qq.findViewById(android.R.id.content)).getChildAt(0).performClick();
        } else {
            qq.finish();
        }
        shadowOf(app).receiveResult(page, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
        idle();
    }

    /** Signs in with QQ, as the game does. */
    public void login() {
        CommonSDK.login(1);
        idle();
        answerQqSignIn(true);
    }
}
