/* Stand-in for Google Play services maps (not served): the map's state (camera, lines, markers, my-location flag)
 * that the SupportMapFragment's view draws plainly. The my-location dot sits at the last fused location fix. */
package com.google.android.gms.maps;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps camera, lines and markers as plain fields and has the MapSurface redraw after each change;
 * there are no tiles, and the camera is only a centre and a zoom, with no tilt or bearing.
 */
public class GoogleMap {
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapSurface view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Marker> markers = new ArrayList<>();
    LatLng center = new LatLng(0, 0);
    float zoom = 2f;
    boolean myLocationEnabled;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;

    GoogleMap(MapSurface view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    OnMyLocationButtonClickListener getMyLocationButtonClickListener() {
        return myLocationButtonClickListener;
    }

    /**
     * Sets the flag with no permission check; the real map throws a SecurityException when
     * location permission is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.redraw();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void clear() {
        polylines.clear();
        markers.clear();
        view.redraw();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        polylines.add(line);
        view.redraw();
        return line;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                view.redraw();
            }
        });
        markers.add(marker);
        view.redraw();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            fitBounds(update.bounds, update.width, update.height, update.padding);
        }
        if (update.target != null) {
            center = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(2f, Math.min(21f, update.zoom));
        }
        view.redraw();
    }

    /**
     * Jumps at once; the real map animates the camera.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private void fitBounds(LatLngBounds b, int width, int height, int padding) {
        center = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2);
        double w = Math.max(1, width - 2 * padding);
        double h = Math.max(1, height - 2 * padding);
        double dx = Math.abs(MapSurface.worldX(b.northeast.longitude) - MapSurface.worldX(b.southwest.longitude));
        double dy = Math.abs(MapSurface.worldY(b.northeast.latitude) - MapSurface.worldY(b.southwest.latitude));
        double scale = view.tileSize();
        double z = 18;
        if (dx > 0 || dy > 0) {
            double zx = dx > 0 ? Math.log(w / (dx * scale)) / Math.log(2) : 21;
            double zy = dy > 0 ? Math.log(h / (dy * scale)) / Math.log(2) : 21;
            z = Math.min(zx, zy);
        }
        zoom = (float) Math.max(2, Math.min(18, z));
    }

    /** Draws the map into a bitmap and hands it back on the main thread (null when the view has no size yet). */
    public void snapshot(final SnapshotReadyCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(view.snapshot());
            }
        });
    }
}
