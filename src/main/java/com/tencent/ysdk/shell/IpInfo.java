package com.tencent.ysdk.shell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The addresses of one host and when they expire (a literal address never does). */
public class IpInfo {
    public final List<String> ips;
    public final long expireTime;

    public IpInfo(String ip) {
        this.ips = Collections.singletonList(ip);
        this.expireTime = Long.MAX_VALUE;
    }

    /** ttlSeconds: how long the answer holds, from now. */
    public IpInfo(List<String> ips, long ttlSeconds) {
        this.ips = ips == null ? new ArrayList<String>() : ips;
        this.expireTime = System.currentTimeMillis() + ttlSeconds * 1000;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }

    @Override
    public String toString() {
        return "IpInfo{ips=" + ips + ", expireTime=" + expireTime + '}';
    }
}
