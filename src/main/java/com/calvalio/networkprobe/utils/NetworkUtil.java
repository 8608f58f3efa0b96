/*
 * Runs reachability and DNS checks. ping resolves a ProbeRequest's host and writes three results
 * into the ProbeResponse: the resolved address, whether that address answered within ten seconds,
 * and the elapsed milliseconds. dns returns every address for a name, or null if resolution fails.
 */
package com.calvalio.networkprobe.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;

import java.net.InetAddress;

public class NetworkUtil {
    public static void ping(ProbeRequest request, ProbeResponse response) {
        long startTime = System.currentTimeMillis();
        boolean pingSucceed = false;
        InetAddress ip = null;
        try {
            Uri uri = Uri.parse(request.host);
            LogUtil.d("NetstatCheck", "[ping]host:" + uri.getHost());

            // Uri.parse yields a host only for input with a scheme and authority. A bare host name
            // has none, so the raw request string is resolved instead.
            String host = uri.getHost();
            String toBeCheckHost = request.host;
            if (!TextUtils.isEmpty(host)) {
                toBeCheckHost = host;
            }
            ip = InetAddress.getByName(toBeCheckHost);
            // Waits at most 10000 ms for a reply.
            pingSucceed = ip.isReachable(10000);
        } catch (Exception e) {
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        }

        // After a failure, ip may be null and pingResult is false. pingCost also counts DNS lookup
        // time.
        response.pingInetAddress = ip;
        response.pingResult = pingSucceed;
        response.pingCost = (int) (System.currentTimeMillis() - startTime);
    }

    public static InetAddress[] dns(String host) {
        InetAddress[] address = null;
        try {
            address = InetAddress.getAllByName(host);
        } catch (Exception e) {
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        }
        return address;
    }
}
