/* Stand-in for Google Play services maps (not served): an icon, given as a drawable resource id. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
