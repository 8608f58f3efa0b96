package com.gs.base.utils;

/**
 * The same resource lookups by name as the network probe's ResourceUtil.
 */
public class ResourceUtil extends com.calvalio.networkprobe.utils.ResourceUtil {
}
