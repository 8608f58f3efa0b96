package com.zensavio.vitamin.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.cpp.AppActivity;

/**
 * Copies a private image into the public Pictures directory and tells the media scanner. Returns
 * the public URI string, or "" on empty input or failure.
 */
public class ImageUtilInterface {
    static final String TAG = "ImageUtilInterface";

    public static String saveToExternalStorage(String uri) {

        // From N on, the argument is a file path; below N it is parsed as a URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            if (!uri.equals("")) {
                try {
                    // START NEW VERSION AFTER 24
                    Context context = (Context) AppActivity.getActivity();
                    File privateFile = new File(uri);
                    // The FileProvider authority is the package name, so a provider with that
                    // authority must cover this path or getUriForFile throws.
                    Uri privateUri = FileProvider.getUriForFile(context, context.getPackageName(), privateFile);
                    // A null result makes publicUri.toString() throw inside this try, so the
                    // caller gets "".
                    Uri publicUri = saveImageToExternalDirectory(privateUri);

                    // Important, broadcast to other apps that a file is updated/created
                    Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanFileIntent.setData(publicUri);
                    scanFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ((Activity) AppActivity.getActivity()).sendBroadcast(scanFileIntent);

                    return publicUri.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {

            // START OLD VERSION BEFORE 24
            if (!uri.equals("")) {
                try {
                    Uri privateUri= Uri.parse(uri);
                    Uri publicUri = saveImageToExternalDirectory(privateUri);

                    // Important, broadcast to other apps that a file is updated/created
                    Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanFileIntent.setData(publicUri);
                    ((Activity) AppActivity.getActivity()).sendBroadcast(scanFileIntent);

                    return publicUri.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    private static Uri saveImageToExternalDirectory(Uri privateUri) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // START NEW VERSION AFTER 24
            Context context = (Context) AppActivity.getActivity();
            File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            // The copy keeps the private file's last path segment as its name.
            File file = new File(String.format("%s/%s", pictureDir.getPath(), getFilename(privateUri)));
            Uri publicUri = FileProvider.getUriForFile(context, context.getPackageName(), file);

            try {
                // Try create directories if not exist
                // if directories already exist, nothing will happen
                pictureDir.mkdirs();

                // copy file from private to public directory
                copyFile(privateUri, publicUri, pictureDir.getPath(), getFilename(privateUri));

                // return the public Uri
                return publicUri;
            } catch (Exception e) {
                // on failure, fall through and return null
            }
        } else {

            // START OLD VERSION BEFORE 24
            File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File publicPictureFile = new File(pictureDir, getFilename(privateUri));
            // Below N, the parsed URI's path is used as a plain file path.
            File privatePictureFile = new File(privateUri.getPath());

            try {
                // Try create directories if not exist
                // if directories already exist, nothing will happen
                pictureDir.mkdirs();

                // copy file from private to public directory
                copyFile(privatePictureFile, publicPictureFile);

                // return the public Uri for scanner broadcast
                return Uri.fromFile(publicPictureFile);
            } catch (Exception e) {
                // on failure, fall through and return null
            }
        }

        return null;
    }

    private static void copyFile(File sourceFile, File destFile) throws Exception {

        // Open the streams; both are closed when the block exits
        try (FileInputStream inStream = new FileInputStream(sourceFile);
             FileOutputStream outStream = new FileOutputStream(destFile)) {

            // Copies in 1 KB chunks until read returns 0 or -1.
            byte buffer[] = new byte[1024];
            int nLen = 0;

            // Write to file
            while ((nLen = inStream.read(buffer)) > 0)
            {
                outStream.write(buffer, 0, nLen);
            }

            // Flush the stream
            outStream.flush();

            // prevent data loss before close stream
            outStream.getFD().sync();
        }
    }

    private static void copyFile(Uri sourceFile, Uri destFile, String dirName, String fileName) throws Exception {

        Context context = (Context) AppActivity.getActivity();
        // Open the streams; both are closed when the block exits
        try (InputStream inStream = context.getContentResolver().openInputStream(sourceFile);
             OutputStream outStream = context.getContentResolver().openOutputStream(destFile)) {

            byte buffer[] = new byte[1024];
            int nLen = 0;

            // Write to file
            while ((nLen = inStream.read(buffer)) > 0)
            {
                outStream.write(buffer, 0, nLen);
            }
        }

        // The MediaStore row points at the absolute copied path, and its MIME type is always
        // image/jpeg.
        String filePath = String.format("%s/%s", dirName, fileName);
        ContentValues image = new ContentValues();
        ContentResolver contentResolver = context.getContentResolver();

        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        image.put(MediaStore.Images.Media.TITLE, fileName);
        image.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        image.put(MediaStore.Images.Media.DATA, filePath);

        // Inserted only after the copy is closed, so the entry refers to the full file.
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
    }

    private static String getFilename(Uri uri) {
        // The path ".../files/photo3.jpg" gives "photo3.jpg".
        return uri.getLastPathSegment();
    }
}
