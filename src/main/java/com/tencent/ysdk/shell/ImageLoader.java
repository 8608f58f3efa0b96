/*
 * Loads remote images into ImageView widgets through two cache levels. The first is an in-memory
 * map of soft references keyed by URL; the second is files in the app cache directory, named by
 * CacheKeyUtil.toCacheKey. loadImage runs loadBitmap on an AsyncTask background thread, and
 * loadBitmap checks memory, then downloadFile (disk or network), then decodes and caches the
 * bitmap. The result is applied to the view and reported to the listener on the UI thread.
 * downloadFile needs FrameworkContext to already hold a Context.
 */
package com.tencent.ysdk.shell;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obratix.android.uo.api.IOUtils;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
   /**
    * Values are SoftReference objects holding bitmaps, so the garbage collector may clear a bitmap
    * under memory pressure; loadBitmap then rereads it from the disk cache.
    */
   public static ConcurrentHashMap imageCache = new ConcurrentHashMap();

   public static Bitmap decodeFile(File f) {
      BitmapFactory.Options o = new BitmapFactory.Options();
      // Decodes the full pixels. BitmapFactory returns null when the file cannot be decoded, and
      // loadBitmap treats that as a miss and caches nothing.
      o.inJustDecodeBounds = false;
      return BitmapFactory.decodeFile(f.getPath(), o);
   }

   public static Bitmap getBitmap(String url) {
      Bitmap bitmap = loadBitmap(url);
      return bitmap;
   }

   public static void loadImage(final String url, final ImageView imageView, final ImageLoadListener listener) {
      // An empty or null URL fails at once, without starting a task.
      if (TextUtils.isEmpty(url)) {
         Logger.d("Image url is empty");
         if (listener != null) {
            listener.onFailure();
         }

      } else {
         (new AsyncTask() {
            @Override
            public Object doInBackground(Object[] objects) {
               Bitmap bitmap = null;

               try {
                  bitmap = ImageLoader.getBitmap(url);
               } catch (Exception e) {
                  e.printStackTrace();
               }

               return bitmap;
            }

            @Override
            public void onPostExecute(Object result) {
               super.onPostExecute(result);

               try {
                  if (result != null && result instanceof Bitmap) {
                     imageView.setImageBitmap((Bitmap)result);
                     if (listener != null) {
                        listener.onSuccess();
                     }

                  } else {
                     if (listener != null) {
                        listener.onFailure();
                     }

                     Logger.e("Image can`t be load");
                     Logger.e("Url:" + url);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }).execute();
      }
   }

   public static Bitmap decodeFileSafely(File file) {
      return file == null ? null : decodeFile(file);
   }

   public static File downloadFile(String url) {
      InputStream inputStream = null;
      String cacheKey = CacheKeyUtil.toCacheKey(url);
      File dir = FrameworkContext.getInstance().getContext().getCacheDir();
      File file = new File(dir.toString(), cacheKey);
      // An existing cache file is returned without network access. Only completed downloads get
      // this name, because data is first written to a .tmp file and then renamed.
      if (!file.exists()) {
         File tmpFile = new File(dir.toString(), cacheKey + ".tmp");
         try {
            tmpFile.createNewFile();
         } catch (IOException e) {
            e.printStackTrace();
            return null;
         }

         FileOutputStream fileOutputStream = null;
         try {
            URL urlobj = new URL(url);
            URLConnection conection = urlobj.openConnection();
            inputStream = conection.getInputStream();
            byte[] bytes = new byte[1024];
            fileOutputStream = new FileOutputStream(tmpFile);

            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            for(int count = 0; (count = inputStream.read(bytes)) != -1; fileOutputStream.write(bytes, 0, count)) {
            }

            fileOutputStream.close();
            inputStream.close();
            // A rename failure is turned into an exception so the shared catch deletes the temp
            // file and returns null.
            if (!tmpFile.renameTo(file)) {
               throw new IOException("Rename failed: " + tmpFile);
            }
         } catch (Exception e) {
            e.printStackTrace();
            // Drop the incomplete file so the next call downloads it again.
            tmpFile.delete();
            return null;
         } finally {
            IOUtils.closeQuietly(fileOutputStream);
            IOUtils.closeQuietly(inputStream);
         }
      }

      return file;
   }

   public static Bitmap loadBitmap(String url) {
      Bitmap bitmap = null;
      // Example: the first call for a URL finds no entry, so it downloads, decodes and stores a
      // soft reference. A later call returns the same bitmap from memory unless it was collected.
      SoftReference softReference = (SoftReference)imageCache.get(url);
      if (softReference != null) {
         bitmap = (Bitmap)softReference.get();
      }

      if (bitmap == null) {
         File file = downloadFile(url);
         bitmap = decodeFileSafely(file);
         if (bitmap != null) {
            imageCache.put(url, new SoftReference(bitmap));
         }
      }

      return bitmap;
   }

   public interface ImageLoadListener {
      void onSuccess();

      void onFailure();
   }
}
