package com.tencent.ysdk.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Derives a 128-bit AES key from a device id: the first 16 bytes of its SHA-256. */
public class KeyDerivation {
    public static byte[] deriveKey(String id) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(id.getBytes(StandardCharsets.UTF_8));
        byte[] key = new byte[16];
        System.arraycopy(digest, 0, key, 0, key.length);
        return key;
    }
}
