/*
 * Records a run on a Google map. Fused location fixes from Google Play services extend a green
 * polyline and a PathRecord. The platform GNSS satellite callback turns the average signal into 0
 * to 5 bars, and a fix joins the track only when that average is at least 10 and timing is not
 * paused. Distance goes into the static distance_google with an UPDATE_DISTANCE event, and elapsed
 * time comes from RecordFragment through RUN_TIMING events. complete() frames the track, stores it
 * through PathRecord.save and DbAdapter, fills the summary views and adds a share button that
 * merges a map snapshot with ll_sport_info.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.PathRecord;
import com.quavovik.zhukeyunfuPaichusuo.db.DbAdapter;
import com.quavovik.zhukeyunfuPaichusuo.model.HRModel;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.RecordFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.GpsRssiView;
import com.quavovik.zhukeyunfuPaichusuo.utils.PermissionUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.het.comres.widget.CommonTopBar;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own listener for map readiness, the my-location button, permission results,
 * fused fixes and the GoogleApiClient connection, so every callback below works on the same
 * instance fields.
 */
public class GoogleMapActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, ActivityCompat.OnRequestPermissionsResultCallback, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Track length in meters, summed over all of record's points. It is public static, so other
     * classes can read it after UPDATE_DISTANCE, and it is written only in onLocationChanged.
     */
    public static float distance_google;
    /**
     * Running sum used to compute aversnr. It is an int, so each += of a float C/N0 value
     * truncates the fractional part.
     */
    public static int snrsum;
    /**
     * Used as the loop index over the satellites, so after each report it equals the number of
     * satellites read.
     */
    public static int gpsCount = 0;
    /**
     * Desired interval for fused updates: 10000 ms.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Fastest accepted interval: 10000 / 2 = 5000 ms.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Request code used by initPermission; onRequestPermissionsResult returns early for it.
     */
    public static final int REQUEST_CODE_LOCATION = 123;

    private static final String TAG = "Activity";

    /**
     * Request code passed to PermissionUtils by enableMyLocation, and the only code
     * onRequestPermissionsResult acts on.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    private GoogleMap mMap; // null until onMapReady
    private UiSettings mUiSettings;
    /**
     * Stays null until onMapReady calls initPolyline. Every accepted fix is appended here, and the
     * whole line is redrawn each time.
     */
    protected PolylineOptions polylineOptions;
    protected String mLastUpdateTime;

    /**
     * Provides the entry point to Google Play services.
     */
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    protected LocationRequest mLocationRequest;

    /**
     * Represents a geographical location.
     */
    protected Location mCurrentLocation;
    /**
     * Created in initFragment with the start date. It collects the AMap LatLng of each accepted
     * fix and is persisted by saverecord.
     */
    private PathRecord record;
    /**
     * Wall-clock milliseconds; starttime is set in initFragment and endtime in complete(), and
     * both feed the stored duration and average speed.
     */
    private long starttime;
    private long endtime;
    /**
     * Copied from RecordFragment.endTime on each RUN_TIMING event; it is the divisor of the speed
     * shown by complete().
     */
    private long totaltime;
    private String time;
    /**
     * Latest fused fix, updated even when the fix is not added to the track. It is used to center
     * the camera.
     */
    private com.google.android.gms.maps.model.LatLng mLatlng;

    private DbAdapter DbHepler;
    private RecordFragment recordfragment;
    /**
     * Both lists are filled only in complete(); googleList holds the same points as Google LatLng,
     * which getBounds reads.
     */
    private List<LatLng> gaoDeList;
    private List<com.google.android.gms.maps.model.LatLng> googleList;
    /**
     * One-shot flag: set when the location permission is refused, and consumed in
     * onResumeFragments.
     */
    private boolean mPermissionDenied = false;
    /**
     * Integer average C/N0 from the last satellite report with at least three satellites. It
     * starts at 0, so no fix is recorded before such a report brings it to 10 or more.
     */
    private int aversnr;
    /**
     * Each annotated view is assigned by GoogleMapActivity$$ViewInjector during ButterKnife.inject
     * and cleared by its reset.
     */
    @InjectView(R.id.rl_map_top)
    RelativeLayout rl_map_top;
    @InjectView(R.id.tv_distance2)
    TextView tv_distance2;
    @InjectView(R.id.tv_time2)
    TextView tv_time2;
    @InjectView(R.id.show_run)
    RelativeLayout show_run;
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.ll_sport_info)
    LinearLayout ll_sport_info;
    @InjectView(R.id.rl_time_info)
    RelativeLayout rl_time_info;
    @InjectView(R.id.tv_time_info)
    TextView tv_time_info;
    @InjectView(R.id.tv_distance3)
    TextView tv_distance3;
    @InjectView(R.id.tv_time3)
    TextView tv_time3;
    @InjectView(R.id.tv_speed3)
    TextView tv_speed3;
    @InjectView(R.id.tv_expend)
    TextView tv_expend;
    @InjectView(R.id.rl_map)
    RelativeLayout shareview;
    @InjectView(R.id.cv_rssi)
    GpsRssiView cv_rssi;
    @InjectView(R.id.tv_km)
    TextView tv_km;
    @InjectView(R.id.tv_km2)
    TextView tv_km2;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map);
        Log.i("life", "onCreate");
        // Clears the completion flag, so the back key stays blocked until complete() sets it
        // again.
        AppApplication.iscompleted = false;
        // Injection must follow setContentView and precede setNumber, which dereferences the
        // injected text views.
        ButterKnife.inject(this);
        // Routes posted BaseEvents to onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initFragment();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady; until then mMap is null and fixes are not
        // drawn.
        mapFragment.getMapAsync(this);
        buildGoogleApiClient();
        // Creates locationManager and gpsSatellites, which onResume and the satellite callback
        // need; onCreate always runs before onResume.
        initGPS();
        setNumber();
    }

    private void setNumber() {
        // Loads one typeface from assets and applies it to the nine numeric text views below.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        tv_distance3.setTypeface(tf);
        tv_distance2.setTypeface(tf);
        tv_speed3.setTypeface(tf);
        tv_time2.setTypeface(tf);
        tv_time3.setTypeface(tf);
        tv_expend.setTypeface(tf);
        tv_time_info.setTypeface(tf);
        tv_km.setTypeface(tf);
        tv_km2.setTypeface(tf);
    }

    private LocationManager locationManager;
    /**
     * C/N0 values from the latest satellite report; the list is cleared and refilled on every
     * report.
     */
    private List<Float> gpsSatellites;
    private GnssStatus.Callback listener = new GnssStatus.Callback() {
        // The platform reports satellites through GnssStatus (the GpsStatus calls throw for apps
        // targeting API 31 and later); each report goes through the switch below.
        @Override
        public void onStarted() {
            onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED, null);
        }

        @Override
        public void onStopped() {
            onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED, null);
        }

        @Override
        public void onFirstFix(int ttffMillis) {
            onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX, null);
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS, status);
        }

        // Only the satellite-status case reads gpsStatus, and it is the only event forwarded with
        // a non-null status; the other three cases just log.
        private void onGpsStatusChanged(int event, GnssStatus gpsStatus) {
            switch (event) {
                //定位启动
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.w(TAG, "定位启动");
                    break;
                //定位结束
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.w(TAG, "定位结束");
                    break;
                //第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.w(TAG, "第一次定位");
                    break;
                //卫星状态改变
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    Log.w(TAG, "卫星状态改变");
                    // The list is emptied before the permission check, so a report read without
                    // permission leaves it empty and skips the bar update.
                    gpsSatellites.clear();

                    // Reading the satellites needs the fine location permission. Without it the bars and
                    // GPS_COUNT are not updated.
                    if (ActivityCompat.checkSelfPermission(GoogleMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        //获取卫星颗数的默认最大值
                        int maxSatellites = gpsStatus.getSatelliteCount();
                        gpsCount = 0;
                        while (gpsCount < maxSatellites) {
                            Log.w(TAG, "onGpsStatusChanged: 信噪比 " + gpsStatus.getSvid(gpsCount) + " snr " + gpsStatus.getCn0DbHz(gpsCount) + " az " + gpsStatus.getAzimuthDegrees(gpsCount) + " el " + gpsStatus.getElevationDegrees(gpsCount));
                            gpsSatellites.add(gpsStatus.getCn0DbHz(gpsCount));
                            gpsCount++;
                        }
                        Log.w(TAG, "搜索到：" + gpsCount + "颗卫星");
                        // The bars are computed inside a Runnable run on the UI thread, because
                        // cv_rssi is a view.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With fewer than three satellites the bars drop to 0 and aversnr
                                // keeps its previous value.
                                if (gpsSatellites.size() < 3) {
                                    //显示GPS信号弱
                                    cv_rssi.setRssi(0);
                                } else {
                                    snrsum = 0;
                                    for (Float g : gpsSatellites) {
                                        // Each addition truncates. For values 25.7, 30.2 and 18.9
                                        // the sum goes 25, then 55, then 73, and 73 / 3 gives an
                                        // aversnr of 24.
                                        snrsum += g;
                                    }
                                    aversnr = snrsum / gpsSatellites.size();
                                    // Thresholds, checked from the top: below 5 gives 0 bars, 30
                                    // or more gives 5, 20 gives 4, 15 gives 3, 10 gives 2, and 5
                                    // gives 1. An aversnr of 24 shows 4 bars.
                                    if (aversnr < 5) {
                                        //显示无信号
                                        cv_rssi.setRssi(0);
                                    } else if (aversnr >= 30) {
                                        //显示5格
                                        cv_rssi.setRssi(5);
                                    } else if (aversnr >= 20) {
                                        //显示4格
                                        cv_rssi.setRssi(4);
                                    } else if (aversnr >= 15) {
                                        //显示3格
                                        cv_rssi.setRssi(3);
                                    } else if (aversnr >= 10) {
                                        //显示2格
                                        cv_rssi.setRssi(2);
                                    } else if (aversnr >= 5) {
                                        //显示1格
                                        cv_rssi.setRssi(1);
                                    }
                                }
                            }
                        });
                        // Posted once for each report read with the permission, whatever the bar
                        // count.
                        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.GPS_COUNT));
                    }
                    break;
            }
        }
    };

    private void initGPS() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        initPermission();
        gpsSatellites = new ArrayList<>();
    }

    private void initPermission() {
        //获取权限（如果没有开启权限，会弹出对话框，询问是否开启权限）
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_LOCATION);
            }
        }
    }

    private void initFragment() {
        // RecordFragment replaces the content of the R.id.map container. The switch_map click
        // shows it again later.
        recordfragment = new RecordFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.map, recordfragment, "recordfragment")
                .commit();
        // A new record and start time are created per activity instance; the date string has
        // minute precision.
        record = new PathRecord();
        starttime = System.currentTimeMillis();
        record.setDate(getCurrentDate(starttime));
    }

    private String getCurrentDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        // Built here but connected in onStart. onConnected, onConnectionSuspended and
        // onConnectionFailed are routed back to this activity.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    /**
     * Sets up the location request with high accuracy and the update intervals above.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        // High accuracy is requested on top of the 10 s and 5 s intervals.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    /**
     * Runs when the Activity is made visible to the user.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.i("life", "onStart");
        // Once connected, onConnected requests the fused updates.
        mGoogleApiClient.connect();
    }

    /**
     * Runs when the Activity is in the foreground and visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("life", "onResume");
        // On a later resume the client is already connected, so updates are requested again here.
        // On the first resume, onConnected does it instead.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Platform GPS fixes every 1000 ms with no minimum distance go to locationListener,
            // which only logs them. The GNSS callback registered next drives the signal bars. Both
            // are skipped without the permission.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
            locationManager.registerGnssStatusCallback(listener);
        }
    }

    /**
     * Runs when the Activity is no longer visible to the user.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("life", "onPause");
        // These calls pair with the registrations in onResume and run even if onResume skipped
        // them for lack of permission.
        locationManager.unregisterGnssStatusCallback(listener);
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Only logs the raw GPS fix and provider status; the track is built from the fused fixes in
     * onLocationChanged instead.
     */
    private android.location.LocationListener locationListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.w(TAG, "时间：" + location.getTime());
            Log.w(TAG, "经度：" + location.getLongitude());
            Log.w(TAG, "纬度：" + location.getLatitude());
            Log.w(TAG, "海拔：" + location.getAltitude());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                //GPS状态为可见时
                case LocationProvider.AVAILABLE:
                    Log.w(TAG, "当前GPS状态为可见状态");
                    break;
                //GPS状态为服务区外时
                case LocationProvider.OUT_OF_SERVICE:
                    Log.w(TAG, "当前GPS状态为服务区外状态");
                    break;
                //GPS状态为暂停服务时
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.w(TAG, "当前GPS状态为暂停服务状态");
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (ActivityCompat.checkSelfPermission(GoogleMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(GoogleMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("life", "onStop");
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i("life", "onConnected");
        // The last known location seeds mCurrentLocation only once, and it may be null.
        if (mCurrentLocation == null && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        }
        // Called unconditionally; startLocationUpdates checks the permission itself.
        startLocationUpdates();
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        // Without the permission nothing is requested. The next request happens in onResume while
        // connected, or on a reconnect.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient,
                mLocationRequest,
                this
        );
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        // Called only from onDestroy, and only while the client is connected.
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient,
                this
        );
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason. We call connect() to
        // attempt to re-establish the connection.
        Log.i("life", "Connection suspended");
        // A successful reconnect calls onConnected again, which requests updates again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i("life", "onMapReady");
        // mMap must be set before enableMyLocation, which checks it. initPolyline makes
        // polylineOptions non-null, and from then on onLocationChanged starts drawing.
        mMap = googleMap;
        mMap.setOnMyLocationButtonClickListener(this);
        enableMyLocation();
        initPolyline();
        mUiSettings = mMap.getUiSettings();
        // The built-in my-location button is hidden; the layout's location view recenters through
        // onClick instead.
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setCompassEnabled(false);
        // If a fix arrived before the map was ready, the camera moves there before the zoom is set
        // to 16.
        if (mLatlng != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLng(mLatlng));
        }
        mMap.moveCamera(CameraUpdateFactory.zoomTo(16));
    }

    private void initPolyline() {
        polylineOptions = new PolylineOptions();
        polylineOptions.width(12f);
        // Track line: 12 px wide, fixed green.
        polylineOptions.color(Color.parseColor("#76FF03"));
    }

    private void enableMyLocation() {
        // If the permission is missing, PermissionUtils asks for it, and
        // onRequestPermissionsResult calls this method again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing.
            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (mMap != null) {
            // Access to the location has been granted to the app.
            mMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        Toast.makeText(this, "MyLocation button clicked", Toast.LENGTH_SHORT).show();
        // Return false so that we don't consume the event and the default behavior still occurs
        // (the camera animates to the user's current position).
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the map's own permission request is handled here.
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }
        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Enable the my location layer if the permission has been granted.
            enableMyLocation();
        } else {
            // Display the missing permission error dialog when the fragments resume.
            mPermissionDenied = true;
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        Log.i("life", "onResumeFragments");
        // The dialog is shown once per refusal, after the fragments have resumed, and the flag is
        // then cleared.
        if (mPermissionDenied) {
            // Permission was not granted, display error dialog.
            showMissingPermissionError();
            mPermissionDenied = false;
        }
    }

    /**
     * Displays a dialog with error message explaining that the location permission is missing.
     */
    private void showMissingPermissionError() {
        PermissionUtils.PermissionDeniedDialog
                .newInstance(true).show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onLocationChanged(Location location) {
        // While paused, a fix is ignored completely, including mLatlng.
        if (!(AppApplication.isPauseTiming)) {

            mCurrentLocation = location;
            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
            mLatlng = new com.google.android.gms.maps.model.LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
            // A fix joins the track only with an aversnr of 10 or more (two bars or more) and
            // after onMapReady has created polylineOptions.
            if (aversnr >= 10 && polylineOptions != null) {

                polylineOptions.add(mLatlng);
                LatLng myLocation = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                record.addPoint(myLocation);
                // The distance is recomputed over every segment on each fix. Points 100 m and then
                // 150 m apart give 250 m, so the cost grows with track length.
                float distance = 0;

                for (int i = 0; i < record.getPathline().size(); i++) {

                    if (i < record.getPathline().size() - 1) {
                        LatLng firstPoint = record.getPathline().get(i);
                        LatLng secondPoint = record.getPathline().get(i + 1);
                        distance = distance + AMapUtils.calculateLineDistance(firstPoint, secondPoint);
                    }
                }
                distance_google = distance;
                Log.i("zgy", distance_google + "haha");
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UPDATE_DISTANCE));
                reDrawLine();
                // Meters are shown as km with two decimals: 1234.5 becomes "1.23", with the
                // decimal separator taken from the default locale.
                tv_distance2.setText(String.format("%.2f", distance_google / 1000));
            }
        }
    }

    /**
     * 重新绘制整条轨迹线
     */
    private void reDrawLine() {
        // mMap is non-null here because polylineOptions exists only after onMapReady. clear()
        // removes all overlays, so only one copy of the line remains.
        if (polylineOptions.getPoints().size() > 0) {
            mMap.clear();
            mMap.addPolyline(polylineOptions);
            Log.i(TAG, polylineOptions.getPoints().size() + "----" + polylineOptions.getPoints().toString());
        }
    }

    @OnClick({R.id.switch_map, R.id.location})
    public void onClick(View v) {
        // switch_map shows RecordFragment and hides the run controls, and isShowBtn restores them.
        // location recenters on the last fix, if there is one.
        switch (v.getId()) {
            case R.id.switch_map:
                getSupportFragmentManager().beginTransaction()
                        .show(recordfragment)
                        .commit();
                show_run.setVisibility(View.GONE);
                rl_map_top.setVisibility(View.GONE);
                break;
            case R.id.location:
                if (mLatlng != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(mLatlng));
                }
                break;

            default:
                break;
        }
    }

    private void saverecord(PathRecord record) {
        // An empty or null record stores nothing and only shows the no_path toast.
        if (null != record && record.getPathline().size() > 0) {
            DbHepler = new DbAdapter(this);
            DbHepler.open();
            // Duration in whole seconds, from integer division: 125400 ms becomes "125".
            record.setDuration(String.valueOf((endtime - starttime) / 1000));
            float distance = 0;
            String pathline = "";
            // One pass both sums consecutive segments and appends "lat,lng;" for every point,
            // including the last.
            for (int i = 0; i < record.getPathline().size(); i++) {

                if (i < record.getPathline().size() - 1) {
                    LatLng firstpoint = record.getPathline().get(i);
                    LatLng secoundpoint = record.getPathline().get(i + 1);

                    distance = distance + AMapUtils.calculateLineDistance(firstpoint, secoundpoint);
                }
                LatLng point = record.getPathline().get(i);
                pathline = pathline + point.latitude + "," + point.longitude + ";";
            }
            record.setDistance(String.valueOf(distance));
            record.setStartpoint(record.getPathline().get(0));
            // Average speed in meters per millisecond: 3000 m over 600000 ms gives 0.005.
            record.setAveragespeed(String.valueOf(distance / (endtime - starttime)));
            record.setEndpoint(record.getPathline().get(record.getPathline().size() - 1));
            // The same run is stored twice: once through PathRecord.save and once as a DbAdapter
            // row built from the computed strings.
            record.save();
            String stratpoint = record.getStartpoint().latitude + "," + record.getStartpoint().longitude;
            String endpoint = record.getEndpoint().latitude + "," + record.getEndpoint().longitude;
            DbHepler.createrecord(record.getDistance(),
                    record.getDuration(),
                    record.getAveragespeed(),
                    pathline,
                    stratpoint,
                    endpoint,
                    record.getDate());
            DbHepler.close();

        } else {

            Toast.makeText(GoogleMapActivity.this, R.string.no_path, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * EventBus delivers events to this method on the main thread, so the views can be updated
     * directly.
     */
    public void onEventMainThread(BaseEvent event) {

        switch (event.getEventType()) {
            case PAUSE_OR_CONTINUE:
                //暂停或继续的事件
                Log.i("aaa", "" + AppApplication.isPauseTiming);
                break;
            case RUN_TIMING:
                //获取传过来的时间
                totaltime = RecordFragment.endTime;
                tv_time2.setText(recordfragment.time);
                time = recordfragment.time;
                Log.i("aaa", recordfragment.time);
                break;
            case HR_CHANGE:
                HRModel model = (HRModel) event.getmObject();
                //带有心率值的event
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // Only the first back press is intercepted; key repeats and other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                ) {
            // Until complete() sets iscompleted, the back press is consumed and only a toast is
            // shown.
            if (AppApplication.iscompleted) {
                b = super.onKeyDown(keyCode, event);
            } else {
                Toast.makeText(this, R.string.finish_run, Toast.LENGTH_SHORT).show();
                b = true;
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * 显示跑步界面的按钮
     */
    public void isShowBtn() {
        // Reverses the switch_map click: the camera zooms to 16, recenters on the last fix, and
        // the run controls reappear.
        mMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        if (mLatlng != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLng(mLatlng));
        }
        show_run.setVisibility(View.VISIBLE);
        rl_map_top.setVisibility(View.VISIBLE);
    }

    /**
     * 跑步完成，
     */
    public void complete() {
        if (null != record && record.getPathline().size() > 0) {
            // The points are converted from AMap LatLng to Google LatLng, because getBounds builds
            // Google bounds.
            gaoDeList = record.getPathline();
            googleList = new ArrayList<>();
            for (LatLng latLng : gaoDeList) {
                googleList.add(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude));
            }
            // The bounds fit into two thirds of the screen with 50 px padding; integer math gives
            // 1080 / 3 * 2 = 720 px for a 1080 px width.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(getBounds(),
                    getResources().getDisplayMetrics().widthPixels / 3 * 2,
                    getResources().getDisplayMetrics().heightPixels / 3 * 2,
                    50));
        } else {
            Log.i("MY", "mrecord == null");
        }
        // endtime must be set before saverecord, which uses it for duration and speed.
        endtime = System.currentTimeMillis();
        // Setting this flag lets the back key leave the activity.
        AppApplication.iscompleted = true;
        saverecord(record);
        rl_map_top.setVisibility(View.GONE);
        show_run.setVisibility(View.GONE);
        initTitleBar();
        tv_time_info.setText(getCurrentDate(endtime));
        tv_distance3.setText(String.format("%.2f", distance_google / 1000));
        tv_time3.setText(time);
        // Float division. This is km/h when totaltime is in milliseconds: 5000 m over 1,800,000 ms
        // gives 10.00. A totaltime of 0 shows 0.00.
        tv_speed3.setText(String.format("%.2f", totaltime > 0 ? distance_google * 3600 / totaltime : 0f));
        // 5000 m gives 5 * 60 * 1.036 = 310.8, which the int cast cuts to 310.
        tv_expend.setText(String.valueOf((int) (distance_google / 1000 * 60 * 1.036)));
        mCommonTopBar.setVisibility(View.VISIBLE);
        ll_sport_info.setVisibility(View.VISIBLE);
        rl_time_info.setVisibility(View.VISIBLE);
    }

    /**
     * Bounds enclosing all points of the recorded track.
     */
    private LatLngBounds getBounds() {
        // Called only from complete() after googleList has been filled with at least one point.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (com.google.android.gms.maps.model.LatLng p : googleList) {
            b.include(p);
        }
        return b.build();
    }

    private void initTitleBar() {
        // After completion, the title bar gets a share button that combines a map snapshot with
        // the ll_sport_info panel.
        mCommonTopBar.setBackground(0xff163047);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.run);
        mCommonTopBar.setUpImgOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap != null) {
                    GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
                        @Override
                        public void onSnapshotReady(Bitmap snapshot) {
                            Bitmap foreground = getViewBitmap(ll_sport_info);
                            Bitmap combine = combineBitmap(snapshot, foreground);
                            AppApplication.showShareImg(GoogleMapActivity.this, combine);
                        }
                    };
                    // The snapshot is taken asynchronously; merging and sharing happen in the
                    // callback.
                    mMap.snapshot(callback);
                }
            }
        });
    }

    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        // Without a map snapshot there is nothing to merge, so null is returned.
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas(newmap);
        canvas.drawBitmap(background, 0, 0, null);
        // The foreground is centered horizontally and aligned to the bottom. A 1080x1920
        // background with a 1000x400 panel places it at (40, 1520).
        canvas.drawBitmap(foreground, (bgWidth - fgWidth)/ 2, bgHeight - fgHeight, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newmap;
    }

    /**
     * 保存View生成Bitmap
     */
    public static Bitmap getViewBitmap(View v) {
        // Clearing focus and the pressed state keeps those highlights out of the captured image.
        v.clearFocus();
        v.setPressed(false);

        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = v.getDrawingCacheBackgroundColor();
        // The cache background is made transparent. An existing cache built with another color is
        // destroyed so the rebuild uses the new setting.
        v.setDrawingCacheBackgroundColor(0);

        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }

        // A copy is made because the cache bitmap is released just below; the caching flags and
        // color are then restored.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("life", "onDestroy");
        // Location updates are stopped and the client is disconnected only when it is still
        // connected.
        EventBus.getDefault().unregister(this);
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
            mGoogleApiClient.disconnect();
        }

    }

}
