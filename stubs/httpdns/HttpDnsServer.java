/*
 * Stand-in for the HTTP DNS service that DnsResolver asks (its fixed addresses are never called):
 * an HTTP server on 127.0.0.1 answering GET /d?dn=<host>&ttl=1 with "ip1;ip2,<ttl seconds>",
 * resolved through this machine's resolver; an unknown host gets 404.
 */
package httpdns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class HttpDnsServer {
    private final HttpServer server;
    private final int ttlSeconds;

    public HttpDnsServer(int ttlSeconds) throws IOException {
        this.ttlSeconds = ttlSeconds;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/d", this::answer);
        server.start();
    }

    /** host:port to put in the YSDK_HTTPDNS_SERVER setting. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String host = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("dn=")) {
                host = pair.substring(3);
            }
        }
        StringBuilder ips = new StringBuilder();
        try {
            for (InetAddress a : InetAddress.getAllByName(host)) {
                if (a instanceof Inet4Address) {
                    ips.append(ips.length() == 0 ? "" : ";").append(a.getHostAddress());
                }
            }
        } catch (Exception ignored) {
        }
        byte[] body = (ips.length() == 0 ? "" : ips + "," + ttlSeconds).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
