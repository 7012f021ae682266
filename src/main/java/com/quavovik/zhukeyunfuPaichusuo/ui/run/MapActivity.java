/*
 * Tracks a run on an AMap map. Fixes from the AMap location client arrive every 2000 ms; they are
 * filtered and appended to a PathRecord and a blue polyline, then summed into a distance that is
 * shown and announced over EventBus. A separate GNSS status callback averages the signal strength
 * (C/N0) of the satellites used in the fix. That average, aversnr, both gates whether AMap fixes
 * are recorded and drives the signal indicator. onCreate builds the fragment, map, record and
 * location manager that onResume and the callbacks rely on. Calling complete() frames and saves
 * the route, shows a summary, and from then on lets the back key through and offers a
 * screenshot-based share button.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.PathRecord;
import com.quavovik.zhukeyunfuPaichusuo.db.DbAdapter;
import com.quavovik.zhukeyunfuPaichusuo.model.HRModel;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.RecordFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.GpsRssiView;
import com.het.comres.widget.CommonTopBar;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Serving as the map's LocationSource, the AMap client's listener and the screenshot listener
 * makes all three kinds of callback land on this one instance.
 */
public class MapActivity extends FragmentActivity implements LocationSource, AMapLocationListener, AMap.OnMapScreenShotListener {

    private static final String TAG = "Activity";
    /**
     * The signal indicator is set to a level from 0 to 5 from aversnr in the GNSS callback.
     */
    @InjectView(R.id.cv_rssi)
    GpsRssiView cv_rssi;

    private AMap aMap;
    private MapView mapView;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Holds every accepted point in order and is the source both for the last point in the jump
     * filter and for each full redraw.
     */
    private PolylineOptions mPolyoptions;
    /**
     * Distance in metres from the previously accepted point to the newest fix.
     */
    private float deviation;
    private LatLng lastLatlng;
    private LatLng now_location;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    public static final int REQUEST_CODE_LOCATION = 123;
    private List<Float> gpsSatellites;
    /**
     * Counts fixes landing 50 m or more from the last accepted point since the last reset; a
     * nearer fix does not clear it, and the third such fix is accepted and resets it to 0.
     */
    private int dev;
    public int gpsCount;
    public int snrsum;
    /**
     * Integer mean C/N0, rewritten by each GNSS satellite report. It is 0 when no satellite is
     * used in the fix or fine location is not granted, and fixes are recorded only when it is 5 or
     * more.
     */
    private int aversnr;
    /**
     * Live route length in metres as of the latest recorded fix; complete() derives the summary
     * distance, speed and expend value from it. Being static, it keeps the previous instance's
     * value until this activity records a fix.
     */
    public static float distance_gaode;
    /**
     * starttime is set once in initMap and endtime in complete(). totaltime is copied from the
     * fragment on each RUN_TIMING event and stays 0 until one arrives.
     */
    private long starttime,endtime,totaltime;
    private PathRecord record;
    private RecordFragment recordfragment;
    private DbAdapter DbHepler;
    /**
     * Last formatted run time taken from the fragment; complete() shows it in the summary.
     */
    private String time;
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
    @InjectView(R.id.tv_km)
    TextView tv_km;
    @InjectView(R.id.tv_km2)
    TextView tv_km2;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("zgy", "onCreate");
        setContentView(R.layout.activity_basicmap);
        AppApplication.iscompleted=false;
        // Injection must come before setNumber and every other use of the bound views. The
        // EventBus registration here is paired with the unregister in onDestroy.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        initFragment();
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        // initMap needs the mapView obtained just above, and initGPS creates the locationManager
        // that onResume registers on next.
        initMap();
        initpolyline();
        initGPS();

