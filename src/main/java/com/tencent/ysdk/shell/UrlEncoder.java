package com.tencent.ysdk.shell;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * UTF-8 URL encoding of a query value; null gives "".
 */
public class UrlEncoder {
    public static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
