/*
 * Encrypts and decrypts UTF-8 text with AES and carries the ciphertext as Base64 with no line
 * wraps. getInstance returns a shared instance. On first use that instance builds one encrypt
 * Cipher and one decrypt Cipher. Each is initialized with a key made by taking the SHA-1 digest of
 * secretKey's UTF-8 bytes and keeping the first 16 bytes. encrypt and decrypt are synchronized on
 * the instance, and on empty input or any failure they return null instead of throwing.
 */
package com.calvalio.networkprobe.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密、解密
 *
 */
public class AESUtils {

    /**
     * Created by the first getInstance call. It is public, so it can also be assigned directly.
     */
    public static AESUtils INSTANCE;

    /**
     * 密钥
     */
    public String secretKey = "YOUR_SECRET_KEY";

    /**
     * Each cipher is built once and reused. If initialization throws, it is left null so the next
     * call tries again.
     */
    public Cipher encryptCipher;
    public Cipher decryptCipher;
    /**
     * Computed once by getKey. Changing secretKey after the first encrypt or decrypt does not
     * affect this cached key or the ciphers built from it.
     */
    public Key key;

    /**
     * Number of digest bytes kept as the key. Sixteen bytes selects AES-128.
     */
    public static final int SECRET_KEY_LENGTH = 16;

    /**
     * 密钥加密算法
     */
    public static final String KEY_ALGORITHM = "AES";
    /**
     * AES加密，ECB模式，PKCS5Padding
     */
    public final static String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";
    public final static Charset CHARSET_UTF8 = Charset.forName("UTF-8");
    public static final String TAG = "AESUtils";
    public static final String DEFAULT_VALUE = "0";

    /**
     * NO_WRAP must match base64Encode. Malformed input makes Base64.decode throw
     * IllegalArgumentException, which decrypt catches.
     */
    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Double-checked lock on the CIPHER_ALGORITHM constant, the same monitor used by
     * getEncryptCipher and getInstance. Returns null if creation or init throws, for example when
     * getKey yields null.
     */
    private Cipher getDecryptCipher() {
        if (decryptCipher == null) {
            synchronized (CIPHER_ALGORITHM) {
                if (decryptCipher == null) {
                    try {
                        decryptCipher = Cipher.getInstance(CIPHER_ALGORITHM);
                        decryptCipher.init(Cipher.DECRYPT_MODE, getKey());
                    } catch (Exception e) {
                        decryptCipher = null;
                        e.printStackTrace();
                    }
                }
            }
        }
        return decryptCipher;
    }

    private Cipher getEncryptCipher() {
        if (encryptCipher == null) {
            synchronized (CIPHER_ALGORITHM) {
                if (encryptCipher == null) {
                    try {
                        encryptCipher = Cipher.getInstance(CIPHER_ALGORITHM);
                        encryptCipher.init(Cipher.ENCRYPT_MODE, getKey());
                    } catch (Exception e) {
                        encryptCipher = null;
                        e.printStackTrace();
                    }
                }
            }
        }
        return encryptCipher;
    }

    public static AESUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (CIPHER_ALGORITHM) {
                if (INSTANCE == null) {
                    INSTANCE = new AESUtils();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * SHA-1 gives 20 bytes and Arrays.copyOf keeps bytes 0 to 15. If hashing failed, key stays
     * null and the next call recomputes it.
     */
    private Key getKey() {
        if (key == null) {
            byte[] keyBytes = toMakeKey(secretKey);
            if (keyBytes != null) {
                key = new SecretKeySpec(Arrays.copyOf(keyBytes, SECRET_KEY_LENGTH), KEY_ALGORITHM);
            }
        }
        return key;
    }

    /**
     * Hashes the argument's UTF-8 bytes with SHA-1 and returns the 20-byte digest, or null if
     * SHA-1 is unavailable. A null argument throws NullPointerException.
     */
    public static byte[] toMakeKey(String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return digest.digest(algorithm.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     */
    public synchronized String decrypt(String cleartext) {
        // The argument is expected to be Base64 ciphertext produced by encrypt.
        if (TextUtils.isEmpty(cleartext)) {
            return null;
        }
        Cipher cipher = getDecryptCipher();
        if (null != cipher) {
            try {
                // A wrong key or corrupt data makes doFinal throw, and the method returns null.
                byte[] output = cipher.doFinal(base64Decode(cleartext));
                return new String(output, CHARSET_UTF8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 加密
     */
    public synchronized String encrypt(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return null;
        }
        Cipher cipher = getEncryptCipher();
        if (null != cipher) {
            try {
                // PKCS5 padding always adds 1 to 16 bytes. So 5 plaintext bytes become 16
                // ciphertext bytes (24 Base64 characters), and exactly 16 bytes become 32 (44
                // characters).
                byte[] result = cipher.doFinal(plainText.getBytes(CHARSET_UTF8));
                return base64Encode(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
