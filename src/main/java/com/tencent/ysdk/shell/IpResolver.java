package com.tencent.ysdk.shell;

/** Resolves a host name to its addresses. */
public interface IpResolver {
    IpInfo getIpList(String host);
}
