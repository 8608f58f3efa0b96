/*
 * Helpers for reading and writing database rows through Cursor and ContentValues, where some
 * string columns are encrypted with a lazily built CipherHelper. Writers encrypt through getCipher
 * and fall back to plaintext when encryption fails or returns empty. Readers try to decrypt and
 * return the stored text unchanged when that fails. Plaintext and encrypted values can therefore
 * coexist in one column.
 */
package com.tencent.ysdk.shell;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.ysdk.crypto.CipherHelper;
import com.tencent.ysdk.crypto.KeyDerivation;
import com.tencent.ysdk.shell.framework.FrameworkContext;

public abstract class SecureDbUtil {
    /**
     * Built on first use by getCipher; if construction throws, it stays null and the next call
     * tries again.
     */
    public static CipherHelper cipher = null;

    public static String getString(Cursor cursor, String columnName) {
        // 普通未加密字段 直接调用系统赋值
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    public static String getDecryptedString(Cursor cursor, String columnName) {
        // 从数据库获取加密字段
        String encodedString = cursor.getString(cursor.getColumnIndex(columnName));
        // 解密 如果存在明文写入 直接返回
        return decryptString(encodedString);
    }

    public static String decryptString(String encodedString) {
        if (TextUtils.isEmpty(encodedString)) {
            return encodedString;
        }
        try {
            // If getCipher returned null, this call throws, and the catch returns the stored text
            // as is.
            byte[] decrypt = getCipher().decrypt(encodedString);
            if (decrypt != null) {
                return new String(decrypt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedString;
    }

    public static void putInt(ContentValues values, String key, int value) {
        // 普通未加密字段 直接调用系统赋值
        values.put(key, value);
    }

    public static void putLong(ContentValues values, String key, long value) {
        // 普通未加密字段 直接调用系统赋值
        values.put(key, value);
    }

    /**
     * Null or empty values are stored as an empty string without encryption; a thrown exception
     * also falls through and stores the plaintext.
     */
    public static void putEncryptedString(ContentValues values, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                // 加密
                String encrypt = getCipher().encrypt(value.getBytes());
                if (!TextUtils.isEmpty(encrypt)) {
                    // 写入数据库
                    values.put(key, encrypt);
                } else {
                    // 加密失败 写明文
                    values.put(key, value);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            value = "";
        }
        // 写入数据库
        values.put(key, value);
    }

    public static long getLong(Cursor cursor, String columnName) {
        // 普通未加密字段 直接调用系统赋值
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    public static void putStringOrEmpty(ContentValues values, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        values.put(key, value);
    }

    public static CipherHelper getCipher() {
        try {
            if (cipher == null) {
                cipher = new CipherHelper(getKeyBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }

    /**
     * The key comes from an identifier that CodecUtil derives from the framework context, passed
     * through KeyDerivation. Failures in either step are printed rather than thrown.
     */
    public static byte[] getKeyBytes() {
        String id = "";
        try {
            id = CodecUtil.encode(FrameworkContext.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] keyBytes = new byte[0];
        try {
            keyBytes = KeyDerivation.deriveKey(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyBytes;
    }
}
