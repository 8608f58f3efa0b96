/*
 * Shared set-up for the shell's Robolectric tests. init drains the main looper and hands the
 * application to FrameworkContext, and mainActivity and startShell build a resumed activity for
 * the framework. login and notifyLogin push a login result through UserManager after detaching any
 * game listener. setConfig edits ConfigManager's Properties in place and remembers the first
 * original value per key. restoreConfig undoes those edits and reattaches the saved listener, so a
 * test that calls setConfig or notifyLogin should call restoreConfig when it ends. await polls the
 * main looper until a condition holds, and Server answers HTTP on the loopback address with fixed
 * bodies.
 */
package com.tencent.ysdk.shell;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Test set-up of the shell: framework context, settings, waiting, and a local HTTP server. */
final class ShellTestSupport {
    private ShellTestSupport() {
    }

    static void init() {
        // Runs anything already queued on the main looper before the application is registered.
        shadowOf(Looper.getMainLooper()).idle();
        FrameworkContext.getInstance().setApplication(RuntimeEnvironment.getApplication());
    }

    /** A resumed main activity, known to the framework as current. */
    static android.app.Activity mainActivity() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The activity's class is named as the main activity before it is reported as resumed.
        FrameworkContext.getInstance().setMainActivityName(activity.getClass().getName());
        FrameworkContext.getInstance().onActivityResumed(activity);
        return activity;
    }

    /** A resumed activity over the started SDK: YSDKApi.init(false), then start. */
    static android.app.Activity startShell() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FrameworkContext.getInstance().onActivityResumed(activity);
        com.tencent.ysdk.api.YSDKApi.init(false);
        com.tencent.ysdk.api.YSDKApi.start();
        return activity;
    }

    /** Loads the default modules once and tells them of a successful login. */
    static void login(String openId) {
        ModuleRegistry.getInstance().loadDefaultModules();
        com.tencent.ysdk.module.user.UserLoginRet ret = new com.tencent.ysdk.module.user.UserLoginRet();
        // ret 0 and flag 0 are the values the tests treat as a successful login.
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = com.tencent.ysdk.framework.common.ePlatform.QQ.val();
        ret.open_id = openId;
        notifyLogin(ret);
    }

    /**
     * The listener found on the first detach, held until restoreConfig puts it back.
     */
    private static Object gameListener;
    /**
     * Marks that gameListener holds the saved listener, so later detaches do not overwrite it.
     */
    private static boolean gameDetached;

    /** Keeps a game login listener that other tests left behind away until restoreConfig. */
    static void detachGame() {
        // Only the first detach reads the field. A second read would find the null set below and
        // lose the original listener.
        if (!gameDetached) {
            // Reads UserManager's private field by reflection, because the shown API only offers a
            // setter.
            gameListener = org.robolectric.util.ReflectionHelpers.getField(UserManager.getInstance(), "userListener");
            gameDetached = true;
        }
        // Cleared on every call, so a listener set since the last detach is dropped too.
        UserManager.getInstance().setUserListener(null);
    }

    static void notifyLogin(com.tencent.ysdk.module.user.UserLoginRet ret) {
        // Detaching first means the result reaches no listener left by another test.
        detachGame();
        UserManager.getInstance().notifyLoginResult(ret);
    }

    /**
     * Key to value from before the first setConfig of the run; a null value means the key was
     * absent.
     */
    private static final Map<String, String> savedConfig = new java.util.HashMap<>();

    /** Sets a ysdkconf.ini value until restoreConfig. */
    static void setConfig(String key, String value) {
        // The returned value is discarded; only the call itself matters before ConfigManager's
        // Properties are read.
        ConfigManager2.getString(key, "");
        java.util.Properties values = ConfigManager.getInstance().values;
        // Only the first change records the original. For example, with original "a", setting "b"
        // then "c" and then restoring gives "a" back.
        if (!savedConfig.containsKey(key)) {
            savedConfig.put(key, values.getProperty(key));
        }
        values.setProperty(key, value);
    }

    static void restoreConfig() {
        java.util.Properties values = ConfigManager.getInstance().values;
        for (Map.Entry<String, String> e : savedConfig.entrySet()) {
            // A key that was absent is removed, because Properties, being a Hashtable, rejects
            // null values.
            if (e.getValue() == null) {
                values.remove(e.getKey());
            } else {
                values.setProperty(e.getKey(), e.getValue());
            }
        }
        savedConfig.clear();
        // The flag is reset so the next detachGame captures the listener again.
        if (gameDetached) {
            UserManager.getInstance().setUserListener((com.tencent.ysdk.module.user.UserListener) gameListener);
            gameDetached = false;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20000 ms, and with a 20 ms sleep per round that is at most about a
        // thousand checks. The method returns false on timeout.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each check, so work posted to the main thread counts
            // toward the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Serves fixed bodies by path on 127.0.0.1 and records the queries it gets. */
    static final class Server {
        /**
         * Concurrent maps and lists are used because the handler runs on the server's threads
         * while the test fills and reads them.
         */
        final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
        /**
         * Each entry is "path?query"; a request without a query is recorded as "path?null".
         */
        final List<String> requests = new CopyOnWriteArrayList<>();
        private final HttpServer server;

        Server() throws IOException {
            // Port 0 lets the system pick a free port, and a backlog of 0 means the system
            // default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                requests.add(path + "?" + exchange.getRequestURI().getRawQuery());
                byte[] body = bodies.get(path);
                // A path with no body gets a 404 with response length -1, meaning no body;
                // otherwise it gets a 200 with the exact byte length.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            });
            server.start();
        }

        String url() {
            // Uses the port actually bound, since the constructor asked for any free one.
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }

        void stop() {
            server.stop(0);
        }
    }
}
