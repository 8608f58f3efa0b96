/*
 * Stand-in for the UO game-SDK server (the /api/client/* and /api/device/update endpoints that
 * ObraTixProxyApi calls, the game-info GET, the hot config and BSCollectApi's data collection),
 * which can't be had. It listens on 127.0.0.1 only and keeps its state in memory. Answers are
 * computed from the request and from what earlier requests stored; bad or unknown input gets
 * {"code":N,"message":...}. Billing answers unpaid: a user's coin balance starts at 0 and nothing
 * here credits it, so an order is paid only when a balance covers it.
 * Start: new UoServerStandIn(appkey).start(port), then Constants.setHttpList(server.base()), or
 * pointSettingsHere() before the app starts.
 */
package uoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UoServerStandIn {
    public static final long CLOSE_WAIT_MS = 7L * 24 * 3600 * 1000;

    /** A user bound to one channel open id. */
    public static class Account {
        public String uid, openId, token;
        public long applyTime = -1, closeTime;
        public String voucherNo;
        public final Map<String, String> roles = new LinkedHashMap<>();
        public String zone;
    }

    /** An order created by add.pay.order or add.tencent.order; status 1 created, 2 paid. */
    public static class Order {
        public String orderNo, uid, openId, productId, outTradeNo;
        public int amount, status = 1;
        public long created;
    }

    private final String appkey;
    private HttpServer server;
    private int seq;
    public final Map<String, Account> accounts = new HashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Coins per open id (unpaid: 0 until something credits them). */
    public final Map<String, Integer> balances = new HashMap<>();
    public final Map<String, String> devices = new HashMap<>();
    public final List<String> events = new ArrayList<>();
    /** What the config endpoint hands out. */
    public String configHttp = "", configYsdk = "", antiAddictContent = "";

    /** appkey: when non-empty, every signed form must carry the right sign. */
    public UoServerStandIn(String appkey) {
        this.appkey = appkey;
    }

    public UoServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's host settings (read when Constants and BSCollectApi load) at this server. */
    public UoServerStandIn pointSettingsHere() {
        for (String key : new String[]{"uo.http_list", "uo.collect_url", "uo.hot_config_url"}) {
            System.setProperty(key, base());
        }
        return this;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> form = parse(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            form.putAll(parse(new String(raw, StandardCharsets.UTF_8)));
            String path = ex.getRequestURI().getPath();
            Object answer;
            synchronized (this) {
                answer = answer(path, form, ex.getRequestMethod());
            }
            if (answer == null) {
                status = 404;
                answer = error(404, "unknown endpoint " + path);
            }
            body = answer.toString();
        } catch (Exception e) {
            status = 500;
            body = "{\"code\":500,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String path, Map<String, String> f, String method) throws Exception {
        if (path.equals("/privacy")) {
            return "<html><body><h3>隐私政策</h3><p>本地服务提供的隐私政策页面。</p></body></html>";
        }
        if (path.equals("/gamesdk/uoSdkHotConfig.json")) {
            return new JSONObject().put("trackConfig", "{\"baseCmptConfigNew\":{\"trackData\":{\"logState\":\"1\"}}}")
                    .put("obtainOwnedPurchases", "0");
        }
        if (path.startsWith("/gameinfo/")) {
            events.add("gameinfo:" + path.substring(10));
            return ok();
        }
        if (path.equals("/")) {
            if (empty(f.get("actionname"))) {
                return error(400001, "缺少actionname");
            }
            events.add("collect:" + f.get("actionname"));
            return ok();
        }
        if (path.equals("/api/device/update")) {
            if (empty(f.get("bd_info"))) {
                return error(400001, "缺少bd_info");
            }
            devices.put(f.get("udid"), f.get("bd_info"));
            return ok();
        }
        if (!path.startsWith("/api/client/")) {
            return null;
        }
        if (!"POST".equals(method) || empty(f.get("app_id"))) {
            return error(400001, "缺少app_id");
        }
        if (!empty(appkey) && !sign(f).equals(f.get("sign"))) {
            return error(100002, "签名错误");
        }
        switch (path.substring(12)) {
            case "privacy.url":
                return ok().put("privacy_url", base() + "/privacy").put("agreement_version", 1)
                        .put("privacy_url_switch", 1).put("user_url_switch", 1).put("privacy_pop_switch", 1)
                        .put("user_pop_switch", 1).put("reminder_pop_switch", 1).put("uo_push_setting", 0);
            case "activate":
            case "channel/activate":
                events.add(path.substring(12) + ":" + f.get("udid"));
                return ok();
            case "config":
                return ok().put("config_http", configHttp).put("config_ysdk", configYsdk)
                        .put("antiAddictContent", antiAddictContent);
            case "bind.session":
                return bindSession(f);
            case "samsung.login.params":
                return ok().put("login_params", "appid=" + f.get("samsung_appid") + "&package=" + f.get("package_name"))
                        .put("c_time", System.currentTimeMillis() / 1000);
            case "add.pay.order":
            case "add.tencent.order":
                return addOrder(f, path.endsWith("tencent.order"));
            case "query.pay.order": {
                Order o = orders.get(f.get("order_no"));
                return o == null ? error(404001, "订单不存在") : ok().put("order_no", o.orderNo).put("order_status", o.status);
            }
            case "tencent.pay.m":
                return consume(f);
            case "tencent.balance.m":
                return ok().put("balance", balance(f.get("openid")));
            case "tencent.present.m":
                return error(1018, "赠送未开通").put("balance", balance(f.get("openid")));
            case "pay/hms/callback":
                return orders.containsKey(f.get("bili_order_no")) ? ok() : error(404001, "订单不存在");
            case "purchase/resume":
                return history(f);
            case "createrole":
            case "notify.zone": {
                Account a = byUid(f.get("user_id"));
                if (a == null || empty(f.get("role_id")) || empty(f.get("server_id"))) {
                    return error(400002, "角色信息不完整");
                }
                a.roles.put(f.get("role_id"), f.containsKey("role") ? f.get("role") : f.get("role_name"));
                if (path.endsWith("zone")) {
                    a.zone = f.get("server_id");
                }
                return ok();
            }
            case "account/close/init":
            case "account/close/apply":
            case "account/close/cancel":
                return close(path.substring(26), f);
            default:
                return null;
        }
    }

    private JSONObject bindSession(Map<String, String> f) throws Exception {
        String openId = f.get("channel_user_id");
        if (empty(openId)) {
            return error(400003, "缺少channel_user_id");
        }
        String key = f.get("app_id") + ":" + openId;
        Account a = accounts.get(key);
        if (a == null) {
            a = new Account();
            a.uid = String.valueOf(10000 + accounts.size() + 1);
            a.openId = openId;
            a.token = "T" + a.uid + "-" + Long.toHexString(System.nanoTime());
            accounts.put(key, a);
        }
        long now = System.currentTimeMillis();
        if (a.applyTime >= 0 && a.closeTime <= now) {
            return error(500100, "账号已注销");
        }
        if (a.applyTime >= 0) {
            return error(500101, "账号注销申请中").put("user_token", a.token).put("account_close_info", new JSONObject()
                    .put("apply_time", a.applyTime).put("close_time", a.closeTime).put("server_time", now)
                    .put("tips", "账号将于冷静期结束后注销"));
        }
        return ok().put("user_id", a.uid).put("channel_user_id", openId).put("session_id", "S" + (++seq))
                .put("channel_id", f.get("channel_id")).put("user_token", a.token).put("age", 18).put("auth_stats", 1);
    }

    private JSONObject addOrder(Map<String, String> f, boolean tencent) throws Exception {
        Account a = byUid(f.get("user_id"));
        if (a == null) {
            return error(400004, "用户不存在");
        }
        int amount;
        try {
            amount = Integer.parseInt(f.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0 || (empty(f.get("out_trade_no")) && empty(f.get("product_id")))) {
            return error(400005, "订单参数错误");
        }
        Order o = new Order();
        o.orderNo = "BS" + (++seq);
        o.uid = a.uid;
        o.openId = empty(f.get("openid")) ? a.openId : f.get("openid");
        o.productId = f.get("product_id");
        o.outTradeNo = f.get("out_trade_no");
        o.amount = amount;
        o.created = System.currentTimeMillis();
        orders.put(o.orderNo, o);
        JSONObject r = ok().put("order_no", o.orderNo).put("amount", String.valueOf(amount))
                .put("notify_url", f.get("notify_cp_url")).put("remark", f.get("remark"))
                .put("create_timestamp", String.valueOf(o.created / 1000))
                .put("channel_sign", "/v3/r/mpay/buy_goods_m?order_no=" + o.orderNo + "&amt=" + amount);
        if (f.containsKey("subject")) {
            r.put("subject", f.get("subject"));
        }
        if (tencent) {
            // The tencent route settles at once when the user's coins cover the order.
            return r.put("result", pay(o, amount / 100) ? 0 : 1);
        }
        return r.put("ysdk_type", empty(o.productId) ? "coin" : "goods").put("result", 1);
    }

    private JSONObject consume(Map<String, String> f) throws Exception {
        int amt = Integer.parseInt(f.get("amt"));
        Order o = orders.get(f.get("order_no"));
        if (f.containsKey("order_no") && o == null) {
            return error(404001, "订单不存在");
        }
        if (o == null) {
            o = new Order();
            o.openId = f.get("openid");
        }
        if (!pay(o, amt)) {
            return error(1004, "余额不足").put("result", 1004);
        }
        return ok().put("result", 0).put("balance", balance(o.openId));
    }

    private boolean pay(Order o, int coins) {
        if (o.status == 2) {
            return true;
        }
        int have = balance(o.openId);
        if (have < coins) {
            return false;
        }
        balances.put(o.openId, have - coins);
        o.status = 2;
        return true;
    }

    private JSONObject history(Map<String, String> f) throws Exception {
        Account a = byUid(f.get("user_id"));
        if (a == null) {
            return error(400004, "用户不存在");
        }
        int max = Math.max(1, Integer.parseInt(f.get("max_results")));
        int from = empty(f.get("page_token")) ? 0 : Integer.parseInt(f.get("page_token"));
        int days = Integer.parseInt(f.get("query_period"));
        long since = days > 0 ? System.currentTimeMillis() - days * 24L * 3600 * 1000 : 0;
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.uid.equals(a.uid) && o.created >= since) {
                mine.add(o);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(mine.size(), from + max); i++) {
            Order o = mine.get(i);
            list.put(new JSONObject().put("product_id", o.productId == null ? "" : o.productId).put("order_no", o.orderNo)
                    .put("quantity", 1).put("purchase_date", new java.sql.Timestamp(o.created).toString()));
        }
        boolean more = from + max < mine.size();
        return ok().put("data", new JSONObject().put("page_token", more ? String.valueOf(from + max) : "")
                .put("has_next_page", more).put("purchase_histories", list));
    }

    private JSONObject close(String step, Map<String, String> f) throws Exception {
        Account a = null;
        for (Account each : accounts.values()) {
            if (each.token.equals(f.get("user_token"))) {
                a = each;
            }
        }
        if (a == null) {
            return error(401001, "登录态无效");
        }
        boolean pending = a.applyTime >= 0;
        switch (step) {
            case "init":
                return ok().put("data", new JSONObject().put("tips", pending
                        ? "账号注销申请中，可撤销" : "注销后账号数据将无法恢复，提交后有7天冷静期"));
            case "apply":
                if (!pending) {
                    a.applyTime = System.currentTimeMillis();
                    a.closeTime = a.applyTime + CLOSE_WAIT_MS;
                    a.voucherNo = "V" + (++seq);
                }
                return ok().put("data", new JSONObject().put("close_time", a.closeTime)
                        .put("voucher_no", a.voucherNo).put("tips", "已提交注销申请"));
            default:
                if (!pending) {
                    return error(400006, "没有待撤销的注销申请").put("data", new JSONObject().put("success", false));
                }
                a.applyTime = -1;
                return ok().put("data", new JSONObject().put("success", true));
        }
    }

    private Account byUid(String uid) {
        for (Account a : accounts.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    private int balance(String openId) {
        Integer b = balances.get(openId);
        return b == null ? 0 : b;
    }

    /** md5(values sorted by key, empty ones and the excluded keys left out, + appkey), in hex. */
    private String sign(Map<String, String> f) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(f).entrySet()) {
            String k = e.getKey().toLowerCase();
            if (!empty(e.getValue()) && !k.equals("sign") && !k.equals("token") && !k.equals("item_name")
                    && !k.equals("item_desc") && !k.equals("feign_sign")) {
                sb.append(e.getValue());
            }
        }
        byte[] d = MessageDigest.getInstance("MD5").digest((sb + appkey).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : d) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 0);
    }

    private static JSONObject error(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
