package com.calvalio.networkprobe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calvalio.networkprobe.listener.NetworkProbeListener;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;
import com.calvalio.networkprobe.utils.LogUtil;
import com.calvalio.networkprobe.utils.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * Network diagnosis. requestConfig asks the first config domain that answers (GET
 * {domain}/network/probe/config) for the hosts to probe ({"data":{"hosts":[...]}}); the system property
 * CONFIG_DOMAIN_PROPERTY, when set, replaces the domains. Probing is available once hosts are known and a
 * network is connected; probeNetwork then resolves and pings each host and reports one line per host.
 */
public class GscNetworkProbeHelper {
    public static final String CONFIG_DOMAIN_PROPERTY = "networkprobe.config.domain";
    private static volatile List<String> hosts = Collections.emptyList();

    public static boolean isAvailable(Context context) {
        if (hosts.isEmpty()) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void requestConfig(Context context, final List<String> domains, final String appId, final String uid,
                                     final String deviceId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String setting = System.getProperty(CONFIG_DOMAIN_PROPERTY);
                List<String> list = setting != null ? Collections.singletonList(setting) : domains;
                for (String domain : list) {
                    try {
                        String url = domain + "/network/probe/config?appId=" + enc(appId) + "&uid=" + enc(uid)
                                + "&deviceId=" + enc(deviceId);
                        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                        c.setConnectTimeout(10000);
                        c.setReadTimeout(10000);
                        if (c.getResponseCode() != 200) {
                            continue;
                        }
                        String body;
                        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                            body = s.useDelimiter("\\A").hasNext() ? s.next() : "";
                        }
                        JSONArray array = new JSONObject(body).getJSONObject("data").getJSONArray("hosts");
                        List<String> found = new ArrayList<String>();
                        for (int i = 0; i < array.length(); i++) {
                            found.add(array.getString(i));
                        }
                        hosts = found;
                        return;
                    } catch (Exception e) {
                        LogUtil.e("GscNetworkProbe", "config from " + domain + ": " + e);
                    }
                }
            }
        }, "probe-config").start();
    }

    public static void probeNetwork(Context context, final NetworkProbeListener listener) {
        final List<String> targets = hosts;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder report = new StringBuilder();
                for (String host : targets) {
                    ProbeResponse response = new ProbeResponse();
                    NetworkUtil.ping(new ProbeRequest(host), response);
                    String name = Uri.parse(host).getHost() != null ? Uri.parse(host).getHost() : host;
                    InetAddress[] dns = NetworkUtil.dns(name);
                    report.append(host).append(" dns=").append(dns == null ? "fail" : dns[0].getHostAddress())
                            .append(" ping=").append(response.pingResult ? "ok" : "fail")
                            .append(" cost=").append(response.pingCost).append("ms\n");
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProbeFinish(report.toString());
                        }
                    }
                });
            }
        }, "probe").start();
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
