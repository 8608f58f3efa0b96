/*
 * Collects usage statistics for the game SDK and sends each event as an HTTP GET request. The
 * constructor fills one synchronized list of name-value pairs with app, device, carrier and
 * network data, which getNetStatus works out first. Each event method appends its own pairs plus
 * an actionname, then calls doPostParams; that method builds the query string with generateUrl on
 * an AsyncTask background thread and logs the response. Pairs are appended and never removed, so
 * each request from an instance carries every pair added to it so far. Network and encoding
 * failures are caught and dropped.
 */
package com.obratix.android.uo.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.buvid.HwIdHelper;
import com.base.commonlib.buvid.PersistEnv;
import com.base.commonlib.buvid.SPUtils;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.utils.DeviceInfo;
import com.obratix.android.uo.utils.FileUtils;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.UONetUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 数据收集
 * <p/>
 * 所有的逻辑在统计失败时都不可以导致程序异常
 */
public class BSCollectApi {

    /**
     * Passed to every PatchProxy.proxy call in this class and its anonymous tasks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Process-wide cache for getUdid: filled on the first call and reused by every later instance.
     */
    public static String udid;
    // 用户数据接口地址
    public static final String COLLECT_URL = System.getProperty("uo.collect_url", "https://stats.example");
    // cp
    public static final String MERCHANT_ID = "merchant_id";
    // 游戏id
    public static final String APP_ID = "app_id";
    // 用户id
    public static final String UID = "uid";
    // 标示设备唯一性
    public static final String UDID = "udid";
    /**
     * The constructor always sends "2" under this key.
     */
    public static final String TYPE = "type";
    // 客户端版本号
    public static final String VER = "ver";
    // 渠道号
    public static final String CHANNEL_ID = "channel_id";
    // 平台
    public static final String PLATFORM = "platform";
    // 1为gprs，2为edge,3为3G，4为wifi,5其他
    public static final String NET = "net";
    /**
     * Carries one of the CHINA_* codes below, or "5" when the carrier is not recognised.
     */
    public static final String OPERATORS = "operators";
    public static final String MODEL = "model";
    public static final String PF_VER = "pf_ver";
    public static final String SDK_VER = "sdk_ver";

    public static final String ACTIONNAME = "actionname";

    // channelId字段
    public static final String RES = "res";
    public static final String ACCOUNT = "account";
    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    // pay及单机支付字段
    public static final String USERNAME = "username";
    public static final String SUBJECT = "subject";
    public static final String ROLE = "role";

    public static final String GAME_MONEY = "game_money";
    public static final String TOTAL_FEE = "total_fee";
    public static final String OUT_TRADE_NO = "out_trade_no";
    public static final String OLD_BUVID = "old_buvid";
    public static final String CUR_BUVID = "cur_buvid";
    //创建角色
    public static final String SERVER_ID = "server_id";
    public static final String ROLE_ID = "role_id";
    public static final String ROLE_NAME = "role_name";
    public static final String LJCHANNEL_LABEL = "lengjing_channel_label";
    // 游戏区服
    public static final String SERVER_NAME = "server_name";
    public static final String GAME_ROLE_ID = "game_role_id";
    public static final String GAME_ROLE_NAME = "game_role_name";

    /**
     * Values sent under NET, chosen by getNetStatus from the active connection.
     */
    public static final String GPRS = "1";
    public static final String EDGE = "2";
    public static final String _3G = "3";
    public static final String WIFI = "4";
    public static final String OTHER_NET = "5";

    public static final String CHINA_MOBILE = "1";//表示移动
    public static final String CHINA_UNICOM = "2";//表示联通
    public static final String CHINA_TELCOM = "3";//表示电信

    /**
     * Defaults to "5", both for the carrier and for the network, and keeps it whenever
     * getNetStatus cannot find a match.
     */
    public String operator = OTHER_NET;
    public String net = OTHER_NET;
    /**
     * Stay empty when the device JSON lacks the key; generateUrl then leaves these pairs out of
     * the URL.
     */
    public String model = "";
    public String pf_ver = "";

