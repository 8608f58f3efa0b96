package com.tencent.ysdk.shell;

import com.obratix.android.uo.utils.MD5;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** File names for cached downloads: the MD5 (hex) of the url. */
public class CacheKeyUtil {
    public static String toCacheKey(String url) {
        try {
            return MD5.toHexString(MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }
}
