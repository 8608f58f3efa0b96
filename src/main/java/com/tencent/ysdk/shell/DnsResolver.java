/*
 * Resolves host names to IP lists through an HTTP-based DNS service and caches the results per
 * host. getIpList first checks the cache and wraps literal IP addresses directly. Otherwise it
 * sends requests through resolveWithRetry; each request URL comes from buildDnsUrl, and each
 * answer is parsed and cached by parseResponse. The cache map is shared state that getIpFromCache
 * reads and prunes. The static failCount is shared by all instances, and once it exceeds 20
 * getIpList stops any further network lookups.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsResolver implements IpResolver {

    public static final String TAG = "com.tencent.ysdk.shell.t6";
    public static final String[] dnsServers = {
        "182.254.116.116", "182.254.116.117"
    };
    public final Map ipCache = new ConcurrentHashMap();
    public int serverIndex;
    /**
     * Static, so failures from every instance add up; requestDns increments it and nothing in this
     * class resets it.
     */
    public static int failCount = 0;

    @Override
    public IpInfo getIpList(String host) {
        Log.d(TAG, "getIpListAsync " + host);
        IpInfo ipInfo = getIpFromCache(host);
        if (ipInfo != null) {
            Log.d(TAG, "getIpListAsync 4 cache true");
            return ipInfo;
        }
        // A literal address needs no lookup; it is wrapped and cached so later calls hit the
        // cache.
        if (IpValidator.isValid(host)) {
            Log.d(TAG, "getIpListAsync host is ip");
            ipCache.put(host, new IpInfo(host));
            ipInfo = (IpInfo) ipCache.get(host);
            return ipInfo;
        }
        // Once 21 failures have been counted, lookups return null without touching the network.
        if (failCount > 20) {
            Log.e(TAG, "getIpListSync outOf fail count " + failCount);
            return null;
        }
        IpInfo result = resolveWithRetry(host, 0);
        if (result != null) {
            return result;
        }
        return null;
    }

    // Retries the DNS request until it yields a result or the retry count passes 3
    private IpInfo resolveWithRetry(String host, int retryCount) {
        // Trace: calls with retryCount 0 to 3 each recurse on a null result, and the call with 4
        // is the last, so one host can cost five requests.
        IpInfo result = requestDns(host);
        if (result == null && retryCount <= 3) {
            return resolveWithRetry(host, retryCount + 1);
        }
        return result;
    }

    public IpInfo getIpFromCache(@NonNull String host) {
        if (ipCache.isEmpty()) {
            return null;
        }
        IpInfo ipInfo = (IpInfo) ipCache.get(host);
        if (ipInfo == null) {
            return null;
        }
        // Expired entries are removed on read, so the caller falls through to a fresh request.
        if (ipInfo.isExpired()) {
            Log.d(TAG, "getIpFromCache timeout remove");
            ipCache.remove(host);
            return null;
        }
        return ipInfo;
    }

    private IpInfo requestDns(String url) {
        Log.d(TAG, "requestDnsAsync " + url);
        // Scheme prefixes are stripped only for the query; parseResponse still caches the answer
        // under the original url string.
        String dnsUrl = buildDnsUrl(url.replace("https://", "").replace("http://", ""));
        HttpResponse2 response = HttpClientFactory.request(dnsUrl);
        try {
            String respBody = response.getBody();
            // A 200 with a body counts as success even if parsing yields null; only other
            // statuses, an empty body or a thrown exception increment failCount.
            if (response.getStatusCode() == 200 && !StringUtils2.isEmpty(respBody)) {
                IpInfo ipInfo = parseResponse(url, respBody);
                return ipInfo;
            }
            failCount++;
        } catch (Exception e) {
            failCount++;
        }
        return null;
    }

    private IpInfo parseResponse(String host, String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        IpInfo ipInfo = null;
        try {
            // The expected body is semicolon-separated IPs, a comma, then a number: "A;B,60" gives
            // the IPs A and B, filtered by IpValidator, and 60 as the second IpInfo argument.
            // Without a comma, data[1] throws, the outer catch swallows it, and null is returned.
            String[] data = body.split(",", 2);
            if (data.length != 2) {
                Log.e(TAG, "parserResponse parts invalid");
            }
            List<String> ips = filterValidIps(data[0].split(";"));
            if (ips == null || ips.isEmpty()) {
                Log.e(TAG, "parserResponse ips empty host = " + host);
                // An entry with a null list is still built and cached, so an empty answer is
                // stored like a good one.
                ips = null;
            }
            ipInfo = new IpInfo(ips, Long.parseLong(data[1]));
            try {
                Log.d(TAG, "ipInfo= " + ipInfo.toString());
                ipCache.put(host, ipInfo);
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }
        return ipInfo;
    }

    /**
     * Returns null rather than an empty list when nothing passes IpValidator; parseResponse treats
     * both the same way.
     */
    private List<String> filterValidIps(String[] ipsInput) {
        if (ipsInput == null || ipsInput.length == 0) {
            return null;
        }
        List<String> list = new ArrayList();
        for (String ip : ipsInput) {
            if (IpValidator.isValid(ip)) {
                list.add(ip);
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        return list;
    }

    // Alternates between the two DNS servers on each call, unless the YSDK_HTTPDNS_SERVER setting
    // names the server (host[:port]) to ask instead
    private String buildDnsUrl(String host) {
        // serverIndex 0 gives index 1, 1 gives 0 and 2 gives 1, so the first request goes to the
        // second server. The counter advances even when a configured server overrides the choice.
        int index = serverIndex % dnsServers.length == 0 ? 1 : 0;
        serverIndex++;
        String server = ConfigManager2.getString("YSDK_HTTPDNS_SERVER", "");
        String url = "http://" + (server.isEmpty() ? dnsServers[index] : server) + "/d?dn=" + host + "&ttl=1";
        Log.d(TAG, "url= " + url);
        return url;
    }
}
