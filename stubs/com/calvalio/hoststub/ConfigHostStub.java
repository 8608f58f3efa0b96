/*
 * Stand-in for the SDK's remote config and file hosts (feature flags, patch config and patch files,
 * network-probe config), which can't be had: a small HTTP server on 127.0.0.1 that answers GET and POST of
 * /a/b with the file root/a/b (404 when there is none). The code reaches it through the settings that
 * replace those hosts (system properties featureflag.base.url, cobbler.config.url, networkprobe.config.domain).
 */
package com.calvalio.hoststub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ConfigHostStub implements AutoCloseable {
    private final HttpServer server;

    public ConfigHostStub(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
            byte[] body = inside && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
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

    /**
     * http://127.0.0.1:port, with no trailing slash.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
