/*
 * Shows one month of step data as a bar chart, with per-day averages of steps, distance and
 * calories. onViewCreated binds the views, builds a month-mode BarChart3s around the chart, sets
 * the distance unit label from the first stored UserModel, and then fills the timeline with month
 * labels. Each timeline scroll reports a long to a new ReadDbTask, which loads step records off
 * the main thread and hands them to updateUI on the main thread. updateUI redraws the chart, keeps
 * one record per key from DateUtils.getLongForMonth, sums steps and calories, and divides by the
 * number of days in the month.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.step;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.barcharformatter.BarChart3s;
import com.quavovik.zhukeyunfuPaichusuo.manager.DataUtilsManager;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.UserModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.TextShowUtils;
import com.github.mikephil.charting.charts.BarChart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class StepMonthFragment extends Fragment {

    private String TAG="StepDayFragment";

    @InjectView(R.id.chart)
    BarChart mChart;
    @InjectView(R.id.timeline)
    TimelineView time_line_view;
    @InjectView(R.id.tv_health_detail)
    TextView mHealthDeatail;

    @InjectView(R.id.walk_count)
    TextView walk_count;
    @InjectView(R.id.mileage_value)//无论公里还是英里都是这个值
            TextView mileage_value;
    @InjectView(R.id.cal_value)
    TextView cal_value;
    @InjectView(R.id.tv_distanceUnit)//公里还是英里
            TextView tv_distanceUnit;

    /**
     * Set in onAttach. initTimelineViewDate and updateUI read it for the screen width and the
     * DateUtils keys, so both need the fragment attached.
     */
    private Activity content;
    private BarChart3s barChart3s;

    private ArrayList<String> monthDatas;//月数据源

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        content=activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step_month, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before any bound field is read below; until then every view field is null.
        ButterKnife.inject(this, view);

        TextShowUtils.initHealthDeatail(getActivity(),mHealthDeatail);//详情

        barChart3s = new BarChart3s(mChart,getActivity(),BarChart3s.BarChartType.MONTH);//月柱状图

        int mCount=DataSupport.count(UserModel.class);
        if (mCount!=0){
            UserModel mUserModel=DataSupport.findFirst(UserModel.class);
            // A unit of "0" shows "mile", while null or any other value shows "km". With no
            // UserModel row, the label keeps its layout text.
            tv_distanceUnit.setText(mUserModel.getDistanceUnit()==null?"km":(mUserModel.getDistanceUnit()).equals("0")?"mile":"km");
        }

        initTimelineViewDate();
    }

    /**
     * 初始化日期数据
     */
    private void initTimelineViewDate(){
        monthDatas = (ArrayList<String>) DateUtils.getMonthTimeData(getActivity());
        int screenWith=content.getWindowManager().getDefaultDisplay().getWidth();
        // Each scroll starts a separate ReadDbTask with the long the timeline reports. The 2
        // passed here pairs with the 2 that ReadDbTask gives getDateOnDay, as the week screen
        // pairs 1 with 1.
        time_line_view.setParameter(2,monthDatas,screenWith,5.0f, new TimelineView.ScrollListener() {//上面调用刷新时间，这里调用刷新数据
            @Override
            public void scrolllistener(long i) {
                new ReadDbTask().execute(i);
            }
        });
    }

    /**
     * Keeps the loaded list in a field because doInBackground returns nothing. onPostExecute then
     * runs on the main thread, where updateUI may touch views.
     */
    private class ReadDbTask extends AsyncTask<Long,Void,Void> {
        List<DBModel> taskModels=null;
        @Override
        protected Void doInBackground(Long... params) {
            taskModels = DataUtilsManager.getDateOnDay(params[0],"stepCount",2);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            updateUI(taskModels);
            super.onPostExecute(aVoid);

        }
    }

    /**
     * 按天合并数据，0点的数据归属到前一天
     */
    private static long TimeInMillisPerHour=60*60*1000;
    /**
     * The null check stops a task that finishes after onDestroyView, when reset has cleared
     * mChart, from touching views.
     */
    private void updateUI(List<DBModel> models) {
        if (mChart==null){
            return;
        }
        // Runs before the empty check, so the chart is redrawn even for a null or empty list.
        mChart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.STEP,models));//外层只需要调用setData就可绘制数据
        mChart.invalidate();//重绘图表

        if (models==null||models.size()==0){
            walk_count.setText("--");
            mileage_value.setText("--");
            cal_value.setText("--");
            return;
        }

        //以下详情~~~
        Log.e("lq","models.size()"+models.size());
        for (DBModel dbmodle:models){
            Log.e("lq","Month dbmodle"+dbmodle.toString());
        }

        HashMap<Integer,DBModel> hashMap=null;
        if (models!=null&&models.size()>0){
            hashMap=new HashMap<>();
            for (int i=0;i<models.size();i++){
                DBModel dbModel=models.get(i);
                // Only half an hour (1,800,000 ms) is taken off before the key is computed. A
                // record stamped 00:00 moves to 23:30 of the previous day, while one at 00:45
                // moves only to 00:15. A later record with an equal key replaces the earlier one,
                // so only the last record per key is summed.
                if (DateUtils.getHourFromLong(dbModel.getTimeInMillis())==0){
                    int key = DateUtils.getLongForMonth(content, dbModel.getTimeInMillis()-TimeInMillisPerHour/2);//减去半小时
                    hashMap.put(key,dbModel);
                }else {
                    int key = DateUtils.getLongForMonth(content, models.get(i).getTimeInMillis());
                    hashMap.put(key,dbModel);
                }
            }
        }

        // Every average divides by the day count of the first record's month, not by how many days
        // have records. Records on 10 days of a 30-day month are still divided by 30.
        int dayCount=DateUtils.getDayCountForMonth(models.get(0).getTimeInMillis());//一个月有多少天

        if (hashMap==null||hashMap.size()<=0){
            walk_count.setText("--");
            mileage_value.setText("--");
            cal_value.setText("--");
        }else {
            Set<Integer> keySet=hashMap.keySet();
            int totalStepCount=0;
            int totalCalory=0;
            for (Integer key:keySet){
                DBModel dbModel=hashMap.get(key);
                Log.e("lq","key:"+key+"stepCount:"+dbModel.getStepCount());
                totalStepCount=totalStepCount+dbModel.getStepCount();
                totalCalory=totalCalory+dbModel.getCalory();//卡路里累加
            }
            double averKilo;
            int mCount=DataSupport.count(UserModel.class);
            if (mCount==0){
                // With no UserModel, distance uses the 10000 divisor, the same as for any unit
                // other than "0".
                averKilo=new BigDecimal((totalStepCount* 7f / dayCount)/10000f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }else {
                UserModel mUserModel=DataSupport.findFirst(UserModel.class);
                if (mUserModel==null){
                    averKilo=new BigDecimal((totalStepCount* 7f / dayCount)/10000f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }else {
                    // The divisor is 16093 for unit "0" and 10000 otherwise. Example: 300000 steps
                    // over 30 days gives 70000/10000 = 7.00, or 70000/16093 = 4.35.
                    averKilo=new BigDecimal((totalStepCount* 7f / dayCount)/(mUserModel.getDistanceUnit()==null?10000:((mUserModel.getDistanceUnit()).equals("0"))?16093:10000)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            }
            Log.e("lq","totalStepCount:"+totalStepCount);
            Log.e("lq","totalCalory:"+totalCalory);
            // Integer division truncates: 100000 steps over 30 days shows 3333.
            walk_count.setText(String.valueOf(totalStepCount/ dayCount));//当月平均步数
            mileage_value.setText(String.valueOf(averKilo));
            // Calories keep two decimals: 1000 over 30 days shows 33.33.
            cal_value.setText(String.format("%.2f", (float) totalCalory / dayCount));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which the mChart check in updateUI relies on.
        ButterKnife.reset(this);
    }
}
