/* Stand-in for AMap 3D map SDK (not served): a supplier of my-location fixes for the map. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
