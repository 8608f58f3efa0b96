/*
 * Names the host that NetworkUtil.ping probes in one check.
 */
package com.calvalio.networkprobe.request;

public class ProbeRequest {
    public String host;

    public ProbeRequest(String host) {
        this.host = host;
    }
}
