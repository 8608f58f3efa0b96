/*
 * Keeps the hosts to probe in one volatile static list that a background config fetch replaces and
 * the probe reads. Because hosts start empty and only requestConfig fills them, isAvailable stays
 * false until a fetch has succeeded with at least one host. requestConfig and probeNetwork each
 * start a new thread per call for their network work, and the finished report reaches the listener
 * on the main thread.
 */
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
import com.http.lib.HttpClientUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network diagnosis. requestConfig asks the first config domain that answers (GET
 * {domain}/network/probe/config) for the hosts to probe ({"data":{"hosts":[...]}}); the system property
 * CONFIG_DOMAIN_PROPERTY, when set, replaces the domains. Probing is available once hosts are known and a
 * network is connected; probeNetwork then resolves and pings each host and reports one line per host.
 * The config request goes through the SDK's shared HTTP client.
 */
public class GscNetworkProbeHelper {
    /**
     * Read on every requestConfig run, so a value set later affects the next fetch.
     */
    public static final String CONFIG_DOMAIN_PROPERTY = "networkprobe.config.domain";
    /**
     * Replaced as a whole and never edited in place, so a probe holding the old list is unaffected
     * by a new fetch; volatile makes the new list visible to other threads.
     */
    private static volatile List<String> hosts = Collections.emptyList();

    public static boolean isAvailable(Context context) {
        // An empty list means no config has arrived yet or it named no hosts, so there is nothing
        // to probe.
        if (hosts.isEmpty()) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active; a missing ConnectivityManager is
        // treated the same way.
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
                // Domains are tried in order, and the loop ends at the first one whose response
                // parses.
                for (String domain : list) {
                    String url = domain + "/network/probe/config";
                    HttpUrl httpUrl = HttpUrl.parse(url);
                    // A domain that does not form a valid http or https url is skipped without
                    // logging.
                    if (httpUrl == null) {
                        continue;
                    }
                    httpUrl = httpUrl.newBuilder().addQueryParameter("appId", appId).addQueryParameter("uid", uid)
                            .addQueryParameter("deviceId", deviceId).build();
                    try (Response response = HttpClientUtils.getInstance().getClient()
                            .newCall(new Request.Builder().url(httpUrl).build()).execute()) {
                        // A non-2xx response or a missing body moves on to the next domain without
                        // logging.
                        if (!response.isSuccessful() || response.body() == null) {
                            continue;
                        }
                        String body = response.body().string();
                        // A missing key or text that is not JSON throws here; the exception is
                        // logged below and the next domain is tried.
                        JSONArray array = new JSONObject(body).getJSONObject("data").getJSONArray("hosts");
                        List<String> found = new ArrayList<String>();
                        for (int i = 0; i < array.length(); i++) {
                            found.add(array.getString(i));
                        }
                        // Only a fully parsed list is published, so a failed parse keeps the
                        // previous hosts; an empty hosts array still replaces them and turns
                        // isAvailable false.
                        hosts = found;
                        return;
                    } catch (Exception e) {
                        // If every domain fails, hosts keep their previous value and the caller
                        // gets no signal; only the log shows it.
                        LogUtil.e("GscNetworkProbe", "config from " + domain + ": " + e);
                    }
                }
            }
        }, "probe-config").start();
    }

    public static void probeNetwork(Context context, final NetworkProbeListener listener) {
        // The list is captured on the calling thread, so a config fetch that finishes mid-probe
        // does not change which hosts this run covers.
        final List<String> targets = hosts;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder report = new StringBuilder();
                // Hosts are checked one after another on this single thread.
                for (String host : targets) {
                    ProbeResponse response = new ProbeResponse();
                    NetworkUtil.ping(new ProbeRequest(host), response);
                    // A host written as a url with a scheme is reduced to its host name for the
                    // lookup; a bare name has no host part and is used as is.
                    String name = Uri.parse(host).getHost() != null ? Uri.parse(host).getHost() : host;
                    InetAddress[] dns = NetworkUtil.dns(name);
                    // Only the first resolved address is shown, and a null lookup result is
                    // written as fail.
                    report.append(host).append(" dns=").append(dns == null ? "fail" : dns[0].getHostAddress())
                            .append(" ping=").append(response.pingResult ? "ok" : "fail")
                            .append(" cost=").append(response.pingCost).append("ms\n");
                }
                // Posted to the main thread so the listener may update views; with no hosts the
                // report is an empty string.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener is allowed and receives nothing.
                        if (listener != null) {
                            listener.onProbeFinish(report.toString());
                        }
                    }
                });
            }
        }, "probe").start();
    }

}
