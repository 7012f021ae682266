/* Stand-in for AMap 3D map SDK (not served): distance between two points (great circle, metres) and the area of
 * the box they span (square metres). */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {
    private static final double EARTH_RADIUS = 6371008.8;

    private AMapUtils() {
    }

    public static float calculateLineDistance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /** Area of the latitude/longitude box with the two points as opposite corners. */
    public static float calculateArea(LatLng a, LatLng b) {
        double north = calculateLineDistance(new LatLng(a.latitude, a.longitude), new LatLng(b.latitude, a.longitude));
        double midLat = Math.toRadians((a.latitude + b.latitude) / 2);
        double east = Math.toRadians(Math.abs(b.longitude - a.longitude)) * EARTH_RADIUS * Math.cos(midLat);
        return (float) (north * east);
    }
}
