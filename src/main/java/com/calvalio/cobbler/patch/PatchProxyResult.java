/*
 * What PatchProxy returns: whether a redirect handled the call, and its value.
 */
package com.calvalio.cobbler.patch;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
