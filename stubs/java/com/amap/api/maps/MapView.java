/* Stand-in for AMap 3D map SDK (not served): a plain map view (a ViewGroup, so fragments can be placed in it) that
 * draws a background grid, the lines, markers, texts and the my-location dot projected with Web Mercator. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

public class MapView extends FrameLayout {
    private static final String KEY_LAT = "amap_stub_lat", KEY_LNG = "amap_stub_lng", KEY_ZOOM = "amap_stub_zoom";
    private AMap map;
    private Bundle saved;
    private boolean loadedNotified;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        saved = savedInstanceState;
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
            if (saved != null && saved.containsKey(KEY_LAT)) {
                map.center = new LatLng(saved.getDouble(KEY_LAT), saved.getDouble(KEY_LNG));
                map.zoom = saved.getFloat(KEY_ZOOM);
            }
        }
        return map;
    }

    public void onResume() {
        redraw();
    }

    /**
     * Does nothing in this stub, unlike the AMap SDK's MapView, which pauses its map rendering
     * here.
     */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null && outState != null) {
            outState.putDouble(KEY_LAT, map.center.latitude);
            outState.putDouble(KEY_LNG, map.center.longitude);
            outState.putFloat(KEY_ZOOM, map.zoom);
        }
    }

    /**
     * Only deactivates the location source in this stub; the SDK's MapView also frees the map and
     * its overlays here.
     */
    public void onDestroy() {
        if (map != null) {
            map.release();
        }
    }

    void redraw() {
        postInvalidate();
    }

    /** Map width in pixels at zoom 0. */
    double tileSize() {
        return 256 * getResources().getDisplayMetrics().density;
    }

    static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    static double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private float[] project(LatLng p, int w, int h) {
        double size = tileSize() * Math.pow(2, map.zoom);
        float x = (float) ((worldX(p.longitude) - worldX(map.center.longitude)) * size + w / 2.0);
        float y = (float) ((worldY(p.latitude) - worldY(map.center.latitude)) * size + h / 2.0);
        return new float[]{x, y};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        notifyLoadedIfReady();
    }

    void notifyLoadedIfReady() {
        if (map == null || map.onMapLoadedListener == null || loadedNotified || getWidth() == 0) {
            return;
        }
        loadedNotified = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (map.onMapLoadedListener != null) {
                    map.onMapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    Bitmap snapshot() {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawMap(new Canvas(bitmap), w, h);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMap(canvas, getWidth(), getHeight());
    }

    /**
     * Paints no map tiles, roads or labels, unlike the SDK; every frame is just the grid plus the
     * app's own overlays.
     */
    private void drawMap(Canvas canvas, int w, int h) {
        canvas.drawColor(0xFFEDEAE2);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xFFD6D2C8);
        float step = 64 * density;
        for (float x = 0; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (float y = 0; y < h; y += step) {
            canvas.drawLine(0, y, w, y, paint);
        }
        if (map == null) {
            return;
        }
        for (Polyline line : map.polylines) {
            if (line.getPoints().isEmpty()) {
                continue;
            }
            Path path = new Path();
            boolean first = true;
            for (LatLng p : line.getPoints()) {
                float[] xy = project(p, w, h);
                if (first) {
                    path.moveTo(xy[0], xy[1]);
                    first = false;
                } else {
                    path.lineTo(xy[0], xy[1]);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
            if (line.getPoints().size() == 1) {
                float[] xy = project(line.getPoints().get(0), w, h);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(xy[0], xy[1], line.getWidth() / 2, paint);
            }
        }
        for (Text text : map.texts) {
            TextOptions o = text.getOptions();
            if (o.getPosition() == null || o.getText() == null) {
                continue;
            }
            float[] xy = project(o.getPosition(), w, h);
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(o.getTypeface());
            paint.setTextSize(o.getFontSize());
            float tw = paint.measureText(o.getText());
            canvas.save();
            canvas.rotate(o.getRotate(), xy[0], xy[1]);
            if (o.getBackgroundColor() != 0) {
                paint.setColor(o.getBackgroundColor());
                canvas.drawRect(xy[0] - tw / 2 - 4, xy[1] - o.getFontSize(), xy[0] + tw / 2 + 4, xy[1] + 6, paint);
            }
            paint.setColor(o.getFontColor());
            canvas.drawText(o.getText(), xy[0] - tw / 2, xy[1], paint);
            canvas.restore();
            paint.setTypeface(null);
        }
        for (Marker marker : map.markers) {
            drawMarker(canvas, marker, w, h, density);
        }
        if (map.myLocation != null) {
            float[] xy = project(map.myLocation, w, h);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x402196F3);
            canvas.drawCircle(xy[0], xy[1], 18 * density, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(xy[0], xy[1], 8 * density, paint);
            paint.setColor(0xFF2196F3);
            canvas.drawCircle(xy[0], xy[1], 6 * density, paint);
        }
    }

    private void drawMarker(Canvas canvas, Marker marker, int w, int h, float density) {
        MarkerOptions o = marker.getOptions();
        if (o.getPosition() == null) {
            return;
        }
        float[] xy = project(o.getPosition(), w, h);
        Bitmap icon = null;
        if (o.getIcon() != null) {
            try {
                icon = BitmapFactory.decodeResource(getResources(), o.getIcon().getResId());
            } catch (RuntimeException ignored) {
                icon = null;
            }
        }
        float top;
        if (icon != null) {
            float left = xy[0] - icon.getWidth() * o.getAnchorU();
            top = xy[1] - icon.getHeight() * o.getAnchorV();
            canvas.drawBitmap(icon, left, top, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFE53935);
            float r = 8 * density;
            canvas.drawCircle(xy[0], xy[1] - r, r, paint);
            top = xy[1] - 2 * r;
        }
        // The info window here shows only the title; the SDK's default info window also shows the
        // snippet.
        if (marker.isInfoWindowShown() && o.getTitle() != null) {
            paint.setTextSize(14 * density);
            float tw = paint.measureText(o.getTitle());
            float pad = 6 * density;
            RectF box = new RectF(xy[0] - tw / 2 - pad, top - 14 * density - 3 * pad, xy[0] + tw / 2 + pad, top - pad);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(box, pad, pad, paint);
            paint.setColor(0xFF333333);
            canvas.drawText(o.getTitle(), box.left + pad, box.bottom - pad - 2, paint);
        }
    }
}
