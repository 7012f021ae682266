/*
 * Shows one week of step data as a bar chart, with figures for steps, distance and calories. Setup
 * follows the same steps as the month screen: views are bound, a week-mode BarChart3s wraps the
 * chart, the unit label comes from the first UserModel, and the timeline gets week labels. Each
 * timeline scroll starts a ReadDbTask. updateUI keeps one record per key from
 * DateUtils.getLongForWeek and sums steps and calories. Steps and calories are divided by a fixed
 * 7, while distance is the week's total rather than a per-day value.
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

public class StepWeekFragment extends Fragment {
    private String TAG="StepDayFragment";

    @InjectView(R.id.timeline)
    TimelineView time_line_view;
    @InjectView(R.id.chart)
    BarChart mChart;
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
     * Set in onAttach. It is read for the screen width and the DateUtils keys, so both uses need
     * the fragment attached.
     */
    private Activity content;
    private BarChart3s barChart3s;

    private ArrayList<String> weeklist;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        content=activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step_week, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before any bound field is read below.
        ButterKnife.inject(this, view);

        TextShowUtils.initHealthDeatail(getActivity(),mHealthDeatail);//详情

        barChart3s = new BarChart3s(mChart,getActivity(),BarChart3s.BarChartType.WEEK);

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
        weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(getActivity());//用来初始化日期和设定其宽度
        int screenWith=content.getWindowManager().getDefaultDisplay().getWidth();//用来设定其宽度
        //上面调用刷新时间，这里调用刷新数据
        time_line_view.setParameter(1,weeklist,screenWith,3.0f, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long i) {
                new ReadDbTask().execute(i);
            }
        });
    }

    /**
     * Keeps the loaded list in a field because doInBackground returns nothing. onPostExecute runs
     * on the main thread, where updateUI may touch views.
     */
    private class ReadDbTask extends AsyncTask<Long,Void,Void> {
        List<DBModel> taskModels=null;
        @Override
        protected Void doInBackground(Long... params) {
            taskModels = DataUtilsManager.getDateOnDay(params[0],"stepCount",1);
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
     * Returns when reset has already cleared mChart, so a task that finishes after onDestroyView
     * touches no views.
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
            Log.e("lq","WEEK dbmodle"+dbmodle.toString());
        }

        HashMap<Integer,DBModel> hashMap=null;
        if (models!=null&&models.size()>0){
            hashMap=new HashMap<>();
            for (int i=0;i<models.size();i++){
                DBModel dbModel=models.get(i);

                // Only half an hour is taken off before the key is computed. A record at 00:00
                // moves to 23:30 of the previous day, while one at 00:45 stays on its day at
                // 00:15. An equal later key replaces the earlier record, so only the last record
                // per key is summed.
                if (DateUtils.getHourFromLong(dbModel.getTimeInMillis())==0){
                    int key = DateUtils.getLongForWeek(content, dbModel.getTimeInMillis()-TimeInMillisPerHour/2);//减去半小时
                    hashMap.put(key,dbModel);
                }else {
                    int key = DateUtils.getLongForWeek(content, models.get(i).getTimeInMillis());
                    hashMap.put(key,dbModel);
                }
            }
        }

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
                // Distance is total steps over the divisor, with no per-day division. 70000 steps
                // gives 7.00, or 4.35 with the 16093 divisor used for unit "0".
                averKilo=new BigDecimal(totalStepCount/ 10000.00).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }else {
                UserModel mUserModel=DataSupport.findFirst(UserModel.class);
                if (mUserModel==null){
                    averKilo=new BigDecimal(totalStepCount/ 10000.00).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }else {
                    averKilo=new BigDecimal((totalStepCount/(double)(mUserModel.getDistanceUnit()==null?10000:((mUserModel.getDistanceUnit()).equals("0"))?16093:10000))).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            }
            // The divisor is always 7, however many days have records. 70000 steps shows 10000,
            // and 20000 steps on two recorded days still shows 2857.
            walk_count.setText(String.valueOf(totalStepCount/7));//平均步数
            mileage_value.setText(String.valueOf(averKilo));
            // Calories use the same fixed 7: 700 shows 100.00.
            cal_value.setText(String.format("%.2f", (float) totalCalory / 7f));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which the mChart check in updateUI relies on.
        ButterKnife.reset(this);
    }
}
