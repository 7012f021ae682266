/* Stand-in for the com.linj camera library (not served): the camera preview. It draws a plain placeholder (no
 * camera hardware is opened) showing which camera is selected and the flash mode, and renders the picture taken. */
package com.linj.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraView extends View {
    public enum FlashMode {
        ON, OFF, AUTO, TORCH
    }

    private FlashMode flashMode = FlashMode.ON;
    private boolean front;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraView(Context context) {
        super(context);
    }

    public FlashMode getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(FlashMode mode) {
        flashMode = mode;
        invalidate();
    }

    public void switchCamera() {
        front = !front;
        invalidate();
    }

    public boolean isFrontCamera() {
        return front;
    }

    private void drawScene(Canvas canvas, int w, int h, String stamp) {
        paint.setShader(new LinearGradient(0, 0, w, h, front ? 0xFF37474F : 0xFF263238, front ? 0xFF8D6E63 : 0xFF546E7A, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setShader(null);
        paint.setColor(0xCCFFFFFF);
        paint.setTextSize(Math.max(16, Math.min(w, h) / 18f));
        String label = (front ? "前置摄像头" : "后置摄像头") + "  闪光灯: " + flashMode.name();
        canvas.drawText(label, (w - paint.measureText(label)) / 2, h / 2f, paint);
        if (stamp != null) {
            canvas.drawText(stamp, (w - paint.measureText(stamp)) / 2, h / 2f + paint.getTextSize() * 1.5f, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawScene(canvas, getWidth(), getHeight(), null);
    }

    /** Renders the picture: the preview scene with the capture time. */
    Bitmap capture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        drawScene(new Canvas(bitmap), width, height, stamp);
        return bitmap;
    }
}
