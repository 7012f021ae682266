/*
 * Shows one recorded run on a Google map, with its date, distance, duration, speed and calorie
 * figures, and shares a map snapshot with those figures drawn over it. onCreate reads the
 * PathRecord from the intent, fills the text views straight away and requests the map
 * asynchronously. onMapReady later copies the record's AMap coordinates into Google LatLng
 * objects, draws the line and the start and end markers, and fits the camera to them. The share
 * button does nothing until onMapReady has set mMap, because it snapshots that map and overlays a
 * bitmap of ll_sport_info along its bottom.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.model.LatLng;
import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.PathRecord;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.het.comres.widget.CommonTopBar;

import java.util.ArrayList;
import java.util.List;

/***
 *谷歌地图版的轨迹展示界面
 *
 */
public class GoogleMapShowActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {
    @InjectView(R.id.tv_time_info)
    TextView tv_time_info;
    /**
     * Read from the intent extra "recorditem" in onCreate. init uses it without a null check,
     * while onMapReady checks it.
     */
    private PathRecord mrecord;//要显示的轨迹对象


    @InjectView(R.id.ll_sport_info)
    LinearLayout ll_sport_info;
    @InjectView(R.id.tv_distance3)  //显示公里数的文本
            TextView tv_distance3;
    @InjectView(R.id.tv_time3)//时间文本
            TextView tv_time3;
    @InjectView(R.id.tv_speed3)  //时速文本
            TextView tv_speed3;
    @InjectView(R.id.tv_expend)  //消耗文本
            TextView tv_expend;
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    private GoogleMap mMap;
    /**
     * Filled only in onMapReady and read by getBounds, so getBounds must not run before that.
     */
    private List<com.google.android.gms.maps.model.LatLng> googleList;//存放谷歌地图路线坐标的集合

