/*
 * Lists the stored run records, lets a row be swiped to delete it and opens a tapped run on a map.
 * onCreate injects the views and sets up the title bar and an empty adapter with its swipe menu
 * and click handlers. It then starts GetPathRecordListTask, which reads every row from DbAdapter
 * off the UI thread into listdata and hands that list to pathRecordList and the adapter on the UI
 * thread. The click handlers index pathRecordList by row position and reuse the DbAdapter the task
 * created, so they rely on the load having finished.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.model.LatLng;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.adapter.RunHistoryAdadpter;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.PathRecord;
import com.quavovik.zhukeyunfuPaichusuo.db.DbAdapter;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ScreenUtils;
import com.het.comres.widget.CommonTopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RunHistoryActivity extends WeikeBaseActivity {
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.swipemenulistview)
    SwipeMenuListView swipemenulistview;
    @InjectView(R.id.progress_bar_history)
    ProgressBar progress_bar_history;
    /**
     * Set only in onPostExecute, to the same list object as listdata; it is null until the load
     * completes, which is also when the adapter first gets rows.
     */
    private List<PathRecord> pathRecordList;
    /**
     * Created by the load task; the delete handler reopens and closes it around each deletion.
     */
    private DbAdapter DbHepler;
    private Cursor mCursor;
    private RunHistoryAdadpter adapter;
    private static final String TAG = "RunHistoryActivity";

    /**
     * 跳转到{@link RunHistoryActivity}页面
     * @param mContext 上下文 Activity对象
     */
    public static void startRunHistoryActivity(Context mContext) {
        Intent targetIntent = new Intent(mContext, RunHistoryActivity.class);
        mContext.startActivity(targetIntent);
    }
    /**
     * Filled by addRecordData and returned by the task, so it becomes pathRecordList as well;
     * nothing clears it before rows are appended.
     */
    private List<PathRecord> listdata = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(Color.parseColor("#1D293D"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_history);
        // Must run before init, since initTitleBar and initAdapter use the injected fields.
        ButterKnife.inject(this);
        init();
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setBackground(Color.parseColor("#1D293D"));
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(getResources().getString(R.string.run_history));
    }

    private void init() {
        initTitleBar();
        initAdapter();
        initData();

    }
    /**
     * 数据加载
     */
    private void initData() {
        new GetPathRecordListTask().execute();
    }

    /**
     * 列表适配器
     */
    private void initAdapter() {
         // The list starts empty; rows arrive through addAll once the background load finishes.
         adapter = new RunHistoryAdadpter(new ArrayList<>(), this);
        swipemenulistview.setAdapter(adapter);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x3F,
                        0x35)));
                // set item width
                deleteItem.setWidth(ScreenUtils.dip2px(RunHistoryActivity.this, 50));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu

                menu.addMenuItem(deleteItem);
            }
        };

        swipemenulistview.setMenuCreator(creator);
        swipemenulistview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                pathRecordList.get(position).getDate();
                Log.i("zgy", pathRecordList.get(position).getDistance());
                // The load task closed the database after reading, so it is reopened here and
                // closed again after the delete.
                DbHepler.open();
                int id = pathRecordList.get(position).getId();
                Log.i("zgy", "id:" + id);
                // Deletes by the record's stored id rather than its list position; the adapter and
                // list change only when the database reports success.
                boolean delete = DbHepler.delete(id);
                if (delete) {
                    Log.i("zgy", "删除成功");
                    adapter.deleteItem(position);
                    // The adapter holds its own copy of the rows, so the list read by position
                    // here must lose the row too.
                    pathRecordList.remove(position);
                }
                DbHepler.close();
                Log.i("zgy", "positon:" + position);
                // Returning false lets the list close the swiped menu.
                return false;
            }
        });

        swipemenulistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i lines up with pathRecordList because the adapter was filled from that
                // same list in the same order.
                PathRecord item = pathRecordList.get(i);
                // 选择的地图
                if (SPUtils.getInt(RunHistoryActivity.this, "map_select") == 1) {
                    Intent intent = new Intent(RunHistoryActivity.this, GoogleMapShowActivity.class);
                    intent.putExtra("recorditem", item);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RunHistoryActivity.this, MapShowActivity.class);
                    intent.putExtra("recorditem", item);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 添加记录数据
     */
    private void addRecordData() {
        // Runs on the task's background thread with the database already open; each cursor row
        // becomes one PathRecord whose path and start and end points are parsed from their stored
        // text.
        mCursor = DbHepler.getallrecord();
        while (mCursor.moveToNext()) {
            PathRecord record = new PathRecord();
            record.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
            record.setDistance(mCursor.getString(mCursor.getColumnIndex("distance")));
            record.setDuration(mCursor.getString(mCursor.getColumnIndex("duration")));
            record.setDate(mCursor.getString(mCursor.getColumnIndex("date")));
            String lines = mCursor.getString(mCursor.getColumnIndex("pathline"));
            record.setPathline(parseLocations(lines));
            record.setStartpoint(parseLocation(mCursor.getString(mCursor.getColumnIndex("stratpoint"))));
            record.setEndpoint(parseLocation(mCursor.getString(mCursor.getColumnIndex("endpoint"))));
            listdata.add(record);
        }
        mCursor.close();
        // Reverses the cursor's order, so the last row read appears first in the list.
        Collections.reverse(listdata);
    }




    /**
     * Splits a ';'-separated string into floats, e.g. "3.5;4" gives [3.5, 4.0]. Null or empty
     * input returns an empty list, and so does a string of only separators such as ";;", which
     * splits to zero pieces; a piece that isn't a number throws NumberFormatException.
     */
    private List<Float> parseSpeeds(String speed_string) {
        List<Float> speeds = new ArrayList<Float>();
        if (speed_string == null || speed_string.equals(""))
            return speeds;
        String[] speed = speed_string.split(";");
        if (speed.length == 0)
            return speeds;
        for (int i = 0; i < speed.length; i++) {
            speeds.add(Float.parseFloat(speed[i]));
        }
        return speeds;
    }

    /**
     * Turns ';'-separated lat,lon pairs into points, e.g. "22.5,113.9;22.6,114.0" gives two
     * LatLng. Each piece adds one entry, so a piece that parseLocation rejects stays in the list
     * as null.
     */
    private static ArrayList<LatLng> parseLocations(String latLonStr) {
        ArrayList<LatLng> latLonPoints = new ArrayList<LatLng>();
        String[] latLonStrs = latLonStr.split(";");
        for (int i = 0; i < latLonStrs.length; i++) {
            latLonPoints.add(parseLocation(latLonStrs[i]));
        }

        return latLonPoints;
    }
    /**
     * Parses one "lat,lon" string, e.g. "22.5,113.9" gives LatLng(22.5, 113.9). Null, empty, "[]"
     * or anything without exactly two comma-separated parts returns null, while non-numeric parts
     * throw NumberFormatException.
     */
    private static LatLng parseLocation(String latLonStr) {

        LatLng latLon = null;
        if (latLonStr == null || latLonStr.equals("") || latLonStr.equals("[]"))
            return latLon;
        String[] loc = latLonStr.split(",");
        if (loc.length != 2)
            return latLon;
        double lat = Double.parseDouble(loc[0]);
        double lon = Double.parseDouble(loc[1]);
        latLon = new LatLng(lat, lon);
        return latLon;
    }
    /**
     * Loads every record without blocking the UI thread: doInBackground opens the database, fills
     * listdata and closes it, then onPostExecute publishes the result on the UI thread.
     */
    class GetPathRecordListTask extends AsyncTask<Void, Void, List<PathRecord>> {

        @Override
        protected List<PathRecord> doInBackground(Void... params) {
            Log.w(TAG, "doInBackground: ");
            DbHepler = new DbAdapter(RunHistoryActivity.this);
            DbHepler.open();
            addRecordData();

            DbHepler.close();
            // Returns the listdata field itself, so pathRecordList and listdata end up as one
            // list.
            return listdata;
        }

        @Override
        protected void onPostExecute(List<PathRecord> result) {
            super.onPostExecute(result);
            if (result != null) {
                if (progress_bar_history != null) {
                    progress_bar_history.setVisibility(View.GONE);
                }
                pathRecordList = result;
                adapter.addAll(pathRecordList);
            }
        }
    }
}
