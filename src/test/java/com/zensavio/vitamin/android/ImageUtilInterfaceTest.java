/*
 * Checks ImageUtilInterface.saveToExternalStorage. A missing source file gives "". An existing
 * photo is copied under its own name into the public Pictures directory. A row with JPEG type and
 * the copy's path is inserted into the media store. The method returns a content URI and
 * broadcasts a media-scanner intent for that same URI. The test installs its own media-store
 * provider and sets one external storage root, so the copy's location is predictable.
 */
package com.zensavio.vitamin.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilInterfaceTest {

    /** The device's media store (Robolectric's own refuses file paths): keeps the row inserted. */
    static class MediaStoreProvider extends ContentProvider {
        /**
         * The values from the last insert, or null if nothing was inserted.
         */
        ContentValues row;
        @Override public boolean onCreate() { return true; }
        /**
         * Keeps the values and answers with the given URI plus "/1".
         */
        @Override public Uri insert(Uri uri, ContentValues values) { row = values; return Uri.withAppendedPath(uri, "1"); }
        /**
         * The remaining operations are not used by the code under test; they answer null or 0.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void photoIsCopiedToPicturesThroughFileProvider() throws Exception {
        // FileProvider keeps its paths per process; each test has its own directories.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // One external storage, as on a device (Robolectric gives the public directories another root).
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        MediaStoreProvider media = new MediaStoreProvider();
        // Registered under MediaStore's authority, so the insert lands in this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The file does not exist, so nothing is copied and the result is "".
        assertEquals("", ImageUtilInterface.saveToExternalStorage(new File(app.getFilesDir(), "none.jpg").getPath()));
        File photo = new File(app.getFilesDir(), "photo3.jpg");
        // These are the bytes the copy must match exactly.
        byte[] data = {(byte) 0xFF, (byte) 0xD8, 7, 7, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), data);

        String result = ImageUtilInterface.saveToExternalStorage(photo.getPath());

        // The returned URI keeps the photo's file name, photo3.jpg.
        assertEquals("content://com.tencent.tmgp.meng/pictures/photo3.jpg", result);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo3.jpg");
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
        assertEquals("image/jpeg", media.row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // DATA holds the copy's full path in the Pictures directory.
        assertEquals(copy.getPath(), media.row.getAsString(MediaStore.Images.Media.DATA));
        java.util.List<Intent> sent = shadowOf(app.getApplication()).getBroadcastIntents();
        // The scan request is the last broadcast sent.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The broadcast's data is the same URI the method returned.
        assertEquals(Uri.parse(result), scan.getData());
    }
}
