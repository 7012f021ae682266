/* Stand-in for AMap 3D map SDK (not served): a text label on the map. */
package com.amap.api.maps.model;

public final class Text {
    private final TextOptions options;

    public Text(TextOptions options) {
        this.options = options;
    }

    public TextOptions getOptions() {
        return options;
    }
}
