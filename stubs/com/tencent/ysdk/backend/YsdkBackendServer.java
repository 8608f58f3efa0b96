/*
 * Stand-in for the YSDK back-end server. It listens on 127.0.0.1 (the YSDK_URL setting of
 * ysdkconf.ini points the shell here) and answers the shell's requests from their parameters:
 * WeChat code exchange, guest accounts, anti-addiction play-time checks, QQ user info and
 * badge clearing. Every answer is JSON with "ret" (0 ok) and "msg".
 */
package com.tencent.ysdk.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class YsdkBackendServer {
    /** Play time per account and day after which the anti-addiction check answers a limit. */
    public long playTimeLimitSeconds = 3 * 3600;
    /** When on, accounts without a real-name registration are refused at game start (3101). */
    public boolean requireRealName;
    /** Open ids whose real-name registration is on file. */
    public final Set<String> realNameRegistered = new HashSet<>();

    private final HttpServer server;
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, Long> playSeconds = new HashMap<>();

    /** Port 0 takes a free port. */
    public YsdkBackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
    }

    public YsdkBackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void respond(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parse(read(exchange.getRequestBody())));
        }
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), params);
        } catch (Exception e) {
            answer = error(-1, String.valueOf(e));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized JSONObject answer(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/auth/wx_check_code":
                return wxCheckCode(p);
            case "/auth/guest_login":
                return guestLogin(p);
            case "/antiaddiction/report":
                return antiAddictionReport(p);
            case "/antiaddiction/report_execute":
                return p.containsKey("openid") ? ok() : error(3100, "not logged in");
            case "/relation/qq_userinfo":
                return qqUserInfo(p);
            case "/msg/clean_badges":
                return ok();
            default:
                return error(404, "no such interface: " + path);
        }
    }

    /** A code is "account.nonce" from the WeChat app, good once. */
    private JSONObject wxCheckCode(Map<String, String> p) throws Exception {
        String code = p.get("code");
        String appId = p.get("appid");
        int dot = code == null ? -1 : code.indexOf('.');
        if (dot <= 0 || appId == null || appId.isEmpty()) {
            return error(2004, "bad code or appid");
        }
        if (!usedCodes.add(code)) {
            return error(2004, "code already used");
        }
        String openId = md5(appId + ":" + code.substring(0, dot)).toUpperCase();
        return ok().put("openid", openId)
                .put("access_token", randomHex())
                .put("refresh_token", randomHex())
                .put("expires_in", 7200)
                .put("nick_name", "wx_" + openId.substring(0, 6))
                .put("pf", "desktop_m_wx-" + appId + "-android")
                .put("pfkey", md5(openId + appId));
    }

    private JSONObject guestLogin(Map<String, String> p) throws Exception {
        String device = p.get("guestid");
        String appId = p.get("appid");
        if (device == null || device.isEmpty() || appId == null || appId.isEmpty()) {
            return error(1002, "guestid and appid are required");
        }
        String openId = "G_" + md5(appId + ":" + device).toUpperCase();
        return ok().put("openid", openId)
                .put("access_token", randomHex())
                .put("pay_token", randomHex())
                .put("nick_name", "guest_" + openId.substring(2, 8))
                .put("pf", "desktop_m_guest-" + appId + "-android")
                .put("pfkey", md5(openId + appId));
    }

    /**
     * Adds the reported seconds to the account's play time; past the limit the answer carries an
     * instruction. Guests (platform 7) get the guest rule, which ends the game.
     */
    private JSONObject antiAddictionReport(Map<String, String> p) throws Exception {
        String openId = p.get("openid");
        if (openId == null || openId.isEmpty()) {
            return error(3100, "not logged in");
        }
        if (requireRealName && "start".equals(p.get("event")) && !realNameRegistered.contains(openId)) {
            return error(3101, "real-name registration required");
        }
        long seconds = playSeconds.containsKey(openId) ? playSeconds.get(openId) : 0;
        seconds += Math.max(0, Long.parseLong(valueOr(p.get("duration"), "0")));
        playSeconds.put(openId, seconds);
        JSONObject answer = ok().put("play_seconds", seconds);
        if (seconds >= playTimeLimitSeconds) {
            boolean guest = "7".equals(p.get("platform"));
            answer.put("instruction", new JSONObject()
                    .put("type", 2)
                    .put("modal", 1)
                    .put("rule_family", guest ? "xg_guset" : "time_limit")
                    .put("title", "健康游戏提醒")
                    .put("msg", "您今日已游戏" + seconds / 60 + "分钟，已达到上限" + playTimeLimitSeconds / 60 + "分钟，请注意休息。")
                    .put("url", ""));
        }
        return answer;
    }

    private JSONObject qqUserInfo(Map<String, String> p) throws Exception {
        String openId = p.get("openid");
        if (openId == null || openId.isEmpty()) {
            return error(3100, "openid is required");
        }
        JSONObject person = new JSONObject()
                .put("nickName", "QQ_" + openId.substring(0, Math.min(6, openId.length())))
                .put("openId", openId)
                .put("gender", "")
                .put("pictureSmall", "").put("pictureMiddle", "").put("pictureLarge", "")
                .put("country", "").put("province", "").put("city", "");
        return ok().put("lists", new JSONArray().put(person));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ret", 0).put("msg", "success");
    }

    private static JSONObject error(int ret, String msg) {
        try {
            return new JSONObject().put("ret", ret).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String valueOr(String value, String def) {
        return value == null || value.isEmpty() ? def : value;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String randomHex() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
