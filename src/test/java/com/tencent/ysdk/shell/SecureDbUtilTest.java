/*
 * Checks that SecureDbUtil's column helpers round-trip values through an in-memory SQLite table.
 * An encrypted string goes in and comes back decrypted, a null string is stored and read back as
 * empty, and a long is stored as is. A row written with plain text in the token column still reads
 * back unchanged through the decrypting getter.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureDbUtilTest {

    @Test
    public void encryptedValuesRoundTripThroughTheDatabaseAndPlainTextPassesThrough() {
        ShellTestSupport.init();
        // A null path gives an in-memory database, so each run starts with an empty table.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (token TEXT, plain TEXT, n INTEGER)");
        ContentValues values = new ContentValues();
        SecureDbUtil.putEncryptedString(values, "token", "secret-token");
        SecureDbUtil.putStringOrEmpty(values, "plain", null);
        SecureDbUtil.putLong(values, "n", 42L);
        // The stored value differs from the input, which shows the value was encrypted before it
        // reached the database.
        assertNotEquals("secret-token", values.getAsString("token"));
        db.insert("t", null, values);
        // This row bypasses SecureDbUtil, so its token is plain text; with n = 1 it sorts after
        // the 42 row in the DESC query below.
        db.execSQL("INSERT INTO t (token, plain, n) VALUES (?, ?, ?)", new Object[]{"legacy", "x", 1});

        try (Cursor c = db.rawQuery("SELECT token, plain, n FROM t ORDER BY n DESC", null)) {
            c.moveToFirst();
            assertEquals("secret-token", SecureDbUtil.getDecryptedString(c, "token"));
            // The null given to putStringOrEmpty comes back as "", not null.
            assertEquals("", SecureDbUtil.getString(c, "plain"));
            assertEquals(42L, SecureDbUtil.getLong(c, "n"));
            c.moveToNext();
            // A token that was never encrypted is returned by getDecryptedString as it stands.
            assertEquals("legacy", SecureDbUtil.getDecryptedString(c, "token"));
        }
    }
}
