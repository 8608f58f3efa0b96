package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.connect.common.AssistActivity;
import com.tencent.midas.proxyactivity.APMidasPayProxyActivity;
import com.tencent.mm.WXAuthActivity;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric (the host here), run by the README's start command, not by the test suite:
 * launches the launcher activity from the manifest, as the device would, with the server stand-ins on this machine.
 * Then it plays the native game: each call of -Dcalls (e.g. -Dcalls="login(1);sdkChooseServer(7,Alice,3,s1,S1,,0,1700000000);pay(600,gems,1,o1,gems,cb);logout()")
 * goes to the CommonSDK static entry point of that name, and each callback to the game is printed. A QQ or WeChat
 * sign-in page that a call opens is agreed to, as its user would; billing's pay page is left (nothing can be paid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCBSGameSdkCallBack.class, ShadowEventDispatcherUtil.class})
public class AppRun {
    private static final java.util.List<String> SIGN_IN_PAGES = Arrays.asList(
            AssistActivity.class.getName(), WXAuthActivity.class.getName());

    @Test
    public void run() throws Exception {
        ShadowCBSGameSdkCallBack.listener = c -> System.out.println("callback " + c[0] + " " + c[1] + " " + c[2]);
        GameHost host = new GameHost().start();
        System.out.println("started " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", resumed " + host.app.getClass().getName());
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.trim().isEmpty()) continue;
            String name = call.substring(0, call.indexOf('(')).trim();
            String inner = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')'));
            String[] args = inner.isEmpty() ? new String[0] : inner.split(",", -1);
            Method method = null;
            for (Method m : CommonSDK.class.getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length
                        && java.lang.reflect.Modifier.isStatic(m.getModifiers())) method = m;
            }
            if (method == null) {
                System.out.println("no entry point " + name + " with " + args.length + " arguments");
                continue;
            }
            Object[] values = new Object[args.length];
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < args.length; i++) values[i] = value(types[i], args[i].trim());
            System.out.println("call " + name + Arrays.toString(values));
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            Object result = method.invoke(null, values);
            host.idle();
            Intent page = shadowOf(host.app).peekNextStartedActivity();
            if (page != null && SIGN_IN_PAGES.contains(page.getComponent().getClassName())) {
                host.answerSignIn(true);
            } else if (page != null && APMidasPayProxyActivity.class.getName().equals(page.getComponent().getClassName())) {
                host.leavePayPage();
            }
            if (method.getReturnType() != void.class) System.out.println("return " + result);
            if (ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast() != toast) {
                System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private static Object value(Class<?> type, String text) {
        if (type == int.class) return Integer.parseInt(text);
        if (type == double.class) return Double.parseDouble(text);
        if (type == boolean.class) return Boolean.parseBoolean(text);
        return text;
    }
}
