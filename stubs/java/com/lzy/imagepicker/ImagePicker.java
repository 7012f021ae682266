/* Stand-in for ImagePicker (com.lzy.imagepicker, not served): holds the image loader; without one set it decodes the file itself, scaled down to the requested (or the view's) size. */
package com.lzy.imagepicker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {

    private static ImagePicker sInstance;
    private ImageLoader mImageLoader;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (sInstance == null) {
            synchronized (ImagePicker.class) {
                if (sInstance == null) {
                    sInstance = new ImagePicker();
                }
            }
        }
        return sInstance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /**
     * Without a loader set, this stub creates and keeps a loader that decodes the file itself,
     * while the library returns the loader last passed to setImageLoader, which is null until one
     * is set.
     */
    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new FileImageLoader();
        }
        return mImageLoader;
    }

    /** Decodes the file with sampling so the bitmap is not much larger than the target. */
    static class FileImageLoader implements ImageLoader {
        @Override
        public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
            if (imageView == null) {
                return;
            }
            if (TextUtils.isEmpty(path)) {
                imageView.setImageDrawable(null);
                return;
            }
            int w = width > 0 ? width : imageView.getWidth();
            int h = height > 0 ? height : imageView.getHeight();
            if (w <= 0) w = activity != null ? activity.getResources().getDisplayMetrics().widthPixels / 3 : 300;
            if (h <= 0) h = w;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public void clearMemoryCache() {
        }
    }
}
