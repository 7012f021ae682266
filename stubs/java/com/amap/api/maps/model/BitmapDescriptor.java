/* Stand-in for AMap 3D map SDK (not served): an icon, given as a drawable resource id. */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
