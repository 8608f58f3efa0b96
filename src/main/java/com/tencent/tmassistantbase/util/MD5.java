package com.tencent.tmassistantbase.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {
    /** The lower-case hex MD5 of a file, or "" when it cannot be read. */
    public static String fileToMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return com.obratix.android.uo.utils.MD5.toHexString(md.digest());
        } catch (Exception e) {
            return "";
        }
    }
}
