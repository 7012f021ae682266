/* Stand-in for Google Play services location (not served): fused location updates, taken from a replayed route
 * file or the platform providers (see RouteSource for the settings), delivered on the main thread. */
package com.google.android.gms.location;

import standin.location.RouteSource;

import android.location.Location;
import android.location.LocationManager;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Each listener gets its own RouteSource, driven by the request's interval alone; priority and
 * fastest interval are ignored. Until a fix arrives, getLastLocation with a client returns the
 * platform GPS provider's last known fix.
 */
public class FusedLocationProviderApi {
    private final Map<LocationListener, RouteSource> active = new HashMap<>();
    private Location lastLocation;

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        if (lastLocation == null && client != null && client.getContext() != null) {
            LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            try {
                if (lm != null && lm.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                    return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            } catch (SecurityException e) {
                Log.w("FusedLocation", "no location permission");
            }
        }
        return lastLocation;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        removeLocationUpdates(client, listener);
        RouteSource source = new RouteSource(client.getContext());
        active.put(listener, source);
        source.start(request.getInterval(), false, new RouteSource.Sink() {
            @Override
            public void onFix(Location location, String[] address) {
                lastLocation = location;
                listener.onLocationChanged(location);
            }

            @Override
            public void onError(int code, String info) {
                Log.w("FusedLocation", "location unavailable: " + code + " " + info);
            }
        });
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        RouteSource source = active.remove(listener);
        if (source != null) {
            source.stop();
        }
    }
}
