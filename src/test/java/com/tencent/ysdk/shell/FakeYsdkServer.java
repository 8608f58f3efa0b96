/*
 * Runs a JDK HttpServer on a free loopback port, records each request as an android Uri and
 * answers with the JSON that the route for its path builds. The constructor also sets the
 * framework application and writes the server's URL into the YSDK_URL property, so a test only
 * constructs it, fills routes and closes it. await pumps the main looper so that work posted there
 * from responses gets processed.
 */
package com.tencent.ysdk.shell;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Test side of the YSDK back-end on 127.0.0.1: each path answers with the JSON its handler
 * builds from the request's query; the shell's YSDK_URL is pointed at it.
 */
class FakeYsdkServer implements AutoCloseable {
    /**
     * Routes match the exact request path and may be added after construction.
     */
    final Map<String, Function<Uri, String>> routes = new ConcurrentHashMap<>();
    /**
     * Concurrent collections, because the server thread appends while the test thread reads.
     */
    final List<Uri> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    FakeYsdkServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            // A POST body is treated as the query, so both forms are read with getQueryParameter.
            if ("POST".equals(exchange.getRequestMethod())) {
                query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            }
            Uri uri = Uri.parse(url() + exchange.getRequestURI().getPath() + "?" + query);
            requests.add(uri);
            Function<Uri, String> route = routes.get(exchange.getRequestURI().getPath());
            // An unrouted path still gets HTTP 200, with ret 404 in the body.
            byte[] body = (route == null ? "{\"ret\":404}" : route.apply(uri)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        FrameworkContext.getInstance().setApplication(RuntimeEnvironment.getApplication());
        ConfigManager2.getString("YSDK_URL", "");
        ConfigManager.getInstance().values.setProperty("YSDK_URL", url());
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of idle plus a 20 ms sleep bound the wait at about 20 s; a timeout simply
        // returns, and the caller's later assertions fail.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
