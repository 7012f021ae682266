/* Stand-in for device location, shared by the AMap and Google location stand-ins (neither SDK is served): where fixes come from. A route file of "lat,lng[,country,province,city,district,street,streetNum]"
 * lines is replayed one fix per interval (the last fix repeats once the route ends). The file is named by the system property
 * "location.route.file", else "location_route.txt" in the app's files dir or external files dir is used. The system property
 * "location.route.interval" (ms) overrides the requested interval. With no route file the platform LocationManager (GPS and network) is used. */
package standin.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends location fixes to one Sink at a time, from a route file that is played back or from the
 * platform LocationManager. start calls stop first, so a new request cancels the pending tick or
 * listener of the previous one. Each route tick on the main looper reads the fix at index, held at
 * the last entry once the route ends, and reposts itself after interval; with once set it clears
 * sink before delivering instead. Errors are posted to the main looper rather than delivered
 * inline: code 11 for an unreadable or empty route file, 12 without permission, 13 when there is
 * no location service or no enabled GPS or network provider.
 */
public final class RouteSource {
    static final String PROP_FILE = "location.route.file";
    static final String PROP_INTERVAL = "location.route.interval";
    static final String FILE_NAME = "location_route.txt";

    public interface Sink {
        void onFix(Location location, String[] address);

        void onError(int code, String info);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String[]> route;
    private int index;
    private long interval;
    private boolean once;
    private Sink sink;
    private LocationListener platformListener;
    private Runnable tick;

    public RouteSource(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static File findRouteFile(Context context) {
        String path = System.getProperty(PROP_FILE);
        if (path != null && path.length() > 0) {
            return new File(path);
        }
        File f = new File(context.getFilesDir(), FILE_NAME);
        if (f.isFile()) {
            return f;
        }
        File ext = context.getExternalFilesDir(null);
        if (ext != null) {
            f = new File(ext, FILE_NAME);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    static List<String[]> readRoute(File file) throws IOException {
        List<String[]> list = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split(",");
                if (parts.length < 2) {
                    continue;
                }
                try {
                    Double.parseDouble(parts[0].trim());
                    Double.parseDouble(parts[1].trim());
                } catch (NumberFormatException e) {
                    continue;
                }
                list.add(parts);
            }
        } finally {
            reader.close();
        }
        return list;
    }

    public void start(long requestedInterval, boolean onceOnly, Sink target) {
        stop();
        sink = target;
        once = onceOnly;
        interval = requestedInterval > 0 ? requestedInterval : 2000;
        String p = System.getProperty(PROP_INTERVAL);
        if (p != null) {
            try {
                interval = Long.parseLong(p.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        File file = findRouteFile(context);
        if (file != null) {
            try {
                route = readRoute(file);
            } catch (IOException e) {
                postError(11, "读取轨迹文件失败: " + e.getMessage());
                return;
            }
            if (route.isEmpty()) {
                postError(11, "轨迹文件没有坐标: " + file);
                return;
            }
            index = 0;
            tick = new Runnable() {
                @Override
                public void run() {
                    if (sink == null) {
                        return;
                    }
                    String[] parts = route.get(Math.min(index, route.size() - 1));
                    index++;
                    Location loc = new Location("route");
                    loc.setLatitude(Double.parseDouble(parts[0].trim()));
                    loc.setLongitude(Double.parseDouble(parts[1].trim()));
                    loc.setAccuracy(5f);
                    loc.setTime(System.currentTimeMillis());
                    String[] address = new String[parts.length - 2];
                    for (int i = 2; i < parts.length; i++) {
                        address[i - 2] = parts[i].trim();
                    }
                    Sink s = sink;
                    if (!once) {
                        handler.postDelayed(this, interval);
                    } else {
                        sink = null;
                    }
                    s.onFix(loc, address);
                }
            };
            handler.post(tick);
        } else {
            startPlatform();
        }
    }

    private void startPlatform() {
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            postError(13, "没有定位服务");
            return;
        }
        platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Sink s = sink;
                if (s == null) {
                    return;
                }
                if (once) {
                    stop();
                }
                s.onFix(location, new String[0]);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            boolean any = false;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (lm.getAllProviders().contains(provider) && lm.isProviderEnabled(provider)) {
                    lm.requestLocationUpdates(provider, interval, 0, platformListener, Looper.getMainLooper());
                    any = true;
                }
            }
            if (!any) {
                platformListener = null;
                postError(13, "定位服务未开启");
            }
        } catch (SecurityException e) {
            platformListener = null;
            postError(12, "缺少定位权限");
        }
    }

    private void postError(final int code, final String info) {
        final Sink s = sink;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (s != null) {
                    s.onError(code, info);
                }
            }
        });
    }

    public void stop() {
        sink = null;
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
        if (platformListener != null) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                lm.removeUpdates(platformListener);
            }
            platformListener = null;
        }
    }
}
