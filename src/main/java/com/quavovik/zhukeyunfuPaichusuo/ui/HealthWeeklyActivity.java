/*
 * Shows last week's health charts. onCreate starts a ReadDbTask, which queries six data series in
 * the background from a start time one week back. Its onPostExecute packs the results, in a fixed
 * order, into models for a HealthWeeklyAdapter. The adapter renders six list rows, each a bar
 * chart built by BarChart3s for one series, and hides some rows depending on
 * AppApplication.band_type. isCancel, set in onDestroy, lets the finishing task skip its view
 * updates, and the share button refuses to act while the task is running.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.barcharformatter.BarChart3s;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.manager.DataUtilsManager;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.TextShowUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthWeeklyActivity extends WeikeBaseActivity {


    @InjectView(R.id.smart_bracelet_topbar)
    RelativeLayout mCommonTopBar;
    @InjectView(R.id.smart_bracelet_title)
    TextView mTitle;
    @InjectView(R.id.left_image)
    ImageView mBack;
    @InjectView(R.id.smart_bracelet_share)
    ImageView mShare;
    @InjectView(R.id.rl_health_weekly_bg)
    RelativeLayout healthWeeklyBg;
    @InjectView(R.id.lv_health_weekly)
    ListView lv_health_weekly;

    public static final String TAG = "HealthWeeklyActivity";

    /**
     * Seven days in milliseconds: 7 × 24 × 3,600,000 = 604,800,000.
     */
    public static long TimeInMillisPerWeek = 604800000;
    private ReadDbTask task;
    /**
     * Holds six lists in the order steps, sleep, heart rate, blood pressure, blood oxygen and
     * tiredness. The adapter picks a list by row position, so this order must match the switch in
     * getView.
     */
    private List<List<DBModel>> models;
    private HealthWeeklyAdapter healthWeeklyAdapter;
    /**
     * Set in onDestroy and read in onPostExecute so a destroyed activity's views are not updated.
     */
    private boolean isCancel;

    public static void startHealthWeeklyActivity(Context mContext) {
        Intent targetIntent = new Intent(mContext, HealthWeeklyActivity.class);
        mContext.startActivity(targetIntent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_weekly);
        initTitleBar();
        // The loading background stays visible until onPostExecute hides it after the query
        // results arrive.
        healthWeeklyBg.setVisibility(View.VISIBLE);
        lv_health_weekly.setDivider(null);
        // Example: if getStartTimeStampOfDay returns T for now, the task queries from T −
        // 604,800,000, one week earlier.
        long timeForLastWeek = DateUtils.getStartTimeStampOfDay(new Date()) - TimeInMillisPerWeek;
        task = new ReadDbTask();
        task.execute(timeForLastWeek);
        mShare.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        isCancel = true;
        super.onDestroy();
    }

    /**
     * Uses the bound title bar views, so it is called from onCreate after setContentView.
     */
    public void initTitleBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.biaoti));
        mTitle.setText(getResources().getString(R.string.health_news));
    }

    @OnClick({R.id.left_image, R.id.smart_bracelet_share})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.smart_bracelet_share:
                // Before onPostExecute sets the adapter, the list has no rows, so while the read
                // is RUNNING a loading toast is shown instead. Once the task has finished, the
                // list view is passed to showShare with the health-news title.
                if (task != null && (task.getStatus() == AsyncTask.Status.RUNNING)) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.loading));
                    return;
                } else {
                    AppApplication.showShare(this, getResources().getString(R.string.health_news), lv_health_weekly);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onResume();
    }

    /**
     * Runs the six queries off the UI thread into its fields, then binds them on the UI thread in
     * onPostExecute. The Integer result is always 0 and carries no information.
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        List<DBModel> stepModels = null;
        List<DBModel> sleepModels = null;
        List<DBModel> heartRateModels = null;
        List<DBModel> bloodPressureModels = null;
        List<DBModel> bloodOxygenbModels = null;
        List<DBModel> tiredModels = null;

        @Override
        protected Integer doInBackground(Long... params) {
            // Every query gets the same start timestamp and differs only in the column name, so
            // all six lists cover the same period.
            stepModels = DataUtilsManager.getDateOnDay(params[0], "stepCount", 1);
            sleepModels = DataUtilsManager.getDateOnDay(params[0], "sleep_time", 1);
            heartRateModels = DataUtilsManager.getDateOnDay(params[0], "heartRate", 1);
            bloodPressureModels = DataUtilsManager.getDateOnDay(params[0], "bloodPressure_low", 1);
            bloodOxygenbModels = DataUtilsManager.getDateOnDay(params[0], "bloodOxygen", 1);
            tiredModels = DataUtilsManager.getDateOnDay(params[0], "tiredValue", 1);
            Log.d("lq", "sleepModels:" + sleepModels.toString());
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // AsyncTask still reports RUNNING while onPostExecute executes. So after onDestroy
            // this branch cancels and leaves the views alone; otherwise the loading background is
            // hidden and the lists are bound.
            if (isCancel && null != task && (task.getStatus() == AsyncTask.Status.RUNNING)) {
                task.cancel(true);
                Log.i(TAG, "task is cancel");
            } else {
                healthWeeklyBg.setVisibility(View.GONE);

                // A new list and a new adapter are built on each completion. A query that returned
                // null is added as null.
                models = new ArrayList<>();
                models.add(stepModels);
                models.add(sleepModels);
                models.add(heartRateModels);
                models.add(bloodPressureModels);
                models.add(bloodOxygenbModels);
                models.add(tiredModels);
                healthWeeklyAdapter = new HealthWeeklyAdapter(models, false);
                lv_health_weekly.setAdapter(healthWeeklyAdapter);
            }

        }
    }

    /**
     * Reassigned by every getView call, so it refers to the chart of the most recently built row
     * rather than to any one series.
     */
    private BarChart chart;

    /**
     * Fixed-size adapter whose rows 0 to 5 map one-to-one onto the six lists in mModels. getItem
     * and getItemId return placeholders, so ListView item lookups carry no data.
     */
    class HealthWeeklyAdapter extends BaseAdapter {
        private List<List<DBModel>> mModels;
        /**
         * When false, getView calls animateY(0) so charts appear without a Y animation. This
         * activity only ever constructs the adapter with false.
         */
        private boolean mType;

        public HealthWeeklyAdapter(List<List<DBModel>> models, boolean type) {
            mModels = models;
            mType = type;
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call without reusing convertView, so each row's
            // chart and visibility settings start from the layout defaults.
            View view = LayoutInflater.from(HealthWeeklyActivity.this).inflate(R.layout.item_health_weekly, null);
            chart = (BarChart) view.findViewById(R.id.chart);
            TextView item_tv_title = (TextView) view.findViewById(R.id.item_tv_title);
            TextView tv_health_tips = (TextView) view.findViewById(R.id.tv_health_tips);
            TextView tv_health_tip = (TextView) view.findViewById(R.id.tv_health_tip);
            LinearLayout ll_chart = (LinearLayout) view.findViewById(R.id.ll_chart);
            TextShowUtils.initHealthDeatail(HealthWeeklyActivity.this, tv_health_tip);
            // BarChart3s is set to the WEEK range here. Each case then asks it for a data set of
            // that row's series type.
            BarChart3s barChart3s = new BarChart3s(chart, HealthWeeklyActivity.this, BarChart3s.BarChartType.WEEK);
            if (!mType) chart.animateY(0);
            switch (position) {
                case 0:
                    item_tv_title.setText(getResources().getString(R.string.last_week_step));
                    chart.setBackgroundResource(R.color.step_bg);
                    ll_chart.setBackgroundResource(R.color.step_bg);
                    // Steps and sleep go through getEveryDayForWeekListsStep with their column
                    // name. Rows 2 to 5 use getEveryDayForWeekLists, which takes no column name.
                    chart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.STEP, DataUtilsManager.getEveryDayForWeekListsStep(mModels.get(position), "stepCount")));
                    break;
                case 1:
                    item_tv_title.setText(getResources().getString(R.string.last_week_sleep));
                    chart.setBackgroundResource(R.color.sleep_bg);
                    ll_chart.setBackgroundResource(R.color.sleep_bg);
                    chart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.SLEEP, DataUtilsManager.getEveryDayForWeekListsStep(mModels.get(position), "sleep_time")));
                    // The bar width is narrowed to 0.5f only when setData produced bar data. The
                    // same applies to the blood-pressure row.
                    if (chart.getBarData() != null)
                        chart.getBarData().setBarWidth(0.5f);
                    break;
                case 2:
                    ll_chart.setBackgroundResource(R.color.heart_rate_bg);
                    item_tv_title.setText(getResources().getString(R.string.last_week_heart_rate));
                    chart.setBackgroundResource(R.color.heart_rate_bg);
                    chart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.HEART, DataUtilsManager.getEveryDayForWeekLists(mModels.get(position))));
                    // When band_type is 175, the whole heart-rate row (title, tips and chart) is
                    // hidden. For other values these views are set visible again explicitly.
                    if (AppApplication.band_type == 175) {
                        item_tv_title.setVisibility(View.GONE);
                        tv_health_tips.setVisibility(View.GONE);
                        tv_health_tip.setVisibility(View.GONE);
                        ll_chart.setVisibility(View.GONE);
                    } else {
                        item_tv_title.setVisibility(View.VISIBLE);
                        tv_health_tips.setVisibility(View.VISIBLE);
                        tv_health_tip.setVisibility(View.VISIBLE);
                        ll_chart.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    ll_chart.setBackgroundResource(R.color.heart_rate_bg);
                    item_tv_title.setText(getResources().getString(R.string.last_week_blood_pressure));
                    chart.setBackgroundResource(R.color.heart_rate_bg);
                    chart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.BLOODPRESSURE, DataUtilsManager.getEveryDayForWeekLists(mModels.get(position))));
                    if (chart.getBarData() != null)
                        chart.getBarData().setBarWidth(0.5f);
                    // The blood-pressure, blood-oxygen and tiredness rows are hidden for band_type
                    // 175 or 236, while the heart-rate row is hidden only for 175.
                    if (AppApplication.band_type == 175 || AppApplication.band_type == 236) {
                        item_tv_title.setVisibility(View.GONE);
                        tv_health_tips.setVisibility(View.GONE);
                        tv_health_tip.setVisibility(View.GONE);
                        ll_chart.setVisibility(View.GONE);
                    } else {
                        item_tv_title.setVisibility(View.VISIBLE);
                        tv_health_tips.setVisibility(View.VISIBLE);
                        tv_health_tip.setVisibility(View.VISIBLE);
                        ll_chart.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    ll_chart.setBackgroundResource(R.color.heart_rate_bg);
                    item_tv_title.setText(getResources().getString(R.string.last_week_blood_oxygen));
                    chart.setBackgroundResource(R.color.heart_rate_bg);
                    chart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.BLOODOXGEN, DataUtilsManager.getEveryDayForWeekLists(mModels.get(position))));
                    if (AppApplication.band_type == 175 || AppApplication.band_type == 236) {
                        item_tv_title.setVisibility(View.GONE);
                        tv_health_tips.setVisibility(View.GONE);
                        tv_health_tip.setVisibility(View.GONE);
                        ll_chart.setVisibility(View.GONE);
                    } else {
                        item_tv_title.setVisibility(View.VISIBLE);
                        tv_health_tips.setVisibility(View.VISIBLE);
                        tv_health_tip.setVisibility(View.VISIBLE);
                        ll_chart.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    ll_chart.setBackgroundResource(R.color.tired_bg);
                    item_tv_title.setText(getResources().getString(R.string.last_week_tired));
                    chart.setBackgroundResource(R.color.tired_bg);
                    chart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.TIRED, DataUtilsManager.getEveryDayForWeekLists(mModels.get(position))));
                    if (AppApplication.band_type == 175 || AppApplication.band_type == 236) {
                        item_tv_title.setVisibility(View.GONE);
                        tv_health_tips.setVisibility(View.GONE);
                        tv_health_tip.setVisibility(View.GONE);
                        ll_chart.setVisibility(View.GONE);
                    } else {
                        item_tv_title.setVisibility(View.VISIBLE);
                        tv_health_tips.setVisibility(View.VISIBLE);
                        tv_health_tip.setVisibility(View.VISIBLE);
                        ll_chart.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            // Forces a redraw after setData and any bar-width change.
            chart.invalidate();
            return view;
        }

    }


}
