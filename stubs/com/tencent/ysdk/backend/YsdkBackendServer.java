/*
 * Stand-in for the YSDK back-end server. It listens on 127.0.0.1 (the YSDK_URL setting of
 * ysdkconf.ini points the shell here) and answers the shell's requests from their parameters:
 * WeChat code exchange, guest accounts, anti-addiction play-time checks, QQ user info, badge
 * clearing, message lists (messages, tips, pay pop-ups) and the member credit. Every answer is JSON
 * with "ret" (0 ok) and "msg", but for the two pages the shell's dialogs load: the captcha
 * (/captcha), whose button hands a ticket issued here to the dialog's verify interface, and the
 * carrier agreement (/phone/agreement?type=).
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class YsdkBackendServer {
    /** Play time per account and day after which the anti-addiction check answers a limit. */
    public long playTimeLimitSeconds = 3 * 3600;
    /** When on, accounts without a real-name registration are refused at sign-in and game start (3101). */
    public boolean requireRealName;
    /** Open ids whose real-name registration is on file. */
    public final Set<String> realNameRegistered = new HashSet<>();

    /** Message-box items; one with "openid" or "scene" goes only to that user or scene. */
    public final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    /** The floating icon's config: "menu" (items) and "default_icon". */
    public JSONObject iconConfig = new JSONObject();
    /** The immersive icon's features. */
    public JSONArray features = new JSONArray();
    /** The number of this device's SIM as the carrier gateway knows it. */
    public String phoneNumber = "13800138000";
    /**
     * The message list's tips (data_v2, the first that fits goes) and pay pop-ups (pay_data, the
     * first that fits goes); "openid" or "scene" limit them as for messages.
     */
    public final List<JSONObject> tips = new CopyOnWriteArrayList<>();
    public final List<JSONObject> payPopups = new CopyOnWriteArrayList<>();
    /** Open ids holding the member credit. */
    public final Set<String> members = new HashSet<>();

    private final HttpServer server;
    private final Map<String, String> gatewayTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> coupons = new HashSet<>();
    private final Map<String, Long> activeSeconds = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, Long> playSeconds = new HashMap<>();
    private final Set<String> captchaTickets = new HashSet<>();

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
        String page = page(exchange.getRequestURI().getPath(), params);
        if (page != null) {
            byte[] html = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, html.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(html);
            }
            return;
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
            case "/msg/get_msg_list":
                return msgList(p);
            case "/icon/get_icon_config":
                return copyInto(ok(), iconConfig);
            case "/icon/get_feature_list":
                return ok().put("data", features);
            case "/icon/privilege/get_privilege_info":
                return ok().put("data", new JSONArray());
            case "/ad/getadinfo":
                return ok().put("data", new JSONObject());
            case "/bus/get_micro_download_qrcode":
                return ok().put("data", new JSONObject().put("qrcode_url", getUrl() + "/qrcode?appid=" + valueOr(p.get("appid"), "")));
            case "/login/report_game_active_duration":
                return activeDuration(p);
            case "/phone/gw_url":
                return ok().put("msg_id", randomHex())
                        .put("gw_urls", new JSONArray().put(new JSONObject().put("url", getUrl() + "/gw").put("channel", "cm")))
                        .put("token_list", new JSONArray().put(getUrl() + "/gw/token"));
            case "/gw/token":
                String token = randomHex();
                gatewayTokens.put(token, phoneNumber);
                return ok().put("token", token);
            case "/phone/auth":
                return phoneAuth(p);
            case "/phone/login":
                return phoneLogin(p);
            case "/phone/send_sms":
                return sendSms(p);
            case "/phone/check_sms_code":
                return checkSmsCode(p);
            case "/pay/encode":
                return payEncode(p);
            case "/msg/credit":
                return credit(p);
            case "/msg/recv_pay_page_coupon":
                String key = p.get("openid") + ":" + p.get("popup_conf_id");
                return coupons.add(key) ? ok().put("msg", "coupon received") : error(1, "coupon already received");
            default:
                return error(404, "no such interface: " + path);
        }
    }

    /** The HTML pages; null for the JSON interfaces. Each captcha page carries a new ticket, good once. */
    synchronized String page(String path, Map<String, String> p) {
        switch (path) {
            case "/captcha":
                String ticket = randomHex();
                captchaTickets.add(ticket);
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>安全验证</title></head><body>"
                        + "<p>请点击下方按钮完成验证</p><button id=\"verify\" onclick=\"YSDKCaptcha.verifyResult(0, '"
                        + ticket + "', 0, '')\">完成验证</button></body></html>";
            case "/phone/agreement":
                String type = valueOr(p.get("type"), "");
                String name = "1".equals(type) ? "中国移动认证服务条款" : "2".equals(type) ? "联通统一认证服务条款" : "天翼账号服务与隐私协议";
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
                        + name + "</h1><p>本机号码一键登录由运营商认证本机号码，认证时运营商获取本机号码并告知本应用。</p></body></html>";
            default:
                return null;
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
        if (requireRealName && ("start".equals(p.get("event")) || "login".equals(p.get("event")))
                && !realNameRegistered.contains(openId)) {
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
        return ok().put("data", new JSONObject()
                .put("nickname", "QQ_" + openId.substring(0, Math.min(6, openId.length())))
                .put("figureurl", getUrl() + "/avatar/" + openId));
    }

    private JSONObject msgList(Map<String, String> p) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject message : messages) {
            if (matches(message.optString("openid"), p.get("openid")) && matches(message.optString("scene"), p.get("scene"))) {
                data.put(message);
            }
        }
        JSONObject answer = ok().put("data", data);
        for (JSONObject tip : tips) {
            if (matches(tip.optString("openid"), p.get("openid")) && matches(tip.optString("scene"), p.get("scene"))) {
                answer.put("data_v2", new JSONArray().put(tip));
                break;
            }
        }
        for (JSONObject pop : payPopups) {
            if (matches(pop.optString("openid"), p.get("openid")) && matches(pop.optString("scene"), p.get("scene"))) {
                answer.put("pay_data", pop);
                break;
            }
        }
        return answer;
    }

    private static boolean matches(String wanted, String given) {
        return wanted.isEmpty() || wanted.equals(given);
    }

    private static JSONObject copyInto(JSONObject answer, JSONObject content) throws JSONException {
        for (java.util.Iterator<String> it = content.keys(); it.hasNext(); ) {
            String key = it.next();
            answer.put(key, content.get(key));
        }
        return answer;
    }

    private JSONObject activeDuration(Map<String, String> p) throws Exception {
        String openId = p.get("openid");
        if (openId == null || openId.isEmpty()) {
            return error(3100, "openid is required");
        }
        long total = (activeSeconds.containsKey(openId) ? activeSeconds.get(openId) : 0)
                + Long.parseLong(valueOr(p.get("duration_secs"), "0"));
        activeSeconds.put(openId, total);
        return ok().put("total_secs", total);
    }

    private JSONObject phoneAuth(Map<String, String> p) throws Exception {
        String phone = gatewayTokens.get(p.get("token"));
        if (phone == null) {
            return error(1004, "unknown gateway token");
        }
        return ok().put("phone", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4))
                .put("provider", "中国移动")
                .put("agreement_type", 1);
    }

    private JSONObject phoneLogin(Map<String, String> p) throws Exception {
        String phone = gatewayTokens.remove(p.get("token"));
        if (phone == null) {
            return error(1004, "unknown gateway token");
        }
        return ok().put("openid", phoneOpenId(p, phone))
                .put("mobileData", new JSONObject().put("access_token", randomHex()).put("serial_number", randomHex()));
    }

    /** The code is "sent" to the phone: this server's log shows it. */
    private JSONObject sendSms(Map<String, String> p) throws Exception {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return error(1003, "bad phone number");
        }
        if (!captchaTickets.remove(valueOr(p.get("ticket"), ""))) {
            return error(1001, "captcha ticket missing, unknown or used");
        }
        String code = String.format("%06d", new SecureRandom().nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("YSDK back-end: SMS to " + phone + ": " + code);
        return ok();
    }

    private JSONObject checkSmsCode(Map<String, String> p) throws Exception {
        String phone = p.get("phone");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(p.get("code"))) {
            return error(1002, "wrong code");
        }
        smsCodes.remove(phone);
        return ok().put("openid", phoneOpenId(p, phone)).put("access_token", randomHex());
    }

    private static String phoneOpenId(Map<String, String> p, String phone) throws Exception {
        return "P_" + md5(valueOr(p.get("appid"), "") + ":" + phone).toUpperCase();
    }

    /** The pay request sealed for the app-store channel: Base64 of offer id and request. */
    private JSONObject payEncode(Map<String, String> p) throws Exception {
        String request = p.get("pay_request");
        if (request == null || request.isEmpty() || valueOr(p.get("offerid"), "").isEmpty()) {
            return error(4002, "pay_request and offerid are required");
        }
        String sealed = java.util.Base64.getEncoder().encodeToString(
                (p.get("offerid") + "|" + request).getBytes(StandardCharsets.UTF_8));
        return ok().put("pay_info", sealed);
    }

    /** Type 1 activates the user's member credit; type 3 authorizes its pay credit, for members only. */
    private JSONObject credit(Map<String, String> p) throws Exception {
        String openId = p.get("openid");
        if (openId == null || openId.isEmpty()) {
            return error(3100, "openid is required");
        }
        if ("1".equals(p.get("type"))) {
            members.add(openId);
        } else if (!"3".equals(p.get("type"))) {
            return error(4001, "unknown type: " + p.get("type"));
        }
        return members.contains(openId) ? ok() : error(1, "not a member");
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
