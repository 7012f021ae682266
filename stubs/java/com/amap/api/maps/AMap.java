/* Stand-in for AMap 3D map SDK (not served): the map's state (camera, lines, markers, texts, my-location dot) that
 * MapView draws plainly; it activates the LocationSource while my-location is enabled. */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_SHOW = 0;
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_MAP_FOLLOW = 2;

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Marker> markers = new ArrayList<>();
    final List<Text> texts = new ArrayList<>();
    LatLng center = new LatLng(39.90923, 116.397428);
    float zoom = 10f;
    LatLng myLocation;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean sourceActive;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean locatedOnce;
    OnMapLoadedListener onMapLoadedListener;

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            if (myLocationType == LOCATION_TYPE_MAP_FOLLOW || (myLocationType == LOCATION_TYPE_LOCATE && !locatedOnce)) {
                center = myLocation;
            }
            locatedOnce = true;
            view.redraw();
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        if (sourceActive && locationSource != null) {
            locationSource.deactivate();
            sourceActive = false;
        }
        locationSource = source;
        updateSource();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateSource();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    private void updateSource() {
        if (locationSource == null) {
            return;
        }
        if (myLocationEnabled && !sourceActive) {
            sourceActive = true;
            locationSource.activate(myLocationListener);
        } else if (!myLocationEnabled && sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
            myLocation = null;
            view.redraw();
        }
    }

    void release() {
        if (sourceActive && locationSource != null) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }

    public void clear() {
        clear(false);
    }

    /** Removes lines, markers and texts; the my-location dot stays only when keepMyLocation is true. */
    public void clear(boolean keepMyLocation) {
        polylines.clear();
        markers.clear();
        texts.clear();
        if (!keepMyLocation) {
            myLocation = null;
        }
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

    public Text addText(TextOptions options) {
        Text text = new Text(options);
        texts.add(text);
        view.redraw();
        return text;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            fitBounds(update.bounds, update.width, update.height, update.padding);
        }
        if (update.target != null) {
            center = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(3f, Math.min(20f, update.zoom));
        }
        view.redraw();
    }

    /**
     * Jumps to the new camera at once in this stub, unlike the AMap SDK, which animates the
     * change.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private void fitBounds(LatLngBounds b, int width, int height, int padding) {
        center = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2);
        double w = Math.max(1, width - 2 * padding);
        double h = Math.max(1, height - 2 * padding);
        double dx = Math.abs(MapView.worldX(b.northeast.longitude) - MapView.worldX(b.southwest.longitude));
        double dy = Math.abs(MapView.worldY(b.northeast.latitude) - MapView.worldY(b.southwest.latitude));
        double scale = view.tileSize();
        double z = 18;
        if (dx > 0 || dy > 0) {
            double zx = dx > 0 ? Math.log(w / (dx * scale)) / Math.log(2) : 20;
            double zy = dy > 0 ? Math.log(h / (dy * scale)) / Math.log(2) : 20;
            z = Math.min(zx, zy);
        }
        zoom = (float) Math.max(3, Math.min(18, z));
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
        view.notifyLoadedIfReady();
    }

    /** Draws the map into a bitmap and hands it back on the main thread (status 1 = success, 0 = failed). */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        view.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = view.snapshot();
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, bitmap != null ? 1 : 0);
            }
        });
    }
}
