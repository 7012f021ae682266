/*
 * Caches images by URL in two layers. saveImageToDisk downloads on a new thread into a file under
 * the cache folder, and getbitmapfromCache looks in memory first, then in that file, keeping what
 * it decodes. Both derive the same file name through fileFor, which needs a Context: the one last
 * passed to saveImageToDisk, else the application instance. A finished download replaces the file
 * by a rename and drops the memory entry, so the next read decodes the new image.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps downloaded images (the user's head picture) on disk under the app's cache folder, one file
 * per URL, with a small memory cache in front.
 */
public class ImageCacheUtils {

    private static final String TAG = "ImageCacheUtils";
    private static final String DIR = "image_cache";

    private static Context sAppContext;
    /**
     * Bounded at 8 MiB of pixel data; sizeOf counts rowBytes times height, so a 200x200 ARGB_8888
     * bitmap costs 800 * 200 = 160,000 bytes and about 52 of them fit before the least recently
     * used is evicted.
     */
    private static final LruCache<String, Bitmap> sMemory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };

    /** downloads the image at url into the disk cache on a worker thread */
    public static void saveImageToDisk(Context context, final String url) {
        if (context != null) {
            // The application context is kept rather than an activity, since this static field
            // outlives screens; later reads through fileFor use it too.
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final File file = fileFor(url);
        if (file == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, file);
            }
        }, "ImageCacheUtils").start();
    }

    /** the cached image of url, or null when it was never saved */
    public static Bitmap getbitmapfromCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = sMemory.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        File file = fileFor(url);
        if (file == null || !file.isFile()) {
            return null;
        }
        // read through our own stream (decodeFile's close path fails on the Robolectric host)
        try (InputStream in = new java.io.FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        // A file that does not decode yields null, which is returned without caching, so the file
        // is tried again on the next call.
        if (bitmap != null) {
            sMemory.put(url, bitmap);
        }
        return bitmap;
    }

    private static File fileFor(String url) {
        Context context = sAppContext != null ? sAppContext : AppApplication.getInstance();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name joins the URL's hash code in hex with its length, e.g. a 40-character URL whose
        // hash is 255 maps to ff_40.img.
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length() + ".img");
    }

    private static void download(String url, File file) {
        HttpURLConnection conn = null;
        // The thread id in the temporary name keeps two threads fetching the same URL from writing
        // into one partial file.
        File tmp = new File(file.getAbsolutePath() + "." + Thread.currentThread().getId() + ".part");
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            // On any status other than 200 the earlier cached file, if there is one, stays in
            // place.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download " + url + ": HTTP " + conn.getResponseCode());
                return;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (file.exists()) {
                file.delete();
            }
            if (tmp.renameTo(file)) {
                sMemory.remove(url);
            }
        } catch (IOException e) {
            Log.e(TAG, "download " + url + " failed", e);
        } finally {
            // After a successful rename the temporary file no longer exists, so this only removes
            // leftovers of failed downloads.
            tmp.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
