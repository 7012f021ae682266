/* Stand-in for Google Play services maps (not served): the plain map view behind SupportMapFragment; draws a
 * background grid, lines, markers and the my-location dot projected with Web Mercator. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.widget.FrameLayout;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

/**
 * Redraws everything from the GoogleMap's fields instead of map tiles: a fixed grid, then
 * polylines, then markers (a red dot when no icon decodes), then the location dot.
 */
class MapSurface extends FrameLayout {
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MapSurface(Context context) {
        super(context);
        setWillNotDraw(false);
        map = new GoogleMap(this);
    }

    GoogleMap getMap() {
        return map;
    }

    void redraw() {
        postInvalidate();
    }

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

    /**
     * Projects by Web Mercator relative to the centre: at zoom 2 and density 1 the world is 1024
     * px wide, so a point 90° east of the centre lands 256 px right of the view's middle.
     */
    private float[] project(LatLng p, int w, int h) {
        double size = tileSize() * Math.pow(2, map.zoom);
        float x = (float) ((worldX(p.longitude) - worldX(map.center.longitude)) * size + w / 2.0);
        float y = (float) ((worldY(p.latitude) - worldY(map.center.latitude)) * size + h / 2.0);
        return new float[]{x, y};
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

    private void drawMap(Canvas canvas, int w, int h) {
        canvas.drawColor(0xFFE8EAED);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xFFCFD3D8);
        float step = 64 * density;
        for (float x = 0; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (float y = 0; y < h; y += step) {
            canvas.drawLine(0, y, w, y, paint);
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
        }
        for (Marker marker : map.markers) {
            MarkerOptions o = marker.getOptions();
            if (o.getPosition() == null) {
                continue;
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
            if (icon != null) {
                canvas.drawBitmap(icon, xy[0] - icon.getWidth() * o.getAnchorU(), xy[1] - icon.getHeight() * o.getAnchorV(), null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFE53935);
                float r = 8 * density;
                canvas.drawCircle(xy[0], xy[1] - r, r, paint);
            }
        }
        if (map.myLocationEnabled) {
            // Passing null skips the GPS fallback, so the dot shows only once a fused update has
            // arrived.
            Location last = LocationServices.FusedLocationApi.getLastLocation(null);
            if (last != null) {
                float[] xy = project(new LatLng(last.getLatitude(), last.getLongitude()), w, h);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(xy[0], xy[1], 8 * density, paint);
                paint.setColor(0xFF4285F4);
                canvas.drawCircle(xy[0], xy[1], 6 * density, paint);
            }
        }
    }
}
