/*
 * Shows the device's position on an AMap map and returns its address to the calling screen. The
 * activity is both the map's LocationSource and the location client's listener: activate starts a
 * high-accuracy client polling every 2000 ms, and onLocationChanged forwards each fix to the map.
 * Only the first successful fix centres the map, drops a marker and records the address, which the
 * confirm button returns with RESULT_OK.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.het.comres.widget.CommonTopBar;

public class AutoPositionActivity extends WeikeBaseActivity implements
        LocationSource, AMapLocationListener {


    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    private AMap aMap;
    private MapView mapView;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Cleared after the first successful fix, so only that fix moves the camera, draws a marker
     * and sets address, coordinates and time.
     */
    private boolean isFirstLoc = true;

    private double mLatitude;
    private double mLongitude;

    /**
     * Stays null until the first successful fix; until then the confirm button returns a null
     * "result".
     */
    private String address;
    private TextView currentposition;
    private long longTime;
    private String TAG = AutoPositionActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("zgy", "onCreate");
        setContentView(R.layout.activity_autoposition);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs its own onCreate with the saved state before getMap is used in initMap.
        mapView.onCreate(savedInstanceState);

        initMap();

        // Confirm action: puts the current address under the "result" key, hands it back to the
        // caller with RESULT_OK and closes the screen.
        mCommonTopBar.setUpTextOption("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent = intent.setClass(AutoPositionActivity.this, PatrolActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("result", address);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        initview();
        initlistener();
    }

    private void initview() {
        currentposition = (TextView) findViewById(R.id.currentposition);
    }

    private void initlistener() {

    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle("巡逻检查");
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
            aMap.clear(true);
        }
    }


    private void setUpMap() {
        // Registering this as location source makes the map call activate, which starts the
        // client; setMyLocationEnabled turns the location layer on.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("zgy", "onPause");
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the location client before the map view is destroyed, so no further
        // fixes reach a torn-down map.
        deactivate();
        mapView.onDestroy();
        super.onDestroy();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("zgy", "onSaveInstanceState");
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Saved listener is what onLocationChanged feeds each fix to; deactivate nulls it, after
        // which fixes are dropped.
        mListener = listener;
        startlocation();
    }

    @Override
    public void deactivate() {
        mListener = null;
        // Null check lets deactivate run more than once without touching a released client; the
        // field is then nulled so startlocation builds a new one.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // Fixes are ignored entirely while AppApplication.isPauseTiming is true, including failed
        // ones, which then go unlogged.
        if (!AppApplication.isPauseTiming) {
            if (mListener != null && amapLocation != null) {
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    StringBuffer buffer = new StringBuffer();// 定义缓冲区
                    // Address parts are joined with no separator, e.g. country, province and city
                    // parts "X", "Y", "Z" give "XYZ", followed by district, street and street
                    // number.
                    buffer.append(amapLocation.getCountry()
                            + amapLocation.getProvince() + amapLocation.getCity()
                            + amapLocation.getDistrict()
                            + amapLocation.getStreet()
                            + amapLocation.getStreetNum());
                    LatLng myLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());// 记录并显示当前位置
                    // Every successful fix is forwarded so the map's location layer keeps
                    // following the device, not only the first.
                    mListener.onLocationChanged(amapLocation);
                    if (isFirstLoc) {
                        aMap.clear(true);// 清理图层内容
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));// 地图缩放级别
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation
                                .getLatitude(), amapLocation.getLongitude())));// 设置地图中心点
                        drawMarkers(myLocation, buffer.toString());// 开始绘制

                        isFirstLoc = false;
                        mLatitude = amapLocation.getLatitude();
                        mLongitude = amapLocation.getLongitude();
                        address = buffer.toString();
                        longTime = amapLocation.getTime();
                        Log.e(TAG, DateUtils.stampToDate(longTime));
                        currentposition.setText("当前位置：" + address);
                    }
                } else {
                    // Reached only for a non-null fix with a non-zero error code; it just logs,
                    // and isFirstLoc stays true so a later good fix still centres the map.
                    String errText = "定位失败," + amapLocation.getErrorCode()
                            + ": " + amapLocation.getErrorInfo();
                    Log.e("AmapErr", errText);
                }
            }
        }
    }


    /**
     * Adds a draggable marker with the weizhi icon at the given point, titled with the address,
     * and opens its info window at once.
     */
    public void drawMarkers(LatLng myLocation, String title) {
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(myLocation)
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.weizhi))
                .draggable(true));
        marker.showInfoWindow();
    }


    private void startlocation() {
        // Client is created only once; a repeated activate while one exists just replaces the
        // listener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();

            mlocationClient.setLocationListener(this);
            // 设置定位精度
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(2000);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation(); // 启动定位
            mLocationOption.setOnceLocationLatest(true);
        }
    }
}
