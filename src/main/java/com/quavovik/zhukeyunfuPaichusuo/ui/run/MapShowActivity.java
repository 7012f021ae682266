/*
 * Shows one recorded run on an AMap MapView with the same figures as the Google version plus
 * tv_km2, and shares a screenshot with the figures panel overlaid. onCreate hands its Bundle to
 * the MapView, and the lifecycle overrides pass resume, pause, save and destroy on to it as well.
 * init fetches aMap and registers onMapLoaded, where the path, markers and camera are set. The
 * share button asks aMap for a screenshot, and onMapScreenShot(Bitmap, int) combines it with the
 * panel image and shares the result.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.PathRecord;
import com.het.comres.widget.CommonTopBar;

/**
 * 高德地图版的轨迹展示界面
 */
public class MapShowActivity extends WeikeBaseActivity implements
        AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener {
    @InjectView(R.id.tv_time_info)
    TextView tv_time_info;
    private AMap aMap;
    private MapView mapView;
    private PathRecord mrecord;//要显示的轨迹对象
    private Marker mMarker;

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

    @InjectView(R.id.tv_km2)
    TextView tv_km2;
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(Color.parseColor("#1D293D"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapshow);
        ButterKnife.inject(this);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView gets the saved state before init calls getMap on it.
        mapView.onCreate(savedInstanceState);

        //获取传递过来的存放当次运动轨迹数据
        mrecord = getIntent().getParcelableExtra("recorditem");

        // init reads mrecord at once, so a missing "recorditem" extra throws there.
        init();
        setNumber();
    }

    /**
     * Each lifecycle override calls the matching MapView method after super, so the map resumes,
     * pauses, saves state and is destroyed along with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void setNumber() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        tv_distance3.setTypeface(tf);
        tv_speed3.setTypeface(tf);
        tv_time3.setTypeface(tf);
        tv_expend.setTypeface(tf);
        tv_time_info.setTypeface(tf);
        tv_km2.setTypeface(tf);

    }

    private void init() {
        //设置顶部Title
        initTitleBar();
        // aMap is fetched only once. The route is drawn in onMapLoaded, after the map loads, so it
        // appears later than the text set below.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
        }
        //设置运动时间
        tv_time_info.setText(mrecord.getDate());
        //设置公里数
        tv_distance3.setText(String.format("%.2f", Float.parseFloat(mrecord.getDistance()) / 1000));
        //设置消耗的卡路里
        tv_expend.setText(String.valueOf((((int) (Float.parseFloat(mrecord.getDistance()) / 1000f * 60f * 1.036)))));
        //设置总时间
        long duration = (int) Float.parseFloat(mrecord.getDuration());
        // Truncated seconds are split into hours, minutes and seconds. For example, 7384 gives 2,
        // 3 and 4, shown as 02:03:04.
        long hour = duration / 3600;
        long min = duration / 60 % 60;
        long sc = duration % 3600 % 60;
        //时间格式化
        String totalTime = String.format("%02d:%02d:%02d", hour, min, sc);
        //设置总时间
        tv_time3.setText(totalTime);
        //设置时速
        float distance = Float.parseFloat(mrecord.getDistance());
        // Zero duration shows 0.00. Otherwise, for example, distance 3000 over 900 seconds gives
        // 3600*3000/900000 = 12.00.
        tv_speed3.setText(String.format("%.2f", duration > 0 ? (3600f * distance) / (duration * 1000) : 0f));

    }

    @Override
    public void initTitleBar() {
        // Runs the base setup first, then styles the shared top bar.
        super.initTitleBar();

        mCommonTopBar.setBackground(0xFF163047);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.run);

        // aMap is assigned in init right after this method returns, within onCreate, so the click
        // handler uses it without a null check.
        mCommonTopBar.setUpImgOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击分享按钮，完成地图截图，下方黑色覆盖就数据
                aMap.getMapScreenShot(MapShowActivity.this);
            }
        });
    }

    /**
     * AMap takes the record's LatLng list and points directly, with no conversion.
     */
    @Override
    public void onMapLoaded() {
        //判断要显示路线记录是否为空
        if (null != mrecord && mrecord.getPathline().size() > 0) {
            //添加轨迹
            aMap.addPolyline(new PolylineOptions()
                    .color(Color.parseColor("#E91E63")).addAll(mrecord.getPathline()));

            //添加起始点和终点
            aMap.addMarker(new MarkerOptions()
                    .position(mrecord.getStartpoint())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
            aMap.addMarker(new MarkerOptions()
                    .position(mrecord.getEndpoint())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
            //设置初始位置，显示路线各个点的集合
            try {
                // moveCamera jumps without animation. Any exception from building the bounds or
                // moving the camera is printed and swallowed, leaving the map's default view.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                        getBounds(), getResources().getDisplayMetrics().widthPixels / 3 * 2, getResources()
                                .getDisplayMetrics().heightPixels / 3 * 2, 50));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Logged both for a missing record and for an empty path.
            Log.i("MY", "mrecord == null");
        }

    }

    /**
     * 把路线上的各个点的坐标加入到一个Builder里面
     *
     * @return LatLngBounds
     */
    private LatLngBounds getBounds() {

        // getPathline is called on each pass. The size check in onMapLoaded ensures build has at
        // least one point.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < mrecord.getPathline().size(); i++) {
            b.include(mrecord.getPathline().get(i));
        }
        return b.build();

    }

    /**
     * Left empty; the shared image is produced in the two-argument callback.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    /**
     * status is not checked, and a null bit makes combineBitmap return null, which is still passed
     * on.
     */
    @Override
    public void onMapScreenShot(Bitmap bit, int status) {
        //地图下方覆盖就数据截图
        Bitmap foreground = getViewBitmap(ll_sport_info);

        //把下方的数据截图覆盖到地图截图上面
        Bitmap combine = combineBitmap(bit, foreground);

        AppApplication.showShareImg(MapShowActivity.this, combine);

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
        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newmap);
        canvas.drawBitmap(background, 0, 0, null);
        // Centred horizontally and bottom-aligned: a 720x1280 map with a 720x300 panel puts the
        // panel at (0, 980).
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
        // If the old cache colour was non-zero, its cache is destroyed so the capture is redrawn
        // with background 0.
        v.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        // Copied because the view's cache bitmap is discarded right after.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        // Restore the view
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

}
