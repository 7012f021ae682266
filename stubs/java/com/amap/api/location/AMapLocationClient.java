/* Stand-in for AMap location SDK (not served): delivers location results on the main thread every interval,
 * from a replayed route file or the platform location providers (see RouteSource for the settings). */
package com.amap.api.location;

import standin.location.RouteSource;

import android.content.Context;
import android.location.Location;

public class AMapLocationClient {
    private final RouteSource source;
    private AMapLocationListener listener;
    private long interval = 2000;
    private boolean once;

    public AMapLocationClient(Context context) {
        source = new RouteSource(context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The settings are read now; later changes to the option take effect at the next call. */
    public void setLocationOption(AMapLocationClientOption option) {
        interval = option.getInterval();
        once = option.isOnceLocationLatest();
    }

    public void startLocation() {
        source.start(interval, once, new RouteSource.Sink() {
            @Override
            public void onFix(Location location, String[] address) {
                AMapLocation result = new AMapLocation(location);
                result.setAddress(address);
                deliver(result);
            }

            @Override
            public void onError(int code, String info) {
                AMapLocation result = new AMapLocation("error");
                result.setErrorCode(code);
                result.setErrorInfo(info);
                deliver(result);
            }
        });
    }

    private void deliver(AMapLocation result) {
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    public void stopLocation() {
        source.stop();
    }

    public void onDestroy() {
        source.stop();
        listener = null;
    }
}
