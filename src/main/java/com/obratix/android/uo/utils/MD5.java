/*
 * Computes MD5 digests of strings and renders them as 32-character lowercase hex. sign hashes the
 * content with the key appended, and both hash and sign share toHexString. Each method first goes
 * through PatchProxy.
 */
package com.obratix.android.uo.utils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String hash(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 2903, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Encoded with the platform default charset, so the same text gives the same digest
            // only under the same charset.
            digest.update(text.getBytes());
            return toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.printExceptionStackTrace(e);
            return "";
        }
    }

    public static final String sign(String content, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content, key}, null, changeQuickRedirect, true, 2904, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Plain concatenation with no separator, so ("ab", "c") and ("a", "bc") produce the
            // same signature.
            String signText = content + key;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(signText.getBytes());
            return toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.printExceptionStackTrace(e);
            return "";
        }
    }

    public static String toHexString(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 2902, new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Each byte becomes two characters, so a 16-byte MD5 digest yields 32.
        StringBuilder builder = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 240 (0xF0) before the unsigned shift takes the high nibble without sign
            // extension: byte 0xAF gives 10, which is 'a', and the low mask of 15 gives 'f', so
            // the result is "af".
            builder.append(HEX_DIGITS[(bytes[i] & 240) >>> 4]);
            builder.append(HEX_DIGITS[bytes[i] & 15]);
        }

        return builder.toString();
    }

    /**
     * Indexed 0–15 by nibble value to give lowercase hex digits.
     */
    public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
}
