/*
 * Turns a string into the lowercase hex MD5 of its UTF-8 bytes.
 */
package com.tencent.ysdk.shell;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hex MD5 of a string's UTF-8 bytes.
 */
public class HashUtils {
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // String.valueOf turns null into "null", so md5(null) hashes those four letters
            // instead of throwing.
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8))) {
                // "%02x" keeps the leading zero of each byte, so the result is always 32 hex
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked digest exceptions are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
