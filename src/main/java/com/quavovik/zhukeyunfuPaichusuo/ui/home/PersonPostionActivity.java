/*
 * Shows the user's current position on a map and uploads it to the server on request. The activity
 * registers itself as the map's location source, so the map calls activate, which starts a
 * location client that reports fixes every two seconds. Each successful fix goes to the map's
 * location layer; only when isFirstLoc is set is the fix also drawn as a marker and stored in the
 * address, latitude, longitude and time fields. The top-bar upload action and MyAsyncTask read
 * those stored fields, and updateposition posts them, saving a local NotUploadedDBModel row only
 * when the request fails.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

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
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TextOptions;
import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.net.NotUploadedDBModel;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.FileUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.het.common.utils.ToastUtils;
import com.het.comres.widget.CommonTopBar;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

public class PersonPostionActivity extends WeikeBaseActivity implements LocationSource, AMapLocationListener {
    private AMap aMap;
    private MapView mapView;
    /**
     * Map-supplied callback set in activate and cleared in deactivate; fixes are forwarded to it
     * only while it is non-null.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * While true, the next successful fix recenters the map, redraws the marker and overwrites the
     * stored position; it is cleared after that fix and set again by the auto-position button.
     */
    private boolean isFirstLoc = true;
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.autoposition)
    LinearLayout mAutoPosition;
    /**
     * Stays null until the first recorded fix, and the upload action uses that null as its "no
     * position yet" test; the coordinates below stay 0.0 until then.
     */
    private String address;
    private double mLatitude, mLongitude;
    private Circle circle;
    private static final String TAG = "PersonPostionActivity";
    /**
     * Fix time of the recorded position; it is only logged, because uploads pass their own
     * timestamp.
     */
    private long longTime;
    /**
     * Replaced with a fresh instance at the start of each updateposition call.
     */
    NotUploadedDBModel notUploadedDBModel = new NotUploadedDBModel();
    private String bracelet_mac_value;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("zgy", "onCreate");
        setContentView(R.layout.activity_personpostion_map);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs its lifecycle forwarded, starting here, before initMap reads the map
        // from it.
        mapView.onCreate(savedInstanceState);
        initMap();
        mCommonTopBar.setUpTextOption("上传定位", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever was last stored. Nothing is sent until the first fix has arrived.
                if (address == null) {
                    ToastUtils.showShort(PersonPostionActivity.this, getString(R.string.patrol_no_address));
                    return;
                }
                // The timestamp sent is the time of the press, not the fix time held in longTime.
                updateposition(mLatitude, mLongitude, address, System.currentTimeMillis());
            }
        });
        initlistener();
    }

    private void initlistener() {
        mAutoPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort(PersonPostionActivity.this, "正在重新定位");
                // Setting the flag before restarting makes the next successful fix replace the
                // stored position and marker.
                isFirstLoc = true;
                mlocationClient.startLocation();

            }
        });

    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle("个人定位");
    }

    //初始化地图
    private void initMap() {
        // The null check keeps repeated calls from setting the map up twice.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
            // Passing true clears drawn overlays while keeping the my-location layer.
            aMap.clear(true);
        }
    }

    //设置地图模式
    private void setUpMap() {
        // Makes the map call activate and deactivate on this activity, which start and stop the
        // location client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 隐藏默认定位按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏缩放按钮
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("zgy", "onResume");
        mapView.onResume();
        // Runs on every resume; the first recorded fix later zooms back out to 17.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("zgy", "onPause");
        mapView.onPause();
    }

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
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // Kept so onLocationChanged can push each fix to the map's location layer.
        mListener = listener;
        startlocation();
    }

    @Override
    public void deactivate() {
        mListener = null;
        // The client is destroyed and the field nulled, so the next activate builds a new client
        // through startlocation.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // While the application-wide flag is set, every fix is dropped, including the update to
        // the map's location layer.
        if (!AppApplication.isPauseTiming) {
            if (mListener != null && amapLocation != null) {
                // An error code of 0 means a successful fix; any other code is only logged.
                if (amapLocation != null
                        && amapLocation.getErrorCode() == 0) {

                    StringBuffer buffer = new StringBuffer();
                    // The address is the country, province, city, district, street and street
                    // number joined with no separators.
                    buffer.append(amapLocation.getCountry()//国家
                            + amapLocation.getProvince()//省
                            + amapLocation.getCity()//市
                            + amapLocation.getDistrict()//区
                            + amapLocation.getStreet()//街道
                            + amapLocation.getStreetNum());
                    LatLng myLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    // Every successful fix moves the location layer, even when the stored position
                    // is not replaced.
                    mListener.onLocationChanged(amapLocation);
                    // 只在首次定位（或手动重新定位）时移动地图并记录位置
                    if (isFirstLoc) {
                        // Clearing first leaves only the newest marker on the map.
                        aMap.clear(true);
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                        drawMarkers(myLocation, buffer.toString());
                        isFirstLoc = false;
                        mLatitude = amapLocation.getLatitude();
                        mLongitude = amapLocation.getLongitude();
                        address = buffer.toString();
                        longTime = amapLocation.getTime();
                        Log.e(TAG, DateUtils.stampToDate(longTime));
                    }


                } else {
                    String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                            + amapLocation.getErrorInfo();
                    Log.e("AmapErr", errText);
                }
            }
        }


    }


    /**
     * Builds the form fields for the position upload, fills a matching local record, then posts
     * asynchronously; the record is written to the database only when the request fails.
     */
    private void updateposition(double Latitude, double Longitude, String Address, long Dtime) {
        //定位
        notUploadedDBModel = new NotUploadedDBModel();
        String URL = Contances.Comm + Contances.POSITION;
        Map<String, String> parmars = new HashMap<>();
        parmars.put("userID", AppApplication.baseInfo.ID);
        parmars.put("measureTime", DateUtils.stampToDate(Dtime));
        // Appending to an empty string gives Java's decimal text, so 30.5 is sent as "30.5".
        parmars.put("latitude", Latitude + "");
        parmars.put("longitude", Longitude + "");
        parmars.put("address", Address);
        parmars.put("sessionid", AppApplication.baseInfo.sessionid);
        parmars.put("mapcompany", "gaode");
        parmars.put("locationtype", "sd");
        // Joins the stored userphone value (empty if unset), the current time from DateUtils and
        // the literal suffix "location".
        parmars.put("filteruniqueid", SPUtils.getString(mContext, "userphone", "") + DateUtils.getCurTimeToLong() + "location");
        Log.d(TAG, "定位数据上传服务器:" + AppApplication.baseInfo.ID + "维度" + Latitude + "经度" + Longitude + "地址" + Address);
        // The bracelet address is stored in preferences under the user's ID as the key.
        bracelet_mac_value = SPUtils.getString(this, AppApplication.baseInfo.ID, "");
        Log.d(TAG, "手环地址" + bracelet_mac_value);
        String statius;
        // Reported as connected only when the global connection flag is set and a bracelet address
        // is stored for this user; either one missing gives the not-connected status.
        if (AppApplication.isConnected && !TextUtils.isEmpty(SPUtils.getString(this, AppApplication.baseInfo.ID, ""))) {
            statius = "手环已连接";
        } else
            statius = "手环未连接";
        parmars.put("statius", statius);
        // An empty stored address is replaced by a fixed placeholder, which both the form field
        // and the local record receive; the status above was decided before this replacement.
        if (bracelet_mac_value.isEmpty()) {
            bracelet_mac_value = "未绑定手环";
        }
        parmars.put("bracelet_mac_value", bracelet_mac_value + "");

        //数据库写入
        notUploadedDBModel.setTimeCount(String.valueOf(Dtime));
        notUploadedDBModel.setType(8);
        notUploadedDBModel.setLatitude(Latitude);
        notUploadedDBModel.setLongitude(Longitude);
        notUploadedDBModel.setAddress(Address);
        notUploadedDBModel.setMapcompany("gaode");
        notUploadedDBModel.setLocationtype("sd");
        notUploadedDBModel.setStatius(statius);
        notUploadedDBModel.setBracelet_mac_value(bracelet_mac_value);
        notUploadedDBModel.setUserID(AppApplication.baseInfo.ID);
        // A final reference is needed inside the callback, and it keeps this call's record even if
        // a later call replaces the field.
        final NotUploadedDBModel record = notUploadedDBModel;
        OkHttp.postAsync(URL, parmars, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Log.d(TAG, "定位数据上传服务器失败");
                ToastUtils.showShort(PersonPostionActivity.this, "定位数据上传服务器失败");
                // The record is persisted only on this path, when the request itself fails.
                record.save();
                //写入日志
                FileUtils.writeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/定位日志/log.txt", "\n" + "个人定位数据上传服务器失败" + DateUtils.getCurTime(), true);
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                DataSupport.delete(NotUploadedDBModel.class, record.getId());
                // The reply counts as success only if it contains "成功"; any other reply is shown
                // and logged as a failure, but no record is saved on this path.
                if (result.contains("成功")) {
                    Log.d(TAG, "定位数据上传服务器成功" + result);
                    ToastUtils.showShort(PersonPostionActivity.this, "定位数据上传服务器成功");
                    //写入日志
                    FileUtils.writeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/定位日志/log.txt", "\n" + "个人定位数据上传服务器成功" + DateUtils.getCurTime(), true);
                } else {
                    ToastUtils.showShort(PersonPostionActivity.this, "定位数据上传服务器失败");
                    Log.d(TAG, "定位数据上传服务器失败000" + result);
                    //写入日志
                    FileUtils.writeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/定位日志/log.txt", "\n" + "个人定位数据上传服务器失败" + DateUtils.getCurTime(), true);
                }
            }
        });


    }

    /**
     * Adds a fixed-text label and a draggable marker, titled with the address, whose anchor is set
     * to the icon's center at the given position.
     */
    private void addMarkersToMap(LatLng myLocation, String address) {
        //文字显示标注，可以设置显示内容，位置，字体大小颜色，背景色旋转角度,Z值等

        TextOptions textOptions = new TextOptions()
                .position(myLocation)
                .text("Text")
                .fontColor(Color.BLACK)
                .backgroundColor(0xff0000ff)

                .fontSize(30)
                .rotate(20)
                .align(4, 32)
                .zIndex(1.f)
                .typeface(Typeface.DEFAULT_BOLD);
        aMap.addText(textOptions);


        MarkerOptions markerOptions = new MarkerOptions();
        //设置锚点，Marker底端中心是图标重要的点，所以需要调用MarkerOptions.anchor(float anchorU,float anchorV)这个方法来改变Marker的位置。
        //方法中的两个参数是用来设置锚点的横坐标和纵坐标的。
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(myLocation).title(address).snippet("成都市:30.679879, 104.064855");

        markerOptions.draggable(true);// 设置Marker可拖动

        aMap.addMarker(markerOptions);
    }

    /*
    * 在地图上显示标记点
    * */
    public void drawMarkers(LatLng myLocation, String address) {
        Marker marker = aMap.addMarker(new MarkerOptions().
                position(myLocation).title(address).
                icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.weizhi)).draggable(true));
        marker.showInfoWindow();
    }

    /*
    * 显示标记点配置
    * */
    private MarkerOptions getMarkerOptions(AMapLocation amapLocation, String address) {

        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.weizhi));
        //激活源提供經緯度。
        options.position(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
        StringBuffer buffer = new StringBuffer();
        buffer.append(amapLocation.getCountry()//国家
                + amapLocation.getProvince()//省
                + amapLocation.getCity()//市
                + amapLocation.getDistrict()
                + amapLocation.getStreet()//街道
                + amapLocation.getStreetNum());
        options.title("xxxxxxxxx");
        options.snippet(address);
        options.period(60);
        return options;
    }

    /**
     * The null check means a second activate while a client exists does not start another one;
     * after deactivate a new client is built.
     */
    private void startlocation() {

        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位时间间隔
            mLocationOption.setInterval(2000);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
            mLocationOption.setOnceLocationLatest(true);
        }
    }


    /**
     * Reads the current time from the Date header of a remote server's response, falling back to
     * the device clock when any exception is thrown, then uploads the stored position with that
     * time.
     */
    class MyAsyncTask extends AsyncTask<String, Integer, Long> {


        @Override
        protected Long doInBackground(String... params) {
            long ld = System.currentTimeMillis();
            try {
                URL url = new URL("http://www.beijing-time.org");    //对授时服务器的网址建立对象
                URLConnection uc = url.openConnection();                    // 打开连接
                uc.connect();
                // URLConnection.getDate returns 0 when the response has no Date header, and that 0
                // is then returned as the time.
                ld = uc.getDate();                                    //返回自 1970 年 1 月 1 日 00:00:00 GMT 以来此日期表示的毫秒数。
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ld;
        }

        @Override
        protected void onPostExecute(Long ld) {
            super.onPostExecute(ld);
            Log.e(TAG, "ld:" + DateUtils.stampToDate(ld));
            // Runs on the main thread and uploads whatever position is stored when the task
            // finishes.
            updateposition(mLatitude, mLongitude, address, ld);
        }
    }

}
