/*
 * One instance holds the key, and encrypt and decrypt are inverses that share a layout of a
 * 16-byte IV followed by the cipher text.
 */
package com.tencent.ysdk.crypto;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC with a random IV for values kept in the local database. encrypt gives Base64 of
 * IV + cipher text; decrypt takes that form back and throws on anything else.
 */
public class CipherHelper {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private final SecretKeySpec key;

    /**
     * The key must be 16, 24 or 32 bytes; SecretKeySpec accepts other lengths, and the error
     * appears only when Cipher.init rejects them.
     */
    public CipherHelper(byte[] keyBytes) {
        key = new SecretKeySpec(keyBytes, "AES");
    }

    public String encrypt(byte[] plain) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        // PKCS5 pads to whole 16-byte blocks: 5 plain bytes give a 16-byte body, which makes 32
        // bytes with the IV and 44 Base64 characters.
        byte[] body = cipher.doFinal(plain);
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public byte[] decrypt(String encoded) throws Exception {
        byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
        // 16 bytes or fewer cannot hold an IV plus at least one block.
        if (in.length <= 16) {
            throw new IllegalArgumentException("not an encrypted value");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
        return cipher.doFinal(in, 16, in.length - 16);
    }
}