    private List<LatLng> gaoDeList;//存放高德地图路线坐标的集合

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map_show);
        ButterKnife.inject(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // getMapAsync returns at once and onMapReady is called later, so the text below is filled
        // before any route is drawn.
        mapFragment.getMapAsync(this);

        //获取传递过来的存放当次运动轨迹数据
        mrecord = getIntent().getParcelableExtra("recorditem");
        // init and setNumber both rely on ButterKnife.inject having filled the view fields above.
        init();
        setNumber();
    }


    private void setNumber() {
        // One Typeface loaded from the app assets is shared by all five number views.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        tv_distance3.setTypeface(tf);
        tv_speed3.setTypeface(tf);
        tv_time3.setTypeface(tf);
        tv_expend.setTypeface(tf);
        tv_time_info.setTypeface(tf);
    }

    /**
     * Distance and duration come from the record as strings and are parsed with Float.parseFloat,
     * so a null or non-numeric value throws here. Distance is divided by 1000 and shown with two
     * decimals. Calories are that figure times 60 times 1.036, truncated to an int: for example,
     * distance "5000" shows 5.00 and 310.
     */
    private void init() {
        initTitleBar();
        //设置运动时间
        tv_time_info.setText(mrecord.getDate());
        //设置公里数
        tv_distance3.setText(String.format("%.2f", Float.parseFloat(mrecord.getDistance()) / 1000));
        //设置消耗的卡路里
        tv_expend.setText(String.valueOf((((int) (Float.parseFloat(mrecord.getDistance()) / 1000f * 60f * 1.036)))));
        //设置总时间
        long duration = (int) Float.parseFloat(mrecord.getDuration());
        // Duration is truncated to whole seconds and split into hours, minutes and seconds. For
        // example, 3725 gives 1, 2 and 5, formatted as 01:02:05.
        long hour = duration / 3600;
        long min = duration / 60 % 60;
        long sc = duration % 3600 % 60;
        //时间格式化
        String totalTime = String.format("%02d:%02d:%02d", hour, min, sc);
        //设置总时间
        tv_time3.setText(totalTime);
        //设置时速
        float distance = Float.parseFloat(mrecord.getDistance());
        // Speed is 3600*distance/(duration*1000): distance 5000 over 1800 seconds gives 10.00. A
        // zero duration shows 0.00 instead of dividing by zero.
        tv_speed3.setText(String.format("%.2f", duration > 0 ? (3600f * distance) / (duration * 1000) : 0f));
    }

    private void initTitleBar() {
        //设置顶部Title
        mCommonTopBar.setBackground(0xFF163047);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.run);
        // The snapshot is built asynchronously. Combining and sharing happen in onSnapshotReady
        // once the map has produced its image.
        mCommonTopBar.setUpImgOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击分享按钮，完成地图截图，下方黑色覆盖就数据
                if (mMap != null) {
                    GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

                        @Override
                        public void onSnapshotReady(Bitmap snapshot) {

                            //地图下方覆盖就数据截图
                            Bitmap foreground = getViewBitmap(ll_sport_info);

                            //把下方的数据截图覆盖到地图截图上面
                            Bitmap combine = combineBitmap(snapshot, foreground);

                            // combineBitmap returns null for a null snapshot, and that result is
                            // passed on unchanged.
                            AppApplication.showShareImg(GoogleMapShowActivity.this, combine);

                        }
                    };
                    // 调用GoogleMap对象的snapshot方法, 并设置GoogleMap.SnapshotReadyCallback , 之后系统底层会自动调用它的onSnapshotReady函数
                    mMap.snapshot(callback);
                }

            }

        });
    }

    /**
     * 合成bitmap
     *
     * @param background
     * @param foreground
     * @return Bitmap
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        // A null background yields null rather than a blank image.
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        // The result always has the background's size, so any part of the foreground beyond it is
        // cut off.
        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newmap);
        canvas.drawBitmap(background, 0, 0, null);
        // The foreground is centred horizontally and its bottom edge is aligned with the result's
        // bottom. For example, a 1080x1920 map and a 1080x400 panel put the panel at (0, 1520).
        canvas.drawBitmap(foreground, (bgWidth - fgWidth) / 2, bgHeight - fgHeight, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newmap;
    }

    /**
     * 获取View控件上的图片
     *
     * @param v
     * @return
     */
    public static Bitmap getViewBitmap(View v) {
        v.clearFocus();
        v.setPressed(false);
        // 能够获取视图的显示
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        int color = v.getDrawingCacheBackgroundColor();
        // The capture uses background 0. If the old colour was non-zero, a cache built with it is
        // destroyed so that buildDrawingCache redraws.
        v.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        // Returns null when no cache could be built.
        if (cacheBitmap == null) {
            return null;
        }
        // The cache bitmap belongs to the view and is discarded just below, so a copy is returned
        // instead.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        // Restore the view
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        //判断要显示路线记录是否为空
        if (null != mrecord && mrecord.getPathline().size() > 0) {
            gaoDeList = mrecord.getPathline();//高德地图坐标集合
            googleList = new ArrayList<>();
            //遍历高德地图数据，转换成谷歌地图的坐标集合
            for (LatLng latLng : gaoDeList) {
                // The two LatLng classes differ, so each point is copied with its latitude and
                // longitude unchanged. No coordinate conversion takes place.
                com.google.android.gms.maps.model.LatLng googlelatlng = new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude);
                googleList.add(googlelatlng);
            }
            //添加轨迹
            mMap.addPolyline(new PolylineOptions()
                    .color(Color.parseColor("#9C27B0")).addAll(googleList));

            //添加起始点和终点
            mMap.addMarker(new MarkerOptions()
                    .position(new com.google.android.gms.maps.model.LatLng(
                            mrecord.getStartpoint().latitude, mrecord.getStartpoint().longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
            mMap.addMarker(new MarkerOptions()
                    .position(new com.google.android.gms.maps.model.LatLng(
                            mrecord.getEndpoint().latitude, mrecord.getEndpoint().longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
            //设置初始位置，显示路线各个点的集合
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(getBounds(), getResources().getDisplayMetrics().widthPixels / 3 * 2, getResources().getDisplayMetrics().heightPixels / 3 * 2, 50));
        } else {
            // No line, markers or camera move happen here, but mMap is already set, so sharing
            // still works.
            Log.i("MY", "mrecord == null");
        }

    }

    /**
     * Does nothing; all drawing is done in onMapReady.
     */
    @Override
    public void onMapLoaded() {

    }


    /**
     * 把路线上的各个点的坐标加入到一个Builder里面
     *
     * @return LatLngBounds
     */
    private LatLngBounds getBounds() {

        // Includes every point of googleList. LatLngBounds.build throws on an empty builder, which
        // the size check in onMapReady rules out.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (com.google.android.gms.maps.model.LatLng latlng : googleList) {
            b = b.include(latlng);
        }
        return b.build();
    }


}
