/*
 * Shows the running home screen: it sums every stored run distance into a kilometre total, shows
 * how many run records exist, and turns live satellite signal strength into a 0 to 5 level on the
 * signal view. onCreate binds the views before init and initData run, because both write to those
 * views. onResume registers a location listener and a GNSS status callback, and onPause removes
 * both, so GPS reports arrive only between those two calls. The start button leads to the run
 * screen once GPS is on, and the count row opens the run history.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.animation.CircularAnim;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.PathRecord;
import com.quavovik.zhukeyunfuPaichusuo.db.DbAdapter;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.GpsRssiView;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.het.comres.widget.CommonTopBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 跑步
 */
public class RunActivity extends WeikeBaseActivity {

    private static final String TAG = "RunActivity";

    @InjectView(R.id.common_top_bar)
    CommonTopBar commonTopBar;

    @InjectView(R.id.tv_length)
    TextView tv_length;

    @InjectView(R.id.tv_count)
    TextView tv_count;

    @InjectView(R.id.cv_rssi)//信号强度
            GpsRssiView cv_rssi;

    @InjectView(R.id.tv_gps0)//没有GPS信号提示文本
            TextView tv_gps0;

    @InjectView(R.id.tv_km)//KM
            TextView tv_km;

    /**
     * Sum of all stored distances in kilometres; it is only ever added to, and setDistance adds
     * every record again each time it runs.
     */
    private float total_dis = 0;

    private SpannableString msp;

    private PopupWindow pu;

    public static final int REQUEST_CODE_LOCATION = 0x007b;

    private LocationManager locationManager;

    /**
     * Holds the signal strengths (dB-Hz) from the latest satellite report; it is filled off the UI
     * thread and read inside runOnUiThread. It stays null until a location permission is seen in
     * init or onResume.
     */
    private List<Float> gpsSatellites;

    private static final String DB_TABLE_PLACES = "record";//表名

    private Cursor mCursor;

    private SQLiteDatabase db;

    /**
     * Filled by addRecordData with one PathRecord per database row, each holding only its
     * distance.
     */
    private List<PathRecord> listdata = new ArrayList<PathRecord>(); // 存放跑步记录数据

    private DbAdapter.DatabaseHelper dbHelper;

    private DbAdapter DbHepler;

    private SQLiteDatabase mDatabase;

    /**
     * Starts the screen from any Context, with no extras.
     */
    public static void startRunActivity(Context mContext) {
        Intent targetIntent = new Intent(mContext, RunActivity.class);
        mContext.startActivity(targetIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colour is set before super.onCreate, and it matches the top bar colour
        // set in initTitleBar.
        setStatusBarColor(Color.parseColor("#1D293D"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run);
        // Injection must come before init and initData, since initTitleBar, setDistance and
        // upCount write to the injected views.
        ButterKnife.inject(this);
        init();
        Log.d(TAG, "执行了么3");
        initData();
        Log.d(TAG, "执行了么7");
        setNumber();
    }

    private void initData() {
        Log.d(TAG, "执行了么4");
        setDistance();
        upCount();
    }

    private void getTempPre() {
        File dbPath = new File(Environment.getExternalStorageDirectory(), "/recordPath");
        File newFile = new File(dbPath, "record.db");
        Uri contentUri = FileProvider.getUriForFile(this, "com.quavovik.zhukeyunfu.fileprovider", newFile);
        grantUriPermission(getPackageName(), contentUri, 0);
    }

    /**
     * Opens the adapter, loads every record, closes it, then adds up the distances. Distances are
     * read as metres and divided by 1000: records of "2500" and "1200" give 2.5 + 1.2 = 3.7, shown
     * as "3.70". A distance that is not a number makes Float.parseFloat throw and ends onCreate.
     */
    private void setDistance() {
        DbHepler = new DbAdapter(this);
        DbHepler.open();
        addRecordData();
        DbHepler.close();
        for (PathRecord pathRecord : listdata) {
            total_dis += Float.parseFloat(pathRecord.getDistance()) / 1000;
        }
        Log.d(TAG, "执行了么5");
        tv_length.setText(String.format("%.2f", total_dis));
    }

    /**
     * Reads the distance column of every row returned by getallrecord and closes the cursor once
     * all rows are read. The reverse only changes list order, so the total in setDistance is the
     * same either way.
     */
    private void addRecordData() {
        mCursor = DbHepler.getallrecord();
        while (mCursor.moveToNext()) {
            PathRecord record = new PathRecord();
            record.setDistance(mCursor.getString(mCursor.getColumnIndex("distance")));
            listdata.add(record);
        }
        mCursor.close();
        Collections.reverse(listdata);// 倒序排列
    }

    //设置里程数据为数字体
    private void setNumber() {
        Log.d(TAG, "执行了么8");
        // The font is loaded from the app assets; if fonts/number.ttf is missing, createFromAsset
        // throws.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        tv_length.setTypeface(tf);
        tv_count.setTypeface(tf);
        tv_km.setTypeface(tf);
    }

    /**
     * initTitleBar needs commonTopBar to be injected already. The permission request here is
     * asynchronous, so the check below usually sees the permission state from before the user
     * answers.
     */
    private void init() {
        Log.d(TAG, "执行了么1");
        initTitleBar();
        initPermission();
        locationManager = (LocationManager) getSystemService(RunActivity.this.LOCATION_SERVICE);
        // If GPS is off, the user only gets a short toast here; the start button checks again and
        // offers the settings screen.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            String message = getString(R.string.avaliable_gps);
            Toast.makeText(RunActivity.this, message, Toast.LENGTH_SHORT).show();
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "执行了么2");
            gpsSatellites = new ArrayList<Float>();
        }
    }

