/* Stand-in for AMap location SDK (not served): request settings (mode, interval in ms, single fix). */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    /**
     * Ignored by the client in this stub; the SDK picks GPS, network or both from it.
     */
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean onceLocationLatest;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean once) {
        onceLocationLatest = once;
        return this;
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }
}
