/*
 * The ping outcome NetworkUtil.ping fills in; the report prints pingCost as milliseconds.
 */
package com.calvalio.networkprobe.response;

import java.net.InetAddress;

public class ProbeResponse {
    public InetAddress pingInetAddress;
    public boolean pingResult;
    public int pingCost;
}