        setNumber();
    }

    private void setNumber() {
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

    private void initFragment() {
        // The tag lets onLocationChanged find the fragment again with findFragmentByTag. commit is
        // asynchronous, so the fragment is not yet attached while onCreate continues.
        recordfragment = new RecordFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.map, recordfragment, "recordfragment").commit();
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The body runs only once per instance because it sets aMap. It also starts the run clock,
        // so starttime marks map setup rather than the first fix.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
            // Passing true keeps the my-location layer while removing the drawn overlays.
            aMap.clear(true);
            if (record != null) {
                record = null;
            }
            // A fresh PathRecord receives every accepted point, and its date is the start time
            // formatted by getCurrentDate.
            record = new PathRecord();
            starttime = System.currentTimeMillis();
            record.setDate(getCurrentDate(starttime));
        }
    }

    private void initpolyline() {
        // The line is 16 px wide and blue; its points are added later in onLocationChanged.
        mPolyoptions = new PolylineOptions();
        mPolyoptions.width(16f);
        mPolyoptions.color(Color.BLUE);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);//缩放控件是否显示
        // Enabling my-location after setLocationSource makes the map call activate on this
        // activity, which starts the AMap client.
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("zgy", "onResume");
        mapView.onResume();
        // Recentres on the last recorded fix when there is one, then zooms to level 16 at once.
        if (now_location != null) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(now_location));
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        // Registered only with the fine-location grant; onResume runs again once the permission
        // dialog closes. Updates come every 1000 ms with no minimum distance and are removed in onPause.
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
            //可以通过如下方法给LocationManager注册Gps状态监听函数，同时可以在onGpsStatusChanged(int event)中获取状态值
            locationManager.registerGnssStatusCallback(listener);
        }

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("zgy", "onPause");
        mapView.onPause();
        // Both removals mirror the registrations made in onResume, so no GPS fixes or satellite
        // reports arrive while the activity is paused.
        locationManager.unregisterGnssStatusCallback(listener);
        locationManager.removeUpdates(locationListener);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("zgy", "onSaveInstanceState");
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log.i("zgy", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("zgy", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("zgy", "onDestroy");
        mapView.onDestroy();
        // Pairs with the register call in onCreate so that no events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map's listener receives each successful fix so it can draw the position marker.
        // startlocation creates a client only when none exists.
        mListener = listener;
        startlocation();
    }

    @Override
    public void deactivate() {
        // Setting the client to null makes the next activate build a new one in startlocation.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // While timing is paused each fix is dropped before it reaches the map listener, so
        // neither the marker nor the route moves.
        if (AppApplication.isPauseTiming) {
            return;
        }
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                mListener.onLocationChanged(amapLocation);
                LatLng myLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                now_location = myLocation;
                // Points are recorded only while the GNSS average C/N0 is at least 5. Below that
                // the marker still moves, but the route, distance and UPDATE_DISTANCE event do not
                // change.
                if (aversnr >= 5) {
                    if (mPolyoptions.getPoints().size() != 0) {
                        lastLatlng = mPolyoptions.getPoints().get(mPolyoptions.getPoints().size() - 1);
                        // A fix under 50 m from the last accepted point is taken at once; farther
                        // fixes increment dev, and only the third is taken. Example: fixes 60, 10,
                        // 70 and 80 m away give dev 1, then an accepted fix with dev still 1, then
                        // 2, then 3, which is accepted with dev reset to 0.
                        deviation = AMapUtils.calculateLineDistance(lastLatlng, myLocation);
                        if (deviation < 50) {
                            record.addPoint(myLocation);
                            mPolyoptions.add(myLocation);
                        } else if (++dev >= 3) {
                            record.addPoint(myLocation);
                            mPolyoptions.add(myLocation);
                            dev = 0;
                        }
                    } else {
                        // The first fix of a route is accepted without any distance check.
                        record.addPoint(myLocation);
                        mPolyoptions.add(myLocation);
                    }
                    // The full length is recomputed on each fix by summing consecutive segments.
                    // The guard skips the last index, which has no successor, so a single point
                    // gives 0.
                    float distance = 0;
                    for (int i = 0; i < record.getPathline().size(); i++) {
                        if (i < record.getPathline().size() - 1) {
                            LatLng firstlatlng = record.getPathline().get(i);
                            LatLng secondlatlng = record.getPathline().get(i + 1);
                            distance += AMapUtils.calculateLineDistance(firstlatlng, secondlatlng);
                        }
                    }

                    // Converts metres to kilometres with two decimals; for example, 1234.5 m shows
                    // as 1.23.
                    record.setDistance(String.format("%.2f", distance / 1000f));
                    recordfragment = (RecordFragment) getSupportFragmentManager().findFragmentByTag("recordfragment");
                    // Metres per elapsed millisecond times 3600 gives km/h. For example, 1000 m
                    // after 600000 ms gives 3600 * 1000 / 600000 = 6.00.
                    record.setAveragespeed(String.format("%.2f", 3600 * distance / (System.currentTimeMillis() - starttime)));
                    Log.i("zgy", recordfragment + "距离" + record.getDistance() + "---速度" + record.getAveragespeed() + "size" + record.getPathline().size());
                    distance_gaode = distance;
                    // distance_gaode is assigned before the event is posted, so anything handling
                    // UPDATE_DISTANCE sees the new total.
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UPDATE_DISTANCE));
                    tv_distance2.setText(record.getDistance());
                    // Each recorded fix costs a map clear plus a polyline holding every point.
                    redrawline();
                }
            } else {
                // Failed fixes are only logged and never reach the map listener or the route.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * Creating the client only when none exists means repeated activate calls never start a second
     * one.
     */
    private void startlocation() {
        //初始化定位   
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听   
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔
            mLocationOption.setInterval(2000);
            //设置定位参数   
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，   
            // 注意设置合适的定位时间的间隔，并且在合适时间调用stopLocation()方法来取消定位请求   
            // 在定位结束后，在合适的生命周期调用onDestroy()方法   
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除   
            mlocationClient.startLocation();
        }
    }

    /**
     * 画线
     */
    private void redrawline() {
        // Clearing first stops a new copy of the line from stacking on each call. With no points,
        // nothing is cleared.
        if (mPolyoptions.getPoints().size() > 0) {
            aMap.clear(true);
            aMap.addPolyline(mPolyoptions);
            Log.i("zgy", mPolyoptions.getPoints().size() + "----" + mPolyoptions.getPoints().toString());
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getCurrentDate(long time) {

        // Formats in the device's default time zone and locale as year.month.day hour:minute.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    @OnClick({R.id.switch_map, R.id.location})
    public void onClick(View v) {
        // switch_map shows the record fragment and hides the two map overlays, which isShowBtn
        // reverses. location recentres only once a fix has been recorded.
        switch (v.getId()) {
            case R.id.switch_map:

                getSupportFragmentManager().beginTransaction().show(recordfragment).commit();
                show_run.setVisibility(View.GONE);
                rl_map_top.setVisibility(View.GONE);

                break;
            case R.id.location:
                if (now_location != null) {
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(now_location));
                }
                break;
        }
    }

    private void saverecord(PathRecord record) {
        // An empty route only shows a toast, so the database is opened only for routes with at
        // least one point.
        if (record == null || record.getPathline().size() <= 0) {
            Toast.makeText(MapActivity.this, R.string.no_record_run, Toast.LENGTH_SHORT).show();
            return;
        }
        DbHepler = new DbAdapter(MapActivity.this);
        DbHepler.open();

        // Duration is stored in whole seconds by long division; for example, 95500 ms gives 95.
        record.setDuration(String.valueOf((endtime - starttime) / 1000));
        float distance = 0;
        String pathline = "";
        // One pass both sums the segment lengths and builds the stored path as latitude,longitude
        // pairs each followed by a semicolon, so two points give a,b;c,d; in that form.
        for (int i = 0; i < record.getPathline().size(); i++) {
            if (i < record.getPathline().size() - 1) {
                LatLng firstpoint = record.getPathline().get(i);
                LatLng secoundpoint = record.getPathline().get(i + 1);
                distance += AMapUtils.calculateLineDistance(firstpoint, secoundpoint);
            }
            LatLng point = record.getPathline().get(i);
            pathline += point.latitude + "," + point.longitude + ";";
        }
        // Unlike the live values, the stored distance is raw metres and the stored speed is metres
        // per millisecond, both as unformatted floats.
        record.setDistance(String.valueOf(distance));
        record.setStartpoint(record.getPathline().get(0));
        record.setAveragespeed(String.valueOf(distance / ((endtime - starttime))));
        record.setEndpoint(record.getPathline().get(record.getPathline().size() - 1));
        // The record is saved through its own save() and also written as one row through
        // DbAdapter, which is closed afterwards.
        record.save();

        String stratpoint = record.getStartpoint().latitude + "," + record.getStartpoint().longitude;
        String endpoint = record.getEndpoint().latitude + "," + record.getEndpoint().longitude;
        DbHepler.createrecord(record.getDistance(), record.getDuration(), record.getAveragespeed(), pathline, stratpoint, endpoint, record.getDate());

        DbHepler.close();
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        // The int status argument is not read. The stats panel is captured and drawn onto the
        // bottom of the map image before it is shared.
        Bitmap now_bitmap=getViewBitmap(ll_sport_info);
        bitmap=combineBitmap(bitmap,now_bitmap);



        AppApplication.showShareImg(this, bitmap);


    }

    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        // Without a background the result is null. The output has the background's size, and the
        // foreground is centred along the bottom edge; for example, a 1000x300 foreground on a
        // 1080x1920 background lands at x 40, y 1620.
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
//	    create the new blank bitmap 创建一个新的和SRC长度宽度一样的位图
        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newmap);
//	    draw bg into
        cv.drawBitmap(background, 0, 0, null);//在 0，0坐标开始画入src
//	    draw fg into
        cv.drawBitmap(foreground, (bgWidth - fgWidth) / 2, bgHeight - fgHeight, null);//在src底部居中画入前景
        cv.save(cv.ALL_SAVE_FLAG);//保存
        cv.restore();
        return newmap;
    }

    public static Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);

        // Caching is temporarily allowed with a transparent background and restored after the
        // copy, so the view keeps its own settings. A non-zero old background color forces the
        // cache to be rebuilt.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        // Copying is needed because destroyDrawingCache next releases the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * EventBus calls this on the main thread for each posted BaseEvent because of its
     * onEventMainThread name.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.getEventType()) {
            case RUN_TIMING:
                // Each RUN_TIMING tick copies the fragment's public endTime and time; here they
                // are used only by complete().
                totaltime = recordfragment.endTime;
                tv_time2.setText(recordfragment.time);
                time = recordfragment.time;
                Log.i("aaa", recordfragment.time);
                break;
            case HR_CHANGE:
                HRModel model = (HRModel) event.getmObject();
                break;
            case PAUSE_OR_CONTINUE:
                Log.i("aaa", AppApplication.isPauseTiming + "");

        }
    }

    /**
     * 跑步未完成时拦截返回键，并提示用户先结束跑步。
     *
     * @param keyCode 按键码
     * @param event   当前event事件
     * @return 是否已处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is checked. Until iscompleted is true, that
        // event is consumed with a toast, while repeats and other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (!AppApplication.iscompleted) {
                Toast.makeText(MapActivity.this, R.string.please_finish_run, Toast.LENGTH_SHORT).show();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Undoes the switch_map click by zooming to 16, recentring on the last fix if one exists, and
     * showing the map overlays again.
     */
    public void isShowBtn() {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        if (now_location != null) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(now_location));
        }
        show_run.setVisibility(View.VISIBLE);
        rl_map_top.setVisibility(View.VISIBLE);
    }

    public void complete() {
        //缩放到合适的比例，保证路线可见。
        if (aMap != null && record.getPathline().size() > 0) {
            // The bounds come from all route points. Width and height are two thirds of the screen
            // using integer math, for example 1080 / 3 * 2 = 720, with 50 px of padding.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(), getResources().getDisplayMetrics().widthPixels / 3 * 2, getResources().getDisplayMetrics().heightPixels / 3 * 2, 50));
        }
        // endtime is taken before saving, so the saved duration spans from initMap to this call.
        endtime = System.currentTimeMillis();
        // Setting iscompleted lets the back key through in onKeyDown.
        AppApplication.iscompleted = true;
        saverecord(record);//保存记录
        rl_map_top.setVisibility(View.GONE);
        show_run.setVisibility(View.GONE);
        initTitleBar();
        tv_time_info.setText(getCurrentDate(System.currentTimeMillis()));

        // Shows the summary distance in kilometres from distance_gaode; for example, 5000 m shows
        // as 5.00.
        tv_distance3.setText(String.format("%.2f", distance_gaode / 1000f));
        tv_time3.setText(time);
        // If no RUN_TIMING event arrived, totaltime is 0 and the speed shows 0.00.
        tv_speed3.setText(String.format("%.2f", totaltime > 0 ? 3600 * distance_gaode/totaltime : 0f));
        // Kilometres times 60 times 1.036, truncated: 5000 m gives 5 * 60 * 1.036 = 310.8, shown
        // as 310.
        tv_expend.setText(String.valueOf((int)((distance_gaode / 1000) * 60* 1.036)));
        mCommonTopBar.setVisibility(View.VISIBLE);
        ll_sport_info.setVisibility(View.VISIBLE);
        rl_time_info.setVisibility(View.VISIBLE);

    }

    /**
     * 取出路径点的经纬度范围，使地图能完整显示全部路径。
     *
     */
    private LatLngBounds getBounds() {
        // Builds the smallest box that contains every recorded point. complete() calls this only
        // when the route has points.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < record.getPathline().size(); i++) {
            b.include(record.getPathline().get(i));
        }
        return b.build();
    }



    private void initTitleBar() {
        // Restyles the top bar for the summary and adds a share icon. Its click requests a map
        // screenshot, which is delivered to onMapScreenShot.
        mCommonTopBar.setBackground(0xff163047);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.run);
        mCommonTopBar.setUpImgOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.getMapScreenShot(MapActivity.this);
            }
        });

    }

    private void initGPS() {
        // locationManager must exist before onResume registers on it. The permission request is
        // only started here, and its answer arrives later.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        initPermission();
        gpsSatellites = new ArrayList<>();
        // This listener only logs fixes and provider status; route recording uses the AMap client
        // instead.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.w(TAG, "时间：" + location.getTime());
                Log.w(TAG, "经度：" + location.getLongitude());
                Log.w(TAG, "纬度：" + location.getLatitude());
                Log.w(TAG, "海拔：" + location.getAltitude());
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
                switch (i) {
                    case LocationProvider.OUT_OF_SERVICE:
                        Log.w(TAG, "当前GPS状态为服务区外状态");
                        break;

                    case LocationProvider.TEMPORARILY_UNAVAILABLE:
                        Log.w(TAG, "当前GPS状态为暂停服务状态");
                        break;

                    case LocationProvider.AVAILABLE:
                        Log.w(TAG, "当前GPS状态为可见状态");
                        break;
                }
            }

            @Override
            public void onProviderEnabled(String s) {
                if (ActivityCompat.checkSelfPermission(MapActivity.this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MapActivity.this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                Location location = locationManager.getLastKnownLocation(s);
            }

            @Override
            public void onProviderDisabled(String s) {
            }
        };

    }

    /***
     * 卫星状态监听器
     */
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

        // Only the satellite-status case changes any state; the other cases just log.
        private void onGpsStatusChanged(int i, GnssStatus gpsStatus) {
            switch (i) {
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.w(TAG, "第一次定位");
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    Log.w(TAG, "卫星状态改变");
                    //获取当前状态
                    gpsSatellites.clear();
                    // gpsSatellites and aversnr are reset before the permission check, so without
                    // fine location aversnr stays 0 and onLocationChanged records no points.
                    aversnr = 0;
                    if (ActivityCompat.checkSelfPermission(MapActivity.this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    //获取卫星颗数的默认最大值
                    int maxSatellites = gpsStatus.getSatelliteCount();
                    Log.i("zgy", "maxSatellites:" + maxSatellites);
                    gpsCount = 0;
                    // Counts only satellites used in the position.
                    for (int s = 0; s < maxSatellites; s++) {
                        if (gpsStatus.usedInFix(s)) {
                            gpsSatellites.add(gpsStatus.getCn0DbHz(s));
                            gpsCount++;
                        }
                    }
                    Log.i("zgy", "搜索到：" + gpsCount + "颗卫星");
                    //gps强度
                    snrsum = 0;
                    // The compound assignment truncates the running int sum after each addition.
                    // For example, values 22.7 and 18.4 give 22, then 40, so aversnr becomes 40 /
                    // 2 = 20.
                    for (Float g : gpsSatellites) {
                        snrsum += g;
                        Log.i("zst", "snr:" + g);
                    }
                    // The size check avoids dividing by zero when no satellite is used in the fix.
                    if (gpsSatellites.size() != 0) {
                        aversnr = snrsum / gpsSatellites.size();
                    }

                    Log.i("zgy", "\naversnr" + aversnr + "\nsnrsum" + snrsum + "\ngpsSatellites.size()" + gpsSatellites.size());

                    //gps跑步信号开始，关闭的判断
                    if (aversnr < 5) {
                        // Below 5 the indicator shows 0, and the break skips posting GPS_COUNT.
                        // From 5 upward each band of 5 raises the level by one, up to 5 at 25 or
                        // more; for example, 20 gives 4.
                        cv_rssi.setRssi(0);
                        break;
                    } else if (aversnr >= 25) {
                        cv_rssi.setRssi(5);
                    } else if (aversnr >= 20) {
                        cv_rssi.setRssi(4);

                    } else if (aversnr >= 15) {
                        cv_rssi.setRssi(3);

                    } else if (aversnr >= 10) {
                        cv_rssi.setRssi(2);


                    } else if (aversnr >= 5) {
                        cv_rssi.setRssi(1);

                    }
                    // Posted only after the indicator is updated; gpsCount and snrsum are public
                    // fields that hold this report's values by then.
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.GPS_COUNT));

                    break;
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.w(TAG, "定位启动");
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.w(TAG, "定位结束");
                    break;
            }
        }
    };

    private void initPermission() {

        /**
         * ActivityCompat的checkSelfPermission方法用来检查App是否被授权使用GPS定位。如果APP没有被授权那么返回的结果是PERMISSION_DENIED，
         * 此时请求该权限；如果返回的结果是PERMISSION_GRANTED那么意味着可以继续执行GPS定位的逻辑。
         */
        //判断Android版本是否不低于23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 no request is made, since location access is granted at install time.
            int checkCallPhonePermission = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
