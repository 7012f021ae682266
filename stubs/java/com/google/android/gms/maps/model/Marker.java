/* Stand-in for Google Play services maps (not served): a marker on the map; its info window shows the title. */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private final Runnable redraw;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Runnable redraw) {
        this.options = options;
        this.redraw = redraw;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        if (redraw != null) {
            redraw.run();
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