    /**
     * Shared by the caller's thread and the AsyncTask threads; anyone iterating over it must hold
     * its lock, as generateUrl does.
     */
    public List<BasicNameValuePair> params;
    public Context context;
    /**
     * Created by getNetStatus, so it is set once the constructor returns.
     */
    public DeviceInfo deviceInfo;

    /**
     * serversId and uid go out as server_id and uid; empty strings are dropped by generateUrl, so
     * "" omits them from the URL.
     */
    public BSCollectApi(Context context, String serversId, String uid) {
        String cpId = BSGameInfo.getInstance().cpId;
        String appId = BSGameInfo.getInstance().appId;
        String channelId = BSGameInfo.getInstance().channelId;
        String appVersion = getAppVersion(context);
        // This local hides the static field of the same name; the value comes from getUdid's
        // cache.
        String udid = getUdid(context);

        // Must be assigned before getNetStatus, which reads context to reach the connectivity
        // service and DeviceInfo.
        this.context = context;
        params = Collections.synchronizedList(new LinkedList<BasicNameValuePair>());
        // Has to run before the pairs below are added: they copy net, operator, model and pf_ver
        // as they stand at that moment, so calling it later would send the defaults.
        getNetStatus();
        params.add(new BasicNameValuePair(SERVER_ID, serversId));
        params.add(new BasicNameValuePair(MERCHANT_ID, cpId));
        params.add(new BasicNameValuePair(APP_ID, appId));
        params.add(new BasicNameValuePair(UID, uid));
        params.add(new BasicNameValuePair(UDID, udid));
        params.add(new BasicNameValuePair(TYPE, "2"));
        params.add(new BasicNameValuePair(VER, appVersion));
        params.add(new BasicNameValuePair(CHANNEL_ID, channelId));
        params.add(new BasicNameValuePair(PLATFORM, "3"));
        params.add(new BasicNameValuePair(NET, net));
        params.add(new BasicNameValuePair(OPERATORS, operator));
        params.add(new BasicNameValuePair(MODEL, model));
        params.add(new BasicNameValuePair(PF_VER, pf_ver));
        params.add(new BasicNameValuePair(SDK_VER, "3.3.9"));
        // The two buvid pairs are only added when SPUtils returns a non-null value.
        PersistEnv persistEnv = SPUtils.getBuvid(context);
        if (persistEnv != null) {
            params.add(new BasicNameValuePair(OLD_BUVID, persistEnv.oldBuvid));
            params.add(new BasicNameValuePair(CUR_BUVID, persistEnv.curBuvid));
        }
    }

    public static String getAppVersion(Context context) {
        // When PatchProxy reports isSupported, its result is returned in place of the body; every
        // method here begins this way.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2435, new Class[]{Context.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        PackageManager packageManager = context.getPackageManager();
        // Stays "" when the package is not found, and generateUrl then omits ver.
        String appVersion = "";

        try {
            appVersion = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
        }

        return appVersion;
    }

    private void getNetStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2436, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Each key is read in its own try block, so a missing ProvidersName, model or release key
        // leaves only that field at its default.
        deviceInfo = new DeviceInfo(context);
        JSONObject deviceInfoJson = deviceInfo.getDeviceInfo();
        // 获取运营商
        String provider = "UNKNOWN";

        try {
            provider = deviceInfoJson.getString("ProvidersName");
        } catch (Exception e) {
        }

        // Example: "CHINA_UNICOM" sets operator to "2"; any name other than the three listed
        // leaves it at "5".
        if (!provider.equals("UNKNOWN")) {
            if (provider.equals("CHINA_MOBILE")) {
                operator = CHINA_MOBILE;
            } else if (provider.equals("CHINA_UNICOM")) {
                operator = CHINA_UNICOM;
            } else if (provider.equals("CHINA_TELCOM")) {
                operator = CHINA_TELCOM;
            }
        }