    /**
     * Called from onCreate and again from each onResume, so the count includes runs saved on other
     * screens. An empty table shows 0.
     */
    private void upCount() {
        Log.d(TAG, "执行了么6");
        String string = getResources().getString(R.string.run_count);
        tv_count.setText(string + " " + allCaseNum() + " ");

    }

    /**
     * GPS, 位置权限请求
     */
    private void initPermission() {
        // Only Android 6.0 and later have runtime permissions. The request asks only for fine
        // location, and onRequestPermissionsResult reports the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                        },
                        REQUEST_CODE_LOCATION);
            }

        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The top bar uses the same colour as the status bar set in onCreate, so the two look like
        // one strip.
        commonTopBar.setBackground(Color.parseColor("#1D293D"));
        commonTopBar.setUpNavigateMode();
        commonTopBar.setTitle(R.string.run);
    }

    private void initMapStatus() {
        // A stored value of 1 selects the first label; any other value selects the other label.
        if (SPUtils.getInt(this, "map_select") == 1) {
            commonTopBar.mRightText.setText(R.string.map_selected_google);

        } else {
            commonTopBar.mRightText.setText(R.string.map_selected_gaode);

        }
    }

    /**
     * Returns true only when Google Play services reports SUCCESS. Otherwise it shows the services
     * error dialog on the given activity and returns false.
     */
    public static boolean checkIfMapsIsOk(Activity context) {
        int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices,
                    context, 1122).show();
            return false;
        }
        return true;

    }

    @Override
    @OnClick({R.id.tv_start, R.id.ll_count})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                // GPS is checked again on every tap, because the user may have turned it off after
                // onCreate. The positive button closes the dialog and opens the system location
                // settings.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.gps).setTitle(R.string.notify)
                            .setPositiveButton(R.string.common_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent callGPSSettingIntent = new Intent(
                                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(callGPSSettingIntent);
                                }
                            })
                            .show();
                } else {
                    // The run screen starts only in the animation's end callback, after the
                    // circular reveal has covered the activity.
                    CircularAnim.fullActivity(this, view)
                            .colorOrImageRes(R.color.yellow)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    Intent intent = new Intent(RunActivity.this, RunStartActivity.class);
                                    startActivity(intent);
                                }
                            });
                }
                break;
            case R.id.ll_count:
                // mContext comes from the base activity and is used as the context for starting
                // the history screen.
                RunHistoryActivity.startRunHistoryActivity(mContext);
                break;
        }
    }

    /**
     * 位置权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                // An empty result array, which happens when the request is cancelled, is treated
                // like a denial and shows the same hint.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(RunActivity.this, mContext.getString(R.string.goto_open_permissions), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * GPS状态监听
     */
    private GnssStatus.Callback listener = new GnssStatus.Callback() {
        // The platform reports satellites through GnssStatus (the GpsStatus calls throw for apps
        // targeting API 31 and later); each report goes through the switch below.
        @Override
        public void onStarted() {
            // Only the satellite-status case reads the status object, so the other events pass
            // null.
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

        private void onGpsStatusChanged(int event, GnssStatus gpsStatus) {

            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.w(TAG, "定位启动");
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.w(TAG, "定位结束");
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.w(TAG, "第一次定位");
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    Log.w(TAG, "卫星状态改变");
                    // The list is cleared on every report, so it always holds only the current
                    // report. If fine location is not granted, it stays empty and the readout
                    // below is not updated.
                    gpsSatellites.clear();
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {

                    } else {
                        // 获取卫星颗数的默认最大值
                        int maxSatellites = gpsStatus.getSatelliteCount();

                        int count = 0;
                        // One cn0 value is added per satellite index, from 0 to
                        // getSatelliteCount() - 1. A report with no satellites leaves the list
                        // empty.
                        while (count < maxSatellites) {
                            Log.w(TAG, "onGpsStatusChanged: 信噪比 " + gpsStatus.getSvid(count)
                                    + " snr " + gpsStatus.getCn0DbHz(count)
                                    + " az " + gpsStatus.getAzimuthDegrees(count) + " el " + gpsStatus.getElevationDegrees(count));
                            gpsSatellites.add(gpsStatus.getCn0DbHz(count));
                            count++;
                        }
                        Log.w(TAG, "搜索到：" + count + "颗卫星");
                        // 计算平均信噪比并显示在界面上

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Fewer than three satellites is shown as no signal: level 0 and
                                // the no-GPS hint.
                                if (gpsSatellites.size() < 3) {
                                    cv_rssi.setRssi(0);
                                    tv_gps0.setVisibility(View.VISIBLE);
                                    return;
                                }
                                int snrsum = 0;
                                for (Float g : gpsSatellites) {
                                    // snrsum is an int, so each compound addition drops the
                                    // fraction. Values 32.5, 28.7 and 25.1 give 32, then 60, then
                                    // 85; 85 / 3 = 28 by integer division, which gives level 4.
                                    snrsum += g;
                                }
                                int aversnr = snrsum / gpsSatellites.size();
                                // The average maps to levels: below 5 gives 0 with the hint, 5–9
                                // gives 1, 10–14 gives 2, 15–19 gives 3, 20–29 gives 4, and 30 or
                                // more gives 5.
                                if (aversnr < 5) {
                                    cv_rssi.setRssi(0);
                                    tv_gps0.setVisibility(View.VISIBLE);
                                    return;
                                } else {
                                    if (aversnr >= 30) {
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

                                    // The hint is hidden again as soon as a usable level is shown;
                                    // INVISIBLE keeps its space in the layout.
                                    if (tv_gps0.getVisibility() == View.VISIBLE) {
                                        tv_gps0.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        });
                    }
            }
        }
    };
    /**
     * 位置监听
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Fixes are only logged; the distance and count on this screen come from the database,
            // not from these updates.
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
            // Without either location permission, getLastKnownLocation would throw a
            // SecurityException, so it returns early.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.getLastKnownLocation(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume, so GPS listening stops when the screen leaves
        // the foreground.
        locationManager.unregisterGnssStatusCallback(listener);
        locationManager.removeUpdates(locationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is refreshed on every return to the screen. It is refreshed before the
        // permission check, so it still updates when location permission is denied.
        upCount();
        // Without fine or coarse location, neither listener is registered; the signal view keeps
        // its last state.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // 权限可能在onCreate之后才被授予
        if (gpsSatellites == null) {
            gpsSatellites = new ArrayList<Float>();
        }
        // Asks the GPS provider for updates at most every 1000 ms, with no minimum distance
        // between fixes.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
        locationManager.registerGnssStatusCallback(listener);
    }

    /**
     * Opens a new helper on every call and closes it before returning. count(*) always yields
     * exactly one row, so moveToFirst succeeds even when the table is empty, and the result is
     * then 0.
     */
    public long allCaseNum() {
        dbHelper = new DbAdapter.DatabaseHelper(this);
        db = dbHelper.getReadableDatabase();
        String sql = "select count(*) from " + DB_TABLE_PLACES;
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        dbHelper.close();
        return count;
    }
}
