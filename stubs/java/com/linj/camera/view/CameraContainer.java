/* Stand-in for the com.linj camera library (not served): holds the preview and takes pictures. takePicture renders a
 * picture, writes it as JPEG into <root>/image and a 213x213 thumbnail of the same name into <root>/thumbnail, then
 * reports onTakePictureEnd and onAnimtionEnd on the main thread. */
package com.linj.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.linj.FileOperateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraContainer extends FrameLayout {
    public interface TakePictureListener {
        void onTakePictureEnd(Bitmap bm);

        void onAnimtionEnd(Bitmap bm, boolean isVideo);
    }

    private static final String TAG = "CameraContainer";
    private final CameraView cameraView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String rootPath = "";

    public CameraContainer(Context context) {
        this(context, null);
    }

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraView = new CameraView(context);
        addView(cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public CameraView.FlashMode getFlashMode() {
        return cameraView.getFlashMode();
    }

    public void setFlashMode(CameraView.FlashMode mode) {
        cameraView.setFlashMode(mode);
    }

    public void switchCamera() {
        cameraView.switchCamera();
    }

    public void takePicture(final TakePictureListener listener) {
        int w = getWidth() > 0 ? getWidth() : 720;
        int h = getHeight() > 0 ? getHeight() : 1280;
        final Bitmap picture = cameraView.capture(w, h);
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".jpg";
        Context ctx = getContext();
        boolean saved = write(picture, new File(FileOperateUtil.getFolderPath(ctx, FileOperateUtil.TYPE_IMAGE, rootPath), name), 90);
        if (saved) {
            Bitmap thumb = ThumbnailUtils.extractThumbnail(picture, 213, 213);
            write(thumb, new File(FileOperateUtil.getFolderPath(ctx, FileOperateUtil.TYPE_THUMBNAIL, rootPath), name), 80);
        }
        final Bitmap result = saved ? picture : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTakePictureEnd(result);
                    listener.onAnimtionEnd(result, false);
                }
            }
        });
    }

    private static boolean write(Bitmap bitmap, File file, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.e(TAG, "save picture failed: " + file, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