        // 获取机型
        try {
            model = deviceInfoJson.getString("model");
        } catch (Exception e) {
        }

        // 获取系统版本
        try {
            pf_ver = deviceInfoJson.getString("release");
        } catch (Exception e) {
        }

        // Carrier, model and version are read before this check, so they are still filled when
        // there is no active connection; net stays "5" in that case.
        if (null == networkInfo || !networkInfo.isConnectedOrConnecting()) {
            return;
        }

        int netType = networkInfo.getType();

        // Subtypes not named below fall to the default and send "5"; LTE is one of them.
        if (netType == ConnectivityManager.TYPE_MOBILE) {
            int networkType = networkInfo.getSubtype();

            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    net = _3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    net = GPRS;
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    net = EDGE;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:// 当网络速度为3G时，触发以下代码。
                    net = _3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    net = _3G;
                    break;
                // Written as plain numbers; the trailing notes name the subtypes they match.
                case 14: // EHRPD
                case 15: // HSPAP
                    net = _3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    net = OTHER_NET;
                    break;
                default:
                    net = OTHER_NET;
            }
        } else if (netType == ConnectivityManager.TYPE_WIFI) {
            net = WIFI;
        }
    }

    public static String getUdid(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2421, new Class[]{Context.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Only the first call reaches HwIdHelper; if it returns null, later calls try again.
        if (null == udid) {
            udid = HwIdHelper.getHwId(context);
        }

        return udid;
    }

    private void doPostParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2433, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The URL is built when the background task runs, so pairs added between execute() and
        // that moment can also be sent.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 2440, new Class[]{Void[].class}, Void.class);
                if (patchResult.isSupported) {
                    return (Void) patchResult.result;
                }
                String url = generateUrl();
                HttpGet get = new HttpGet(url);

                UONetUtil.addCommonHeaders(get);

                // Only IOException and HttpException are caught; the response is only logged.
                try {
                    LogUtils.d(HttpManager.executeForString(context, get));
                } catch (IOException | HttpException ex) {
                }

                return null;
            }
        }.execute();
    }

    private String generateUrl() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2434, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String url = COLLECT_URL + "/" + "?";

        try {
            // Iterating a Collections.synchronizedList requires holding its lock, or a concurrent
            // add from the caller's thread could throw during the loop.
            synchronized (params) {
                for (BasicNameValuePair param : params) {
                    String key = param.getName();
                    String value = param.getValue();

                    // A null or empty value drops the whole pair, key included.
                    if (value == null || value.length() == 0) {
                        continue;
                    }
                    url += key + "=" + URLEncoder.encode(value, "utf-8") + "&";
                }
            }

            // Strips the last "&"; when no pair was kept the URL stays ending in "?".
            if (url.endsWith("&")) {
                if (url.length() >= 2) {
                    url = url.substring(0, url.length() - 1);
                }

            }
        } catch (UnsupportedEncodingException ex) {
        }
        return url;
    }

    /**
     * 更新当前方法名
     *
     * @param action
     */
    public void actionNameUpload(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 2431, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends whatever action name the caller passes, together with every pair already in the
        // list.
        params.add(new BasicNameValuePair(ACTIONNAME, action));
        doPostParams();
    }

    public void activate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2425, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A non-empty marker file means activation was already reported, so nothing is sent.
        String readStr = FileUtils.readFileData(context, "collectApi_activate");

        if (!TextUtils.isEmpty(readStr)) {
            return;
        }

        // Added on the caller's thread before the task starts, so the URL built in the background
        // includes it.
        params.add(new BasicNameValuePair(ACTIONNAME, "activate"));
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{voids}, this, changeQuickRedirect, false, 2438, new Class[]{Void[].class}, Void.class);
                if (patchResult.isSupported) {
                    return (Void) patchResult.result;
                }
                String url = generateUrl();
                HttpGet get = new HttpGet(url);

                UONetUtil.addCommonHeaders(get);

                try {
                    LogUtils.d(HttpManager.executeForString(context, get));
                    // The marker is written only when the request returns without an exception;
                    // after a failure the file stays empty and the next activate() call sends
                    // again.
                    FileUtils.writeFileData(context, "collectApi_activate", "activate");
                } catch (IOException | HttpException ex) {
                }

                return null;
            }
        }
                .execute();
    }

    /**
     * The ints are turned into text with "" + value, so 0 is sent as "0" and never dropped.
     */
    public void channelId(int res, String account, int code) {
        if (PatchProxy.proxy(new Object[]{res, account, code}, this, changeQuickRedirect, false, 2426, new Class[]{int.class, String.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        params.add(new BasicNameValuePair(RES, "" + res));
        params.add(new BasicNameValuePair(ACCOUNT, account));
        params.add(new BasicNameValuePair(CODE, "" + code));
        params.add(new BasicNameValuePair(ACTIONNAME, "channelId"));
        doPostParams();
    }

    public void createRole(String account, String serverId, String roleId, String roleName) {
        if (PatchProxy.proxy(new Object[]{account, serverId, roleId, roleName}, this, changeQuickRedirect, false, 2432, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The constructor already added uid and server_id, so the URL carries each of these keys
        // twice, the constructor's value first.
        params.add(new BasicNameValuePair(ACTIONNAME, "create_role"));
        params.add(new BasicNameValuePair(UID, account));
        params.add(new BasicNameValuePair(SERVER_ID, serverId));
        params.add(new BasicNameValuePair(ROLE_ID, roleId));
        params.add(new BasicNameValuePair(ROLE_NAME, roleName));
        doPostParams();
    }

    public void license(int res, ObraTixError errorMessage) {
        if (PatchProxy.proxy(new Object[]{res, errorMessage}, this, changeQuickRedirect, false, 2424, new Class[]{int.class, ObraTixError.class}, Void.TYPE).isSupported) {
            return;
        }
        params.add(new BasicNameValuePair(RES, "" + res));
        // errorMessage must not be null, or this line throws a NullPointerException before
        // anything is sent.
        params.add(new BasicNameValuePair(MESSAGE, errorMessage.getErrorMessage()));
        params.add(new BasicNameValuePair(CODE, String.valueOf(errorMessage.getErrorCode())));
        params.add(new BasicNameValuePair(ACTIONNAME, "license"));
        doPostParams();
    }

    public void login(int res, String account, int code, String sessionId) {
        if (PatchProxy.proxy(new Object[]{res, account, code, sessionId}, this, changeQuickRedirect, false, 2422, new Class[]{int.class, String.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The sessionId goes under the message key; the three-argument login then adds the rest
        // and sends.
        params.add(new BasicNameValuePair(MESSAGE, sessionId));
        login(res, account, code);
    }

    public void notify(String account, String serverName, String gameRoldId, String roldName) {
        if (PatchProxy.proxy(new Object[]{account, serverName, gameRoldId, roldName}, this, changeQuickRedirect, false, 2430, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        params.add(new BasicNameValuePair(ACTIONNAME, "game_zone"));
        params.add(new BasicNameValuePair(ACCOUNT, account));
        params.add(new BasicNameValuePair(SERVER_NAME, serverName));
        params.add(new BasicNameValuePair(GAME_ROLE_ID, gameRoldId));
        params.add(new BasicNameValuePair(GAME_ROLE_NAME, roldName));
        doPostParams();
    }

    public void pay(int res, String money, String account, String gameRole, String gameMoney, String orderId, String orderTitle, Object code) {
        if (PatchProxy.proxy(new Object[]{res, money, account, gameRole, gameMoney, orderId, orderTitle, code}, this, changeQuickRedirect, false, 2427, new Class[]{int.class, String.class, String.class, String.class, String.class, String.class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // An ObraTixError gives both a code and a message; any other object is sent only as its
        // text. A null code becomes the text "null", which is not empty and so is sent.
        if (code instanceof ObraTixError) {
            params.add(new BasicNameValuePair(CODE, "" + ((ObraTixError) code).getErrorCode()));
            params.add(new BasicNameValuePair(MESSAGE, ((ObraTixError) code).getErrorMessage()));
        } else {
            params.add(new BasicNameValuePair(CODE, "" + code));
        }
        params.add(new BasicNameValuePair(RES, "" + res));
        // "" + money turns a null amount into "null", so the pair is kept; the same goes for
        // gameMoney.
        params.add(new BasicNameValuePair(TOTAL_FEE, "" + money));
        params.add(new BasicNameValuePair(OUT_TRADE_NO, orderId));
        params.add(new BasicNameValuePair(USERNAME, account));
        params.add(new BasicNameValuePair(ROLE, gameRole));
        params.add(new BasicNameValuePair(SUBJECT, orderTitle));
        params.add(new BasicNameValuePair(GAME_MONEY, "" + gameMoney));
        params.add(new BasicNameValuePair(ACTIONNAME, "pay"));
        doPostParams();
    }

    public void queryHistory(int res, String gameRole, String token, Object code) {
        if (PatchProxy.proxy(new Object[]{res, gameRole, token, code}, this, changeQuickRedirect, false, 2429, new Class[]{int.class, String.class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (code instanceof ObraTixError) {
            params.add(new BasicNameValuePair(CODE, "" + ((ObraTixError) code).getErrorCode()));
            params.add(new BasicNameValuePair(MESSAGE, ((ObraTixError) code).getErrorMessage()));
        } else {
            params.add(new BasicNameValuePair(CODE, "" + code));
        }
        params.add(new BasicNameValuePair(RES, "" + res));
        // Uses the literal upper-case key "TOKEN", not one of the constants above.
        params.add(new BasicNameValuePair("TOKEN", token));
        params.add(new BasicNameValuePair(ROLE, gameRole));
        params.add(new BasicNameValuePair(ACTIONNAME, "queryHistory"));
        doPostParams();
    }

    public void singlepay(int res, String account, String gameRole, String orderId, String orderTitle, Object code) {
        if (PatchProxy.proxy(new Object[]{res, account, gameRole, orderId, orderTitle, code}, this, changeQuickRedirect, false, 2428, new Class[]{int.class, String.class, String.class, String.class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (code instanceof ObraTixError) {
            params.add(new BasicNameValuePair(CODE, "" + ((ObraTixError) code).getErrorCode()));
            params.add(new BasicNameValuePair(MESSAGE, ((ObraTixError) code).getErrorMessage()));
        } else {
            params.add(new BasicNameValuePair(CODE, "" + code));
        }
        params.add(new BasicNameValuePair(RES, "" + res));
        params.add(new BasicNameValuePair(OUT_TRADE_NO, orderId));
        params.add(new BasicNameValuePair(USERNAME, account));
        params.add(new BasicNameValuePair(ROLE, gameRole));
        params.add(new BasicNameValuePair(SUBJECT, orderTitle));
        params.add(new BasicNameValuePair(ACTIONNAME, "singlePay"));
        doPostParams();
    }

    /**
     * Also reached from the four-argument login, after it has added the message pair.
     */
    public void login(int res, String account, int code) {
        if (PatchProxy.proxy(new Object[]{res, account, code}, this, changeQuickRedirect, false, 2423, new Class[]{int.class, String.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        params.add(new BasicNameValuePair(RES, "" + res));
        params.add(new BasicNameValuePair(ACCOUNT, account));
        params.add(new BasicNameValuePair(CODE, "" + code));
        params.add(new BasicNameValuePair(ACTIONNAME, "login"));
        doPostParams();
    }
}
