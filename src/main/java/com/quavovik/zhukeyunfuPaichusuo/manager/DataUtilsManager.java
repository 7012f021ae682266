/*
 * Reads band records from the LitePal database and turns them into chart data for sleep and health
 * readings. On the sleep path, getSleepWeekDate finds a week of SleepModel rows for the band
 * address saved in SPUtils and splits them into seven 12-hour day windows. Each window goes
 * through handleSleepData, which builds typed segments (0 awake, 1 shallow, 2 deep), and the
 * segments are then totalled per day. On the health path, getDateOnDay fetches DBModel rows for
 * one column over a day, week or month. The getEvery... methods group those rows by hour, weekday
 * or day of month, and the getAMMshow... methods reduce them to average, maximum and minimum
 * values. The only state shared between calls is the static sleepModels list.
 */
package com.quavovik.zhukeyunfuPaichusuo.manager;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepChartModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepWeekModel;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Every member is static, so callers use the class directly; sleepModels is the only field that
 * changes between calls.
 */
public class DataUtilsManager {

    private static final String TAG = "DataUtilsManager";
    /**
     * The showType value for the day view in getDateOnDay. The week view uses the literal 1 and
     * the month view uses Calendar.MONTH, which is 2, so the three cases match the 0/1/2 in that
     * method's javadoc.
     */
    public static final int DAY = 0;
    /**
     * One day in milliseconds, 24 × 3,600,000. Halved to 12 hours, it moves the sleep_time query
     * windows so they run from noon to noon instead of midnight to midnight.
     */
    private static long TimeInMillisPerDay = 86400000L;
    /**
     * One hour in milliseconds. Half of it, 30 minutes, is the offset added to both ends of every
     * stepCount query window.
     */
    private static long TimeInMillisPerHour = 3600000L;

    /**
     * Column names of the DBModel table. getDateOnDay and the getAMMshow methods paste them
     * straight into where and order clauses, and addAMMToIntegerData switches on them, so each
     * value must equal a real column name.
     */
    public interface ModelString {

        public static final String STEPCOUNT = "stepCount";
        /**
         * 间接获取卡路里值
         */
        public static final String CALORY = "calory";//间接获得卡路里

        public static final String SLEEP_TIME = "sleep_time";
        public static final String TIMEINMILLIS = "timeInMillis";

        /**
         * 心率
         */
        public static final String HEARTRATE = "heartRate";
        /**
         * 深度睡眠时间
         */
        public static final String DEEP_SLEEP_TIME = "deep_sleep_time";

        /**
         * 疲劳指数
         */
        public static final String TIRED_VALUE = "tiredValue";

        /**
         * 血氧值
         */
        public static final String BLOODOXYGEN = "bloodOxygen";
        /**
         * 低血压
         */
        public static final String BLOODPRESSURE_LOW = "bloodPressure_low";
        /**
         * 高血压
         */
        public static final String BLOODPRESSURE_HIGH = "bloodPressure_high";
        /**
         * 浅睡眠
         */
        public static final String SHALLOW_SLEEP_TIME = "shallow_sleep_time";
    }

    /**
     * Holds the rows from the latest week query in getSleepWeekDate. It is only reassigned when a
     * band address is found, so if no address is stored, the rows left by the previous call are
     * split again.
     */
    private static List<SleepModel> sleepModels;
    /**
     * 传进来 当前时间，根据当前时间去查询以7天时间
     * @param mContext
     * @return
     */
    public static List<SleepWeekModel> getSleepWeekDate(Context mContext, long params) {
        // One list of chart segments per day, in the order the day windows are built below, which
        // is latest day first.
        List<List<SleepChartModel>> listAll2 = new ArrayList<>();
        List<SleepWeekModel> list = new ArrayList<>();
        // The weekday is read from the current clock, not from params. The week offsets below only
        // line up with a Sunday-start week when params falls on today's weekday.
        Calendar cd = Calendar.getInstance();
        int dayofWeek = cd.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1, so this steps back to the Sunday of the week and then 3
        // more hours. For example, on a Wednesday (4) StartTime = params − 3 days − 3 h, which
        // equals the lower edge of the earliest day window built below.
        long StartTime = params - (dayofWeek-1) * 24 * 3600 * 1000L - 3 * 3600 * 1000;
        // The end is seven days minus one millisecond after StartTime. The int product 7 × 24 ×
        // 3600 × 1000 = 604,800,000 still fits in an int, so it does not overflow before being
        // added.
        long EndTime = StartTime +7*24*3600 * 1000 -1;

        // The band address is stored in SPUtils under the key held by AppApplication.baseInfo.ID.
        // Sleep rows are matched against it through their bandAddress column.
        String address = SPUtils.getString(mContext, AppApplication.baseInfo.ID);
        if(address!=null) {
            // Rows come back newest first. handleSleepData sorts each day ascending again, so this
            // order only affects the per-day split below.
            sleepModels = DataSupport.where("bandAddress = ? and startTimeInMillis between ? and ?", address, String.valueOf(StartTime), String.valueOf(EndTime)).order("startTimeInMillis desc").find(SleepModel.class);
        }
        List<List<SleepModel>> AllModel = new ArrayList<>();
        // If no rows were loaded, AllModel stays empty and the method returns an empty list
        // instead of seven empty days.
        if(sleepModels!=null)
        {
            // Day i is anchored at params + (7 − dayofWeek − i) days. Its window runs from 3 h
            // before that point to 9 h after it, so i = 0 is the Saturday-offset day and i = 6 the
            // Sunday-offset day. For example, with params at midnight each window runs from 21:00
            // the previous evening to 09:00.
            for(int i=0;i<7;i++)
            {
                List<SleepModel> TodayModel = new ArrayList<>();

                for(int j=0;j<sleepModels.size();j++) {
                    long start = sleepModels.get(j).getStartTimeInMillis();//获取一段睡眠睡觉的开始时间
                    // Both bounds are inclusive. The time products are int arithmetic; the largest
                    // term is 6 days = 518,400,000 ms, so they stay within int range before being
                    // added to the long params. Windows are 12 hours wide and 24 hours apart, so a
                    // record falls into at most one day. A record starting between 09:00 and 21:00
                    // relative to the anchor belongs to no day.
                    if ((7 - dayofWeek) * 24 * 3600 * 1000 + params - i * 24 * 3600 * 1000 - 3 * 3600 * 1000 <= start && start<= (7 - dayofWeek) * 24 * 3600 * 1000 + params - i * 24 * 3600 * 1000+9*3600*1000) {
                         TodayModel.add(sleepModels.get(j));
                    }
                }


                AllModel.add( TodayModel);
            }

        }
        for(List<SleepModel> models: AllModel)
        {
            Log.i("zgy","\u4e00\u661f\u671f\u7684\u6240\u6709\u6570\u636e"+models.toString());
        }

        if(AllModel!=null)
        {
            // Each day's records go through handleSleepData. That method sorts and removes
            // duplicates from the list it is given in place, so AllModel's inner lists are changed
            // by this call.
            for(int i=0;i<AllModel.size();i++)
            {
                List<SleepChartModel>  listAll = handleSleepData(AllModel.get(i));
                listAll2.add( listAll);
            }

        }
        // Builds one SleepWeekModel per day from that day's segments, so the result has seven
        // entries whenever rows were found.
        for(int i=0;i<listAll2.size();i++)
        {
            SleepWeekModel sleepWeekModel = new SleepWeekModel();
            long sleep_time = 0;
            long shadow_sleep  =0;
            long deep_sleep_time = 0;
            long wakeup_time = 0;
            int waketimes = 0;
            long start_time = 0;
            List<SleepChartModel> listModel = listAll2.get(i);
            // An empty day keeps every total at 0 and startTime at 0, but it still gets an entry,
            // so positions in the result stay tied to days.
            if(listModel.size()!=0) {
                // handleSleepData returns its segments sorted by start time, so element 0 gives
                // the earliest segment start of that night.
                start_time = listModel.get(0).getStartTime();
                for (int i1 = 0; i1 < listModel.size(); i1++) {
                    // Types 1 and 2 both add to total sleep and also to their own shallow or deep
                    // total. Type 0 counts one waking per segment and adds its length to wake
                    // time. Durations are summed as stored on each segment. Gaps computed in
                    // handleSleepData are in minutes, while segments copied from a record carry
                    // that record's sleep_time value.
                    if (listModel.get(i1).getType() == 1 || listModel.get(i1).getType() == 2) {

                        sleep_time += listModel.get(i1).getDuration();
                        if(listModel.get(i1).getType() == 1)
                        {
                            shadow_sleep+=listModel.get(i1).getDuration();
                        }
                        if(listModel.get(i1).getType() == 2)
                        {
                            deep_sleep_time+=listModel.get(i1).getDuration();
                        }

                    } else if (listModel.get(i1).getType() == 0) {
                        waketimes += 1;
                        wakeup_time += listModel.get(i1).getDuration();
                    }
                }
            }
            // Totals of zero are still set, so a day without segments is reported with every value
            // at 0 rather than left out.
            sleepWeekModel.setSleep_time(sleep_time);
            sleepWeekModel.setShadow_sleep_time(shadow_sleep);
            sleepWeekModel.setDeep_sleep_time(deep_sleep_time);
            sleepWeekModel.setWakeup_times(waketimes);
            sleepWeekModel.setWakeup_time(wakeup_time);
            sleepWeekModel.setStartTime(start_time);
            list.add(sleepWeekModel);
        }
        // Days were built latest first, since i = 0 was the last day of the week. Reversing the
        // list puts the Sunday-offset day at index 0 and the Saturday-offset day last.
        Collections.reverse(list);
        return list;
    }

    /**
     * Returns every sleep record for the band address, with no time filter and no ordering. A null
     * address returns null rather than an empty list.
     */
    public static List<SleepModel> getSleepDate(String address)
    {
        List<SleepModel> models = null;
        if(address!=null)
            models = DataSupport.where("bandAddress = ?", address).find(SleepModel.class);
        return models;
    }


    /**
     * Turns one night's SleepModel records into chart segments of type 0 (awake), 1 (shallow) and
     * 2 (deep). Records with sleep_id 2 become deep segments. Records with sleep_id 1 are
     * collected as wake markers, and the gaps around records are filled with shallow and awake
     * segments over four passes. The argument list is sorted and de-duplicated in place, so the
     * caller's list changes. An empty list skips every pass and gives an empty result.
     */
    public static List<SleepChartModel> handleSleepData(List<SleepModel> TodayModel)
    {
        // Sorting by start time makes neighbours at i and i + 1 consecutive in time. Every later
        // pass looks only at adjacent records, so it depends on this order.
        Collections.sort(TodayModel, new Comparator<SleepModel>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public int compare(SleepModel lhs, SleepModel rhs) {
                return Long.compare( lhs.getStartTimeInMillis(), rhs.getStartTimeInMillis());
            }
        });
        // Drops a record when the next one has the same start, end and sleep_id. Stepping i back
        // re-checks the record that moved into position i, so a run of three identical records
        // shrinks to one. Start and end are compared with equals, so boxed values are compared by
        // value.
        for (int i = 0; i < TodayModel.size(); i++) {

            if (i != TodayModel.size() - 1)
            if (TodayModel.get(i).getStartTimeInMillis().equals(TodayModel.get(i + 1).getStartTimeInMillis()) &&
                    TodayModel.get(i).getEntTimeInMillis().equals( TodayModel.get(i + 1).getEntTimeInMillis())
                    && TodayModel.get(i).getSleep_id() == TodayModel.get(i + 1).getSleep_id()) {
                TodayModel.remove(i);
                i--;
            }
        }
        Log.i("zgy", "\u53bb\u6389\u91cd\u590d\u7684" + TodayModel.toString());

        List<SleepChartModel> listAll = new ArrayList<>();
        // Records with sleep_id 1, kept in start order. The third and fourth passes use them to
        // place shallow and awake segments.
        List<SleepModel> WAKEMODEL = new ArrayList<>();
        for (int i = 0; i < TodayModel.size(); i++) {

            // A sleep_id 1 record is only remembered here. It becomes a segment only through the
            // shallow branches below.
            if (TodayModel.get(i).getSleep_id() == 1) {
                WAKEMODEL.add(TodayModel.get(i));
            }
            // Deep segments take their duration from the record's sleep_time. The gap segments
            // below instead compute minutes from the timestamps.
            if (TodayModel.get(i).getSleep_id() == 2) {
                SleepChartModel deepmodel = new SleepChartModel();
                deepmodel.setDuration(TodayModel.get(i).getSleep_time());
                deepmodel.setStartTime(TodayModel.get(i).getStartTimeInMillis());
                deepmodel.setEndTime(TodayModel.get(i).getEntTimeInMillis());
                deepmodel.setType(2);
                listAll.add(deepmodel);
            }
            // For every record except the last, at most one shallow segment is added from the
            // comparison with the next record. The last record is handled in the else branch.
            if (i != TodayModel.size() - 1) {


                // Applies to the first record only. A leading sleep_id 1 record that ends before
                // the next one starts becomes a shallow segment over its own span.
                if (i == 0) {

                    if (TodayModel.get(i).getSleep_id() == 1) {
                        if (TodayModel.get(i).getEntTimeInMillis() - TodayModel.get(i + 1).getStartTimeInMillis() < 0) {
                            SleepChartModel shadowmodel = new SleepChartModel();
                            shadowmodel.setDuration(TodayModel.get(i).getSleep_time());
                            shadowmodel.setStartTime(TodayModel.get(i).getStartTimeInMillis());
                            shadowmodel.setEndTime(TodayModel.get(i).getEntTimeInMillis());
                            shadowmodel.setType(1);
                            listAll.add(shadowmodel);
                        }
                    }

                }


                // A positive gap between two records, neither with sleep_id 1, is filled as
                // shallow sleep, measured in minutes. For example, deep 01:00–02:00 followed by
                // deep 02:30–03:30 gives shallow 02:00–02:30 with duration 30.
                if (TodayModel.get(i + 1).getStartTimeInMillis() - TodayModel.get(i).getEntTimeInMillis() > 0 && TodayModel.get(i + 1).getSleep_id() != 1 && TodayModel.get(i).getSleep_id() != 1) {

                    SleepChartModel shadowmodel = new SleepChartModel();
                    shadowmodel.setDuration((TodayModel.get(i + 1).getStartTimeInMillis() - TodayModel.get(i).getEntTimeInMillis()) / (1000L * 60));
                    shadowmodel.setStartTime(TodayModel.get(i).getEntTimeInMillis());
                    shadowmodel.setEndTime(TodayModel.get(i + 1).getStartTimeInMillis());
                    shadowmodel.setType(1);
                    listAll.add(shadowmodel);

                } else if (TodayModel.get(i + 1).getStartTimeInMillis() - TodayModel.get(i).getEntTimeInMillis() == 0) {
                    SleepChartModel shadowmodel = new SleepChartModel();
                    shadowmodel.setDuration((TodayModel.get(i + 1).getEntTimeInMillis() - TodayModel.get(i + 1).getStartTimeInMillis()) / (1000L * 60));
                    shadowmodel.setStartTime(TodayModel.get(i + 1).getStartTimeInMillis());
                    shadowmodel.setEndTime(TodayModel.get(i + 1).getEntTimeInMillis());
                    shadowmodel.setType(1);
                    listAll.add(shadowmodel);
                }else if (TodayModel.get(i).getSleep_id() == 1 && TodayModel.get(i + 1).getSleep_id() != 2 ) {

                    SleepChartModel shadowmodel = new SleepChartModel();
                    shadowmodel.setDuration(TodayModel.get(i).getSleep_time());
                    shadowmodel.setStartTime(TodayModel.get(i).getStartTimeInMillis());
                    shadowmodel.setEndTime(TodayModel.get(i).getEntTimeInMillis());
                    shadowmodel.setType(1);
                    listAll.add(shadowmodel);

                } else if (TodayModel.get(i + 1).getSleep_id() == 2)
                {
                    SleepChartModel shadowmodel = new SleepChartModel();
                    shadowmodel.setDuration((TodayModel.get(i + 1).getStartTimeInMillis()- TodayModel.get(i).getStartTimeInMillis()) / (1000L * 60));
                    shadowmodel.setStartTime(TodayModel.get(i).getStartTimeInMillis());
                    shadowmodel.setEndTime(TodayModel.get(i+1).getStartTimeInMillis());
                    shadowmodel.setType(1);
                    listAll.add(shadowmodel);
                }

            } else {
                if (TodayModel.get(TodayModel.size() - 1).getSleep_id() == 1) {
                    SleepChartModel shadowmodel = new SleepChartModel();
                    shadowmodel.setDuration((TodayModel.get(TodayModel.size() - 1).getEntTimeInMillis() - TodayModel.get(TodayModel.size() - 1).getStartTimeInMillis()) / (1000L * 60));
                    shadowmodel.setStartTime(TodayModel.get(TodayModel.size() - 1).getStartTimeInMillis());
                    shadowmodel.setEndTime(TodayModel.get(TodayModel.size() - 1).getEntTimeInMillis());
                    shadowmodel.setType(1);
                    listAll.add(shadowmodel);
                } else {
                    SleepChartModel deepmodel = new SleepChartModel();
                    deepmodel.setDuration((TodayModel.get(TodayModel.size() - 1).getEntTimeInMillis() - TodayModel.get(TodayModel.size() - 1).getStartTimeInMillis()) / (1000L * 60));
                    deepmodel.setStartTime(TodayModel.get(TodayModel.size() - 1).getStartTimeInMillis());
                    deepmodel.setEndTime(TodayModel.get(TodayModel.size() - 1).getEntTimeInMillis());
                    deepmodel.setType(2);
                    listAll.add(deepmodel);
                }
            }
        }

        // Third pass. For each deep record followed by a sleep_id 1 record, it looks up that wake
        // record in WAKEMODEL by end time. When the match is not the first entry, it adds shallow
        // sleep from the deep end to the end of the wake record before it. For example, deep
        // ending 03:00 and WAKEMODEL ends [04:00, 05:00] with next end 05:00 give shallow
        // 03:00–04:00, duration 60.
        for (int i = 0; i < TodayModel.size(); i++) {
            if (i != TodayModel.size() - 1) {
                if (TodayModel.get(i).getSleep_id() == 2 && TodayModel.get(i + 1).getSleep_id() == 1) {
                    long endtime = TodayModel.get(i).getEntTimeInMillis();
                    long end = TodayModel.get(i + 1).getEntTimeInMillis();
                    Log.i("ddd","fadf"+end);
                    Log.i("ddd",WAKEMODEL.size()+"");
                    for (int i1 = 0; i1 < WAKEMODEL.size(); i1++) {

                        Log.i("ddd",WAKEMODEL.get(i1).getEntTimeInMillis()+"");
                        // The i1 != 0 test keeps i1 − 1 in range, so a match at index 0 adds
                        // nothing.
                        if (i1!=0&&(WAKEMODEL.get(i1).getEntTimeInMillis()==end)) {
                            Log.i("ddd","fadfdfa");
                            SleepChartModel shadowmodel = new SleepChartModel();
                            shadowmodel.setDuration((WAKEMODEL.get(i1-1).getEntTimeInMillis() - endtime) / (1000L * 60));
                            shadowmodel.setStartTime(endtime);
                            shadowmodel.setEndTime(WAKEMODEL.get(i1-1).getEntTimeInMillis());
                            shadowmodel.setType(1);
                            listAll.add(shadowmodel);

                        }
                    }
                }
            }
        }

        // Fourth pass, over the wake records. It only runs when WAKEMODEL is non-empty, which
        // means TodayModel is non-empty too, so get(size − 1) below always finds an element.
        for (int i = 0; i < WAKEMODEL.size(); i++) {

            // Between two consecutive wake records, an awake (type 0) segment runs from the end of
            // one to the start of the next. For example, an end at 04:00 and a start at 04:20 give
            // 20 minutes. getSleepWeekDate counts these type 0 segments as wakings.
            if (WAKEMODEL.size() > 1) {
                if (i != WAKEMODEL.size() - 1) {
                    SleepChartModel wakemodel = new SleepChartModel();
                    wakemodel.setDuration((WAKEMODEL.get(i + 1).getStartTimeInMillis() - WAKEMODEL.get(i).getEntTimeInMillis()) / (1000L * 60));
                    wakemodel.setStartTime(WAKEMODEL.get(i).getEntTimeInMillis());
                    wakemodel.setEndTime(WAKEMODEL.get(i + 1).getStartTimeInMillis());
                    wakemodel.setType(0);
                    listAll.add(wakemodel);

                }
            }

            // The last record in start order is not always the one that ends latest. If a wake
            // record ends after it, the time from that record's end to the wake record's end is
            // added as shallow.
            if (TodayModel.get(TodayModel.size() - 1).getEntTimeInMillis() < WAKEMODEL.get(i).getEntTimeInMillis()) {
                SleepChartModel shadowmodel = new SleepChartModel();
                shadowmodel.setDuration((WAKEMODEL.get(i).getEntTimeInMillis() - TodayModel.get(TodayModel.size() - 1).getEntTimeInMillis()) / (1000L * 60));
                shadowmodel.setStartTime(TodayModel.get(TodayModel.size() - 1).getEntTimeInMillis());
                shadowmodel.setEndTime(WAKEMODEL.get(i).getEntTimeInMillis());
                shadowmodel.setType(1);
                listAll.add(shadowmodel);
            }
        }

        // Removes neighbours that have the same type, duration and start. listAll is still in
        // insertion order at this point, so only duplicates added one right after another are
        // caught.
        for (int i = 0; i < listAll.size(); i++) {
            if (i != listAll.size() - 1)
                if (listAll.get(i).getType() == listAll.get(i + 1).getType()
                        && listAll.get(i).getDuration() == listAll.get(i + 1).getDuration()
                        && listAll.get(i).getStartTime() == listAll.get(i + 1).getStartTime()) {
                    listAll.remove(i);
                    i--;
                }
        }
        // The final order is by segment start time; getSleepWeekDate reads element 0 as the
        // night's start.
        Collections.sort(listAll, new Comparator<SleepChartModel>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public int compare(SleepChartModel lhs, SleepChartModel rhs) {
                return Long.compare( lhs.getStartTime(), rhs.getStartTime());
            }
        });
        Log.i("zgy","listAll"+listAll.toString());
        return listAll;
    }




    /**
     * 根据传进来的开始和截至时间以及modeString查出数据,返回集合
     *
     * @param timeInMillis
     * @param modelString
     * @param showType 0为显示天,1为显示周,2为显示月
     * @return
     */
    public static List<DBModel> getDateOnDay(long timeInMillis, String modelString,int showType) {
        //传入本天内的任意时间,得到当天零点的时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // Returns rows of one column over the span chosen by showType, keeping only rows where
        // that column is non-zero and type is 1, in ascending time. A showType other than 0, 1 or
        // Calendar.MONTH (2) matches no case and leaves the result null. Each case uses different
        // bounds for sleep_time, stepCount and all other columns.
        List<DBModel> models=null;
        switch (showType){
            case DAY:
                Date date = new Date(timeInMillis);
                // DateUtils supplies the day-start stamp for the date of timeInMillis, and all
                // three day windows are offsets from it.
                long startTimeStampOfDay = DateUtils.getStartTimeStampOfDay(date);
                if(modelString.equals(ModelString.SLEEP_TIME)) {
                    // For sleep_time, the window runs from 12 h plus one minute before the day
                    // start to 12 h after it. That is noon-plus-a-minute yesterday to noon today,
                    // both inclusive, so a night that crosses midnight is read as one day. The two
                    // logs print these bounds.
                    models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0 and type=1 ", String.valueOf(startTimeStampOfDay - TimeInMillisPerDay/2+60000), String.valueOf(TimeInMillisPerDay/2 + startTimeStampOfDay)).order(ModelString.TIMEINMILLIS + " asc").find(DBModel.class);
                    Log.i("zgy",formatter.format(startTimeStampOfDay - TimeInMillisPerDay/2 + 60000));
                    Log.i("zgy",formatter.format(TimeInMillisPerDay/2 + startTimeStampOfDay));
                }
                else if(modelString.equals(ModelString.STEPCOUNT)){
                    // For stepCount, the window is shifted half an hour later, running from 00:30
                    // of the day to 00:30 of the next day.
                    models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0 and type=1 ", String.valueOf(TimeInMillisPerHour/2 + startTimeStampOfDay), String.valueOf(TimeInMillisPerDay +startTimeStampOfDay + TimeInMillisPerHour/2)).order(ModelString.TIMEINMILLIS + " asc").find(DBModel.class);
                }
                else {
                    // For every other column, the window runs from the day start to 23:30 of the
                    // same day.
                    models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0 and type=1 ", String.valueOf(startTimeStampOfDay), String.valueOf(TimeInMillisPerDay +startTimeStampOfDay - TimeInMillisPerHour/2)).order(ModelString.TIMEINMILLIS + " asc").find(DBModel.class);
                }
                break;
            case 1:
                // getLongForWeek is treated as a Calendar weekday with Sunday = 1, as in
                // getEveryDayForWeekLists. Start moves back to Sunday and end forward to the next
                // Sunday. For example, on a Wednesday (4), start = t − 3 days and end = t + 4
                // days, and both are then cut to their day start.
                int dayForWeek = DateUtils.getLongForWeek(null, timeInMillis);
                long startTimeStampOfWeek = timeInMillis - (dayForWeek - 1) * TimeInMillisPerDay;
                long endTimeStampofWeek = timeInMillis + (8 - dayForWeek) * TimeInMillisPerDay;
                Date startDate = new Date(startTimeStampOfWeek);
                startTimeStampOfWeek = DateUtils.getStartTimeStampOfDay(startDate);
                Date endDate = new Date(endTimeStampofWeek);
                endTimeStampofWeek = DateUtils.getStartTimeStampOfDay(endDate);
                // For sleep_time, the range is Sunday start to next Sunday start, inclusive, with
                // no noon shift, unlike the day and month views.
                if (modelString.equals(ModelString.SLEEP_TIME)) {
                    models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0" + " and type=1 ", String.valueOf(startTimeStampOfWeek), String.valueOf(endTimeStampofWeek)).order(ModelString.TIMEINMILLIS + " asc").find(DBModel.class);
                } else if (modelString.equals(ModelString.STEPCOUNT)) {
                    // For stepCount, both week bounds are moved 30 minutes later.
                    models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0 and type=1 ", String.valueOf(TimeInMillisPerHour/2 + startTimeStampOfWeek), String.valueOf(TimeInMillisPerHour/2 + endTimeStampofWeek)).order(ModelString.TIMEINMILLIS + " asc").find(DBModel.class);
                } else {
                    // For other columns, the end is pulled back one second, so a row stamped
                    // exactly at the next Sunday's start is left out.
                    models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0 and type=1 ", String.valueOf(startTimeStampOfWeek), String.valueOf(endTimeStampofWeek-1000)).order(ModelString.TIMEINMILLIS + " asc").find(DBModel.class);
                }
                break;
            case Calendar.MONTH:
                // The start moves back (day − 1) days to the 1st, and the end moves forward to the
                // 1st of the next month. For example, the 15th of a 30-day month gives t − 14 days
                // and t + 16 days, and both are then cut to day start.
                int dayForMonth = DateUtils.getLongForMonth(null, timeInMillis);
                long startTimeStampOfMonth = timeInMillis - (dayForMonth - 1) * TimeInMillisPerDay;
                long endTimeStampofMonth = timeInMillis + (DateUtils.getDayCountForMonth(timeInMillis) - dayForMonth + 1) * TimeInMillisPerDay;
                Date startDateForMonth = new Date(startTimeStampOfMonth);
                startTimeStampOfMonth = DateUtils.getStartTimeStampOfDay(startDateForMonth);
                Date endDateForMonth = new Date(endTimeStampofMonth);
                endTimeStampofMonth = DateUtils.getStartTimeStampOfDay(endDateForMonth);
                if (modelString.equals(ModelString.SLEEP_TIME)) {
                    // For sleep_time, the range runs from 12:01 on the 1st to 12:00 on the 1st of
                    // the next month.
                    models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0 and type=1 ", String.valueOf(TimeInMillisPerDay/2 + startTimeStampOfMonth+60000), String.valueOf(TimeInMillisPerDay/2 + endTimeStampofMonth)).order(ModelString.TIMEINMILLIS + " asc").find(DBModel.class);
                } else if (modelString.equals(ModelString.STEPCOUNT)) {
                    // For stepCount, both month bounds are moved 30 minutes later.
                    models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0 and type=1 ", String.valueOf(TimeInMillisPerHour/2 + startTimeStampOfMonth), String.valueOf(TimeInMillisPerHour/2 +endTimeStampofMonth)).order(ModelString.TIMEINMILLIS + " asc").find(DBModel.class);
                } else {
                    // For other columns, the range runs from the month start to one second before
                    // the next month starts.
                    models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0 and type=1 ", String.valueOf(startTimeStampOfMonth), String.valueOf(endTimeStampofMonth-1000)).order(ModelString.TIMEINMILLIS + " asc").find(DBModel.class);
                }
                break;
        }


        return models;
    }


    /**
     * 根据传进来的开始和截至时间以及modeString查出数据,返回集合
     *
     * @param timeInMillis
     * @param modelString
     * @return
     */
    public static List<Integer> getAMMshowForDay(long timeInMillis, String modelString) {
        //传入本天内的任意时间,得到当天零点的时间
        Date date = new Date(timeInMillis);
        // Gives a summary of one column for one day. Two range queries with the same filter, one
        // sorted by the column and one by bloodPressure_low, feed addAMMToIntegerData. The range
        // runs from the day start to day start + 24 h, inclusive. Returns null when no rows match.
        List<Integer> bloodDatas = null;
        long startTimeStampOfDay = DateUtils.getStartTimeStampOfDay(date);
        // Sorting by the column puts the minimum first and the maximum last, and
        // addAMMToIntegerData reads them by position.
        List<DBModel> models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0 and type=1", String.valueOf(startTimeStampOfDay), String.valueOf(TimeInMillisPerDay + startTimeStampOfDay)).order(modelString + " asc").find(DBModel.class);
        // Same filter, so the same rows, only ordered by the low-pressure value so that the low
        // minimum and maximum sit at the ends.
        List<DBModel> bloodPressure_low_models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0 and type=1", String.valueOf(startTimeStampOfDay), String.valueOf(TimeInMillisPerDay + startTimeStampOfDay)).order(ModelString.BLOODPRESSURE_LOW + " asc").find(DBModel.class);
        // This check means addAMMToIntegerData is never called with an empty list, so its averages
        // never divide by zero.
        if (models.size() != 0) {
            bloodDatas = addAMMToIntegerData(models, bloodPressure_low_models, modelString);
        }
        return bloodDatas;
    }

    /**
     * 根据传进来的开始和截至时间以及modeString查出数据,返回集
     *
     * @param timeInMillis
     * @param modelString
     * @return
     */
    public static List<Integer> getAMMshowForWeek(long timeInMillis, String modelString) {
        // Week version of the day summary. It covers Sunday start to next Sunday start, with the
        // bounds derived as in getDateOnDay's week case.
        List<Integer> bloodDatas = null;
        int dayForWeek = DateUtils.getLongForWeek(null, timeInMillis);
        long startTimeStampOfWeek = timeInMillis - (dayForWeek - 1) * TimeInMillisPerDay;
        long endTimeStampofWeek = timeInMillis + (8 - dayForWeek) * TimeInMillisPerDay;
        Date startDate = new Date(startTimeStampOfWeek);
        startTimeStampOfWeek = DateUtils.getStartTimeStampOfDay(startDate);
        Date endDate = new Date(endTimeStampofWeek);
        endTimeStampofWeek = DateUtils.getStartTimeStampOfDay(endDate);
        List<DBModel> models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0 and type=1", String.valueOf(startTimeStampOfWeek), String.valueOf(endTimeStampofWeek)).order(modelString + " asc").find(DBModel.class);
        List<DBModel> bloodPressure_low_models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0 and type=1", String.valueOf(startTimeStampOfWeek), String.valueOf(endTimeStampofWeek)).order(ModelString.BLOODPRESSURE_LOW + " asc").find(DBModel.class);
        // Null, not an empty list, is returned when nothing matched.
        if (models.size() != 0) {
            bloodDatas = addAMMToIntegerData(models, bloodPressure_low_models, modelString);
        }
        return bloodDatas;
    }

    /**
     * 根据传进来的开始和截至时间以及modeString查出数据,返回集
     *
     * @param timeInMillis
     * @param modelString
     * @return
     */
    public static List<Integer> getAMMshowForMonth(long timeInMillis, String modelString) {
        // Month version of the day summary. It covers the 1st to the 1st of the next month, with
        // the bounds derived as in getDateOnDay's month case.
        List<Integer> bloodDatas = null;
        int dayForMonth = DateUtils.getLongForMonth(null, timeInMillis);
        long startTimeStampOfMonth = timeInMillis - (dayForMonth - 1) * TimeInMillisPerDay;
        long endTimeStampofMonth = timeInMillis + (DateUtils.getDayCountForMonth(timeInMillis) - dayForMonth + 1) * TimeInMillisPerDay;
        Date startDateForMonth = new Date(startTimeStampOfMonth);
        startTimeStampOfMonth = DateUtils.getStartTimeStampOfDay(startDateForMonth);
        Date endDateForMonth = new Date(endTimeStampofMonth);
        endTimeStampofMonth = DateUtils.getStartTimeStampOfDay(endDateForMonth);
        List<DBModel> models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0 and type=1", String.valueOf(startTimeStampOfMonth), String.valueOf(endTimeStampofMonth)).order(modelString + " asc").find(DBModel.class);
        List<DBModel> bloodPressure_low_models = DataSupport.where("timeInMillis between ? and ? and " + modelString + "!=0 and type=1", String.valueOf(startTimeStampOfMonth), String.valueOf(endTimeStampofMonth)).order(ModelString.BLOODPRESSURE_LOW + " asc").find(DBModel.class);
        // As in the day and week versions, null comes back when the month has no matching rows.
        if (models.size() != 0) {
            bloodDatas = addAMMToIntegerData(models, bloodPressure_low_models, modelString);
        }
        return bloodDatas;
    }

    //获取某种数据的数组，在第一个参数是血压的时候，必须传血压最低值
    private static List<Integer> addAMMToIntegerData(List<DBModel> models, List<DBModel> bloodPressure_low_models, String modelString) {
        // Sums the chosen column over all rows, plus the low pressure when the column is
        // bloodPressure_high, then picks values by position from the sorted lists. models must not
        // be empty. A modelString other than the four handled cases gives an empty list.
        int averVloodOxygen = 0;
        int aver_bloodPressure_low = 0;//最低血压的均值
        List<Integer> bloodDatas = new ArrayList<>();
        // The running total is an int. For example, heart rates 60, 61 and 62 sum to 183.
        for (int i = 0; i < models.size(); i++) {
            switch (modelString) {
                case ModelString.BLOODOXYGEN:
                    averVloodOxygen += models.get(i).getBloodOxygen();
                    break;
                case ModelString.HEARTRATE:
                    averVloodOxygen += models.get(i).getHeartRate();
                    break;
                case ModelString.BLOODPRESSURE_HIGH:
                    averVloodOxygen += models.get(i).getBloodPressure_high();
                    aver_bloodPressure_low += models.get(i).getBloodPressure_low();
                    break;
                case ModelString.TIRED_VALUE:
                    averVloodOxygen += models.get(i).getTiredValue();
                    break;
            }

        }
        // For oxygen, heart rate and tired value, the output is [average, maximum, minimum]. For
        // example, 60, 61 and 62 give [61, 62, 60]. Averages use integer division, so 121 and 122
        // average to 121.
        switch (modelString) {
            case ModelString.BLOODOXYGEN:
                bloodDatas.add(averVloodOxygen / models.size());
                bloodDatas.add(models.get(models.size() - 1).getBloodOxygen());
                bloodDatas.add(models.get(0).getBloodOxygen());
                break;
            case ModelString.HEARTRATE:
                bloodDatas.add(averVloodOxygen / models.size());
                bloodDatas.add(models.get(models.size() - 1).getHeartRate());
                bloodDatas.add(models.get(0).getHeartRate());
                break;
            // For blood pressure, the six values are [average high, max high, min low, average
            // low, min high, max low]. The low extremes come from the list ordered by
            // bloodPressure_low. The low average divides by that list's size, which equals models'
            // size because both queries share one filter.
            case ModelString.BLOODPRESSURE_HIGH:
                bloodDatas.add(averVloodOxygen / models.size());
                bloodDatas.add(models.get(models.size() - 1).getBloodPressure_high());
                bloodDatas.add(bloodPressure_low_models.get(0).getBloodPressure_low());
                bloodDatas.add(aver_bloodPressure_low / bloodPressure_low_models.size());
                bloodDatas.add(models.get(0).getBloodPressure_high());
                bloodDatas.add(bloodPressure_low_models.get(bloodPressure_low_models.size() - 1).getBloodPressure_low());
                break;
            case ModelString.TIRED_VALUE:
                bloodDatas.add(averVloodOxygen / models.size());
                bloodDatas.add(models.get(models.size() - 1).getTiredValue());
                bloodDatas.add(models.get(0).getTiredValue());
                break;

        }

        return bloodDatas;
    }


    /**
     * 把model除以总天数
     *
     * @param returnDbmodels
     * @param dbModel
     * @param count
     */
    private static void swithAddModels(List<DBModel> returnDbmodels, DBModel dbModel, int count) {
        // Divides each vital field of a bucket by its record count and appends the bucket; the
        // object is changed in place. For example, a heart-rate sum of 181 over 3 records becomes
        // 60 because of integer division. Only buckets with timeInMillis set are appended.
        // sumDBModels sets it on every record it adds, so an untouched bucket is skipped whenever
        // a new DBModel starts with a null time.
        if (dbModel.getTimeInMillis() != null) {
            dbModel.setHeartRate(dbModel.getHeartRate() / count);
            dbModel.setBloodOxygen(dbModel.getBloodOxygen() / count);
            dbModel.setBloodPressure_high(dbModel.getBloodPressure_high() / count);
            dbModel.setBloodPressure_low(dbModel.getBloodPressure_low() / count);
            dbModel.setTiredValue(dbModel.getTiredValue() / count);
            returnDbmodels.add(dbModel);
        }
    }

    /**
     * 将每一个模型的数值相加
     *
     * @param sumModes
     * @param mode
     */
    private static void sumDBModels(DBModel sumModes, DBModel mode) {


        // Adds the five vital fields of mode to the running bucket and overwrites the bucket's
        // time with mode's. After a pass, the bucket carries the time of the last record added,
        // and swithAddModels uses that time as its test for whether the bucket holds data.
        sumModes.setBloodOxygen(sumModes.getBloodOxygen() + mode.getBloodOxygen());
        sumModes.setHeartRate(sumModes.getHeartRate() + mode.getHeartRate());
        sumModes.setBloodPressure_high(sumModes.getBloodPressure_high() + mode.getBloodPressure_high());
        sumModes.setBloodPressure_low(sumModes.getBloodPressure_low() + mode.getBloodPressure_low());
        sumModes.setTiredValue(sumModes.getTiredValue() + mode.getTiredValue());
        sumModes.setTimeInMillis(mode.getTimeInMillis());
    }


    /**
     * Averages records per weekday. Each record goes into one of seven buckets by getLongForWeek,
     * Sunday to Saturday. The buckets are summed and then divided by their counts. Output runs
     * Sunday first and leaves out days with no records, so an index does not equal a weekday. Null
     * or empty input returns null.
     */
    public static List<DBModel> getEveryDayForWeekLists(List<DBModel> dbModels) {
        DBModel dbModel1 = new DBModel();
        DBModel dbModel2 = new DBModel();
        DBModel dbModel3 = new DBModel();
        DBModel dbModel4 = new DBModel();
        DBModel dbModel5 = new DBModel();
        DBModel dbModel6 = new DBModel();
        DBModel dbModel7 = new DBModel();
        int a1 = 0, a2 = 0, a3 = 0, a4 = 0, a5 = 0, a6 = 0, a7 = 0;
        List<DBModel> returnDbmodels;
        if (dbModels == null || dbModels.size() == 0) {
            return null;
        } else {
            returnDbmodels = new ArrayList<>();
            for (int i = 0; i < dbModels.size(); i++) {
                Log.i("weekheart", DateUtils.getLongForWeek(null, dbModels.get(i).getTimeInMillis()) + "");
                // A weekday value outside SUNDAY..SATURDAY matches no case, so that record is
                // ignored and not counted.
                switch (DateUtils.getLongForWeek(null, dbModels.get(i).getTimeInMillis())) {
                    case Calendar.SUNDAY:
                        sumDBModels(dbModel1, dbModels.get(i));
                        a1++;
                        break;
                    case Calendar.MONDAY:
                        sumDBModels(dbModel2, dbModels.get(i));
                        a2++;
                        break;
                    case Calendar.TUESDAY:
                        sumDBModels(dbModel3, dbModels.get(i));
                        a3++;
                        break;
                    case Calendar.WEDNESDAY:
                        sumDBModels(dbModel4, dbModels.get(i));
                        a4++;
                        break;
                    case Calendar.THURSDAY:
                        sumDBModels(dbModel5, dbModels.get(i));
                        a5++;
                        break;
                    case Calendar.FRIDAY:
                        sumDBModels(dbModel6, dbModels.get(i));
                        a6++;
                        break;
                    case Calendar.SATURDAY:
                        sumDBModels(dbModel7, dbModels.get(i));
                        a7++;
                        break;
                }

            }
            // Buckets are appended from Sunday (dbModel1) to Saturday (dbModel7). Each bucket's
            // time is that of the last input record added to it.
            swithAddModels(returnDbmodels, dbModel1, a1);
            swithAddModels(returnDbmodels, dbModel2, a2);
            swithAddModels(returnDbmodels, dbModel3, a3);
            swithAddModels(returnDbmodels, dbModel4, a4);
            swithAddModels(returnDbmodels, dbModel5, a5);
            swithAddModels(returnDbmodels, dbModel6, a6);
            swithAddModels(returnDbmodels, dbModel7, a7);


        }


        return returnDbmodels;

    }


    /**
     * Averages records per hour of day, 0 to 23, as given by getHourFromLong. Output is in hour
     * order from 0 and leaves out empty hours. Null or empty input returns null.
     */
    public static List<DBModel> getEveryHourForLists(List<DBModel> dbModels) {
        DBModel dbModel0 = new DBModel();
        DBModel dbModel1 = new DBModel();
        DBModel dbModel2 = new DBModel();
        DBModel dbModel3 = new DBModel();
        DBModel dbModel4 = new DBModel();
        DBModel dbModel5 = new DBModel();
        DBModel dbModel6 = new DBModel();
        DBModel dbModel7 = new DBModel();
        DBModel dbModel8 = new DBModel();
        DBModel dbModel9 = new DBModel();
        DBModel dbModel10 = new DBModel();
        DBModel dbModel11 = new DBModel();
        DBModel dbModel12 = new DBModel();
        DBModel dbModel13 = new DBModel();
        DBModel dbModel14 = new DBModel();
        DBModel dbModel15 = new DBModel();
        DBModel dbModel16 = new DBModel();
        DBModel dbModel17 = new DBModel();
        DBModel dbModel18 = new DBModel();
        DBModel dbModel19 = new DBModel();
        DBModel dbModel20 = new DBModel();
        DBModel dbModel21 = new DBModel();
        DBModel dbModel22 = new DBModel();
        DBModel dbModel23 = new DBModel();
        int a0 = 0, a1 = 0, a2 = 0, a3 = 0, a4 = 0, a5 = 0, a6 = 0, a7 = 0, a8 = 0, a9 = 0, a10 = 0, a11 = 0, a12 = 0,
                a13 = 0, a14 = 0, a15 = 0, a16 = 0, a17 = 0, a18 = 0, a19 = 0, a20 = 0, a21 = 0, a22 = 0, a23 = 0;
        List<DBModel> returnDbmodels;
        if (dbModels == null || dbModels.size() == 0) {
            return null;
        } else {
            returnDbmodels = new ArrayList<>();
            for (int i = 0; i < dbModels.size(); i++) {
                // The hour comes from the raw record time. A value outside 0–23 matches no case,
                // and that record is dropped.
                switch (DateUtils.getHourFromLong(dbModels.get(i).getTimeInMillis())) {
                    case 0:
                        sumDBModels(dbModel0, dbModels.get(i));
                        a0++;
                        break;
                    case 1:
                        sumDBModels(dbModel1, dbModels.get(i));
                        a1++;
                        break;
                    case 2:
                        sumDBModels(dbModel2, dbModels.get(i));
                        a2++;
                        break;
                    case 3:
                        sumDBModels(dbModel3, dbModels.get(i));
                        a3++;
                        break;
                    case 4:
                        sumDBModels(dbModel4, dbModels.get(i));
                        a4++;
                        break;
                    case 5:
                        sumDBModels(dbModel5, dbModels.get(i));
                        a5++;
                        break;
                    case 6:
                        sumDBModels(dbModel6, dbModels.get(i));
                        a6++;
                        break;
                    case 7:
                        sumDBModels(dbModel7, dbModels.get(i));
                        a7++;
                        break;
                    case 8:
                        sumDBModels(dbModel8, dbModels.get(i));
                        a8++;
                        break;
                    case 9:
                        sumDBModels(dbModel9, dbModels.get(i));
                        a9++;
                        break;
                    case 10:
                        sumDBModels(dbModel10, dbModels.get(i));
                        a10++;
                        break;
                    case 11:
                        sumDBModels(dbModel11, dbModels.get(i));
                        a11++;
                        break;
                    case 12:
                        sumDBModels(dbModel12, dbModels.get(i));
                        a12++;
                        break;
                    case 13:
                        sumDBModels(dbModel13, dbModels.get(i));
                        a13++;
                        break;
                    case 14:
                        sumDBModels(dbModel14, dbModels.get(i));
                        a14++;
                        break;
                    case 15:
                        sumDBModels(dbModel15, dbModels.get(i));
                        a15++;
                        break;
                    case 16:
                        sumDBModels(dbModel16, dbModels.get(i));
                        a16++;
                        break;
                    case 17:
                        sumDBModels(dbModel17, dbModels.get(i));
                        a17++;
                        break;
                    case 18:
                        sumDBModels(dbModel18, dbModels.get(i));
                        a18++;
                        break;
                    case 19:
                        sumDBModels(dbModel19, dbModels.get(i));
                        a19++;
                        break;
                    case 20:
                        sumDBModels(dbModel20, dbModels.get(i));
                        a20++;
                        break;
                    case 21:
                        sumDBModels(dbModel21, dbModels.get(i));
                        a21++;
                        break;
                    case 22:
                        sumDBModels(dbModel22, dbModels.get(i));
                        a22++;
                        break;
                    case 23:
                        sumDBModels(dbModel23, dbModels.get(i));
                        a23++;
                        break;
                }

            }
            // For example, records at 08:10 and 08:50 with heart rates 70 and 80 give one hour-8
            // entry of 75. That entry is timed at whichever of the two came later in the input
            // list.
            swithAddModels(returnDbmodels, dbModel0, a0);
            swithAddModels(returnDbmodels, dbModel1, a1);
            swithAddModels(returnDbmodels, dbModel2, a2);
            swithAddModels(returnDbmodels, dbModel3, a3);
            swithAddModels(returnDbmodels, dbModel4, a4);
            swithAddModels(returnDbmodels, dbModel5, a5);
            swithAddModels(returnDbmodels, dbModel6, a6);
            swithAddModels(returnDbmodels, dbModel7, a7);
            swithAddModels(returnDbmodels, dbModel8, a8);
            swithAddModels(returnDbmodels, dbModel9, a9);
            swithAddModels(returnDbmodels, dbModel10, a10);
            swithAddModels(returnDbmodels, dbModel11, a11);
            swithAddModels(returnDbmodels, dbModel12, a12);
            swithAddModels(returnDbmodels, dbModel13, a13);
            swithAddModels(returnDbmodels, dbModel14, a14);
            swithAddModels(returnDbmodels, dbModel15, a15);
            swithAddModels(returnDbmodels, dbModel16, a16);
            swithAddModels(returnDbmodels, dbModel17, a17);
            swithAddModels(returnDbmodels, dbModel18, a18);
            swithAddModels(returnDbmodels, dbModel19, a19);
            swithAddModels(returnDbmodels, dbModel20, a20);
            swithAddModels(returnDbmodels, dbModel21, a21);
            swithAddModels(returnDbmodels, dbModel22, a22);
            swithAddModels(returnDbmodels, dbModel23, a23);


        }


        return returnDbmodels;

    }


    /**
     * Averages records per day of month, 1 to 31, as given by getLongForMonth. Empty days are left
     * out, so a month with readings only on the 3rd and the 9th yields two entries. Null or empty
     * input returns null.
     */
    public static List<DBModel> getEveryDayForMonthLists(List<DBModel> dbModels) {
        DBModel dbModel1 = new DBModel();
        DBModel dbModel2 = new DBModel();
        DBModel dbModel3 = new DBModel();
        DBModel dbModel4 = new DBModel();
        DBModel dbModel5 = new DBModel();
        DBModel dbModel6 = new DBModel();
        DBModel dbModel7 = new DBModel();
        DBModel dbModel8 = new DBModel();
        DBModel dbModel9 = new DBModel();
        DBModel dbModel10 = new DBModel();
        DBModel dbModel11 = new DBModel();
        DBModel dbModel12 = new DBModel();
        DBModel dbModel13 = new DBModel();
        DBModel dbModel14 = new DBModel();
        DBModel dbModel15 = new DBModel();
        DBModel dbModel16 = new DBModel();
        DBModel dbModel17 = new DBModel();
        DBModel dbModel18 = new DBModel();
        DBModel dbModel19 = new DBModel();
        DBModel dbModel20 = new DBModel();
        DBModel dbModel21 = new DBModel();
        DBModel dbModel22 = new DBModel();
        DBModel dbModel23 = new DBModel();
        DBModel dbModel24 = new DBModel();
        DBModel dbModel25 = new DBModel();
        DBModel dbModel26 = new DBModel();
        DBModel dbModel27 = new DBModel();
        DBModel dbModel28 = new DBModel();
        DBModel dbModel29 = new DBModel();
        DBModel dbModel30 = new DBModel();
        DBModel dbModel31 = new DBModel();
        int a1 = 0, a2 = 0, a3 = 0, a4 = 0, a5 = 0, a6 = 0, a7 = 0, a8 = 0, a9 = 0, a10 = 0, a11 = 0, a12 = 0,
                a13 = 0, a14 = 0, a15 = 0, a16 = 0, a17 = 0, a18 = 0, a19 = 0, a20 = 0, a21 = 0, a22 = 0, a23 = 0, a24 = 0, a25 = 0, a26 = 0, a27 = 0, a28 = 0, a29 = 0, a30 = 0, a31 = 0;
        List<DBModel> returnDbmodels;
        if (dbModels == null || dbModels.size() == 0) {
            return null;
        } else {
            returnDbmodels = new ArrayList<>();
            for (int i = 0; i < dbModels.size(); i++) {
                // Each day value selects its own bucket and counter. A value outside 1–31 matches
                // no case, and that record is dropped.
                switch (DateUtils.getLongForMonth(null, dbModels.get(i).getTimeInMillis())) {
                    case 1:
                        sumDBModels(dbModel1, dbModels.get(i));
                        a1++;
                        break;
                    case 2:
                        sumDBModels(dbModel2, dbModels.get(i));
                        a2++;
                        break;
                    case 3:
                        sumDBModels(dbModel3, dbModels.get(i));
                        a3++;
                        break;
                    case 4:
                        sumDBModels(dbModel4, dbModels.get(i));
                        a4++;
                        break;
                    case 5:
                        sumDBModels(dbModel5, dbModels.get(i));
                        a5++;
                        break;
                    case 6:
                        sumDBModels(dbModel6, dbModels.get(i));
                        a6++;
                        break;
                    case 7:
                        sumDBModels(dbModel7, dbModels.get(i));
                        a7++;
                        break;
                    case 8:
                        sumDBModels(dbModel8, dbModels.get(i));
                        a8++;
                        break;
                    case 9:
                        sumDBModels(dbModel9, dbModels.get(i));
                        a9++;
                        break;
                    case 10:
                        sumDBModels(dbModel10, dbModels.get(i));
                        a10++;
                        break;
                    case 11:
                        sumDBModels(dbModel11, dbModels.get(i));
                        a11++;
                        break;
                    case 12:
                        sumDBModels(dbModel12, dbModels.get(i));
                        a12++;
                        break;
                    case 13:
                        sumDBModels(dbModel13, dbModels.get(i));
                        a13++;
                        break;
                    case 14:
                        sumDBModels(dbModel14, dbModels.get(i));
                        a14++;
                        break;
                    case 15:
                        sumDBModels(dbModel15, dbModels.get(i));
                        a15++;
                        break;
                    case 16:
                        sumDBModels(dbModel16, dbModels.get(i));
                        a16++;
                        break;
                    case 17:
                        sumDBModels(dbModel17, dbModels.get(i));
                        a17++;
                        break;
                    case 18:
                        sumDBModels(dbModel18, dbModels.get(i));
                        a18++;
                        break;
                    case 19:
                        sumDBModels(dbModel19, dbModels.get(i));
                        a19++;
                        break;
                    case 20:
                        sumDBModels(dbModel20, dbModels.get(i));
                        a20++;
                        break;
                    case 21:
                        sumDBModels(dbModel21, dbModels.get(i));
                        a21++;
                        break;
                    case 22:
                        sumDBModels(dbModel22, dbModels.get(i));
                        a22++;
                        break;
                    case 23:
                        sumDBModels(dbModel23, dbModels.get(i));
                        a23++;
                        break;
                    case 24:
                        sumDBModels(dbModel24, dbModels.get(i));
                        a24++;
                        break;
                    case 25:
                        sumDBModels(dbModel25, dbModels.get(i));
                        a25++;
                        break;
                    case 26:
                        sumDBModels(dbModel26, dbModels.get(i));
                        a26++;
                        break;
                    case 27:
                        sumDBModels(dbModel27, dbModels.get(i));
                        a27++;
                        break;
                    case 28:
                        sumDBModels(dbModel28, dbModels.get(i));
                        a28++;
                        break;
                    case 29:
                        sumDBModels(dbModel29, dbModels.get(i));
                        a29++;
                        break;
                    case 30:
                        sumDBModels(dbModel30, dbModels.get(i));
                        a30++;
                        break;
                    case 31:
                        sumDBModels(dbModel31, dbModels.get(i));
                        a31++;
                        break;

                }

            }
            // Appended in day order 1 to 31. Buckets still holding a fresh DBModel are left out by
            // swithAddModels' time check.
            swithAddModels(returnDbmodels, dbModel1, a1);
            swithAddModels(returnDbmodels, dbModel2, a2);
            swithAddModels(returnDbmodels, dbModel3, a3);
            swithAddModels(returnDbmodels, dbModel4, a4);
            swithAddModels(returnDbmodels, dbModel5, a5);
            swithAddModels(returnDbmodels, dbModel6, a6);
            swithAddModels(returnDbmodels, dbModel7, a7);
            swithAddModels(returnDbmodels, dbModel8, a8);
            swithAddModels(returnDbmodels, dbModel9, a9);
            swithAddModels(returnDbmodels, dbModel10, a10);
            swithAddModels(returnDbmodels, dbModel11, a11);
            swithAddModels(returnDbmodels, dbModel12, a12);
            swithAddModels(returnDbmodels, dbModel13, a13);
            swithAddModels(returnDbmodels, dbModel14, a14);
            swithAddModels(returnDbmodels, dbModel15, a15);
            swithAddModels(returnDbmodels, dbModel16, a16);
            swithAddModels(returnDbmodels, dbModel17, a17);
            swithAddModels(returnDbmodels, dbModel18, a18);
            swithAddModels(returnDbmodels, dbModel19, a19);
            swithAddModels(returnDbmodels, dbModel20, a20);
            swithAddModels(returnDbmodels, dbModel21, a21);
            swithAddModels(returnDbmodels, dbModel22, a22);
            swithAddModels(returnDbmodels, dbModel23, a23);
            swithAddModels(returnDbmodels, dbModel24, a24);
            swithAddModels(returnDbmodels, dbModel25, a25);
            swithAddModels(returnDbmodels, dbModel26, a26);
            swithAddModels(returnDbmodels, dbModel27, a27);
            swithAddModels(returnDbmodels, dbModel28, a28);
            swithAddModels(returnDbmodels, dbModel29, a29);
            swithAddModels(returnDbmodels, dbModel30, a30);
            swithAddModels(returnDbmodels, dbModel31, a31);


        }


        return returnDbmodels;

    }


    /**
     * Used for step and sleep totals. Instead of averaging, it keeps the last input record for
     * each day of the month and returns them day 1 first, leaving out empty days. Every input
     * record's timeInMillis is moved back one second in place, so the caller's records change, and
     * a second call on the same list shifts them again. Null or empty input returns null.
     */
    public static List<DBModel> getEveryDayForMonthListsStep(List<DBModel> dbModels,String type) {
        DBModel dbModel1 = new DBModel();
        DBModel dbModel2 = new DBModel();
        DBModel dbModel3 = new DBModel();
        DBModel dbModel4 = new DBModel();
        DBModel dbModel5 = new DBModel();
        DBModel dbModel6 = new DBModel();
        DBModel dbModel7 = new DBModel();
        DBModel dbModel8 = new DBModel();
        DBModel dbModel9 = new DBModel();
        DBModel dbModel10 = new DBModel();
        DBModel dbModel11 = new DBModel();
        DBModel dbModel12 = new DBModel();
        DBModel dbModel13 = new DBModel();
        DBModel dbModel14 = new DBModel();
        DBModel dbModel15 = new DBModel();
        DBModel dbModel16 = new DBModel();
        DBModel dbModel17 = new DBModel();
        DBModel dbModel18 = new DBModel();
        DBModel dbModel19 = new DBModel();
        DBModel dbModel20 = new DBModel();
        DBModel dbModel21 = new DBModel();
        DBModel dbModel22 = new DBModel();
        DBModel dbModel23 = new DBModel();
        DBModel dbModel24 = new DBModel();
        DBModel dbModel25 = new DBModel();
        DBModel dbModel26 = new DBModel();
        DBModel dbModel27 = new DBModel();
        DBModel dbModel28 = new DBModel();
        DBModel dbModel29 = new DBModel();
        DBModel dbModel30 = new DBModel();
        DBModel dbModel31 = new DBModel();
        List<DBModel> returnDbmodels;
        if (dbModels == null || dbModels.size() == 0) {
            return null;
        } else {
            returnDbmodels = new ArrayList<>();
            // True only for "stepCount", the same text as ModelString.STEPCOUNT; any other type
            // uses the sleep offset below. A null type throws NullPointerException here.
            boolean stepORsleep = type.equals("stepCount");
            for (int i = 0; i < dbModels.size(); i++) {
                // The one-second pull-back moves a row stamped exactly at midnight into the
                // previous day. For example, 00:00:00 on the 6th becomes 23:59:59 on the 5th and
                // lands in bucket 5.
                dbModels.get(i).setTimeInMillis(dbModels.get(i).getTimeInMillis()-1000);
                // Sleep rows are keyed a further minute and 12 hours earlier. For example, a row
                // stamped 08:00 on the 5th becomes 19:58:59 on the 4th and lands in bucket 4. Step
                // rows use the shifted time unchanged.
                switch (DateUtils.getLongForMonth(null, stepORsleep?dbModels.get(i).getTimeInMillis():dbModels.get(i).getTimeInMillis()-60000-TimeInMillisPerDay/2)) {
                    case 1:
                        // Assigning replaces the bucket instead of adding to it, so when two
                        // records map to the same day, only the later one in the list is kept.
                        dbModel1=dbModels.get(i);
                        break;
                    case 2:
                        dbModel2=dbModels.get(i);
                        break;
                    case 3:
                        dbModel3=dbModels.get(i);
                        break;
                    case 4:
                        dbModel4=dbModels.get(i);
                        break;
                    case 5:
                        dbModel5=dbModels.get(i);
                        break;
                    case 6:
                        dbModel6=dbModels.get(i);
                        break;
                    case 7:
                        dbModel7=dbModels.get(i);
                        break;
                    case 8:
                        dbModel8=dbModels.get(i);
                        break;
                    case 9:
                        dbModel9=dbModels.get(i);
                        break;
                    case 10:
                        dbModel10=dbModels.get(i);
                        break;
                    case 11:
                        dbModel11=dbModels.get(i);
                        break;
                    case 12:
                        dbModel12=dbModels.get(i);
                        break;
                    case 13:
                        dbModel13=dbModels.get(i);
                        break;
                    case 14:
                        dbModel14=dbModels.get(i);
                        break;
                    case 15:
                        dbModel15=dbModels.get(i);
                        break;
                    case 16:
                        dbModel16=dbModels.get(i);
                        break;
                    case 17:
                        dbModel17=dbModels.get(i);
                        break;
                    case 18:
                        dbModel18=dbModels.get(i);
                        break;
                    case 19:
                        dbModel19=dbModels.get(i);
                        break;
                    case 20:
                        dbModel20=dbModels.get(i);
                        break;
                    case 21:
                        dbModel21=dbModels.get(i);
                        break;
                    case 22:
                        dbModel22=dbModels.get(i);
                        break;
                    case 23:
                        dbModel23=dbModels.get(i);
                        break;
                    case 24:
                        dbModel24=dbModels.get(i);
                        break;
                    case 25:
                        dbModel25=dbModels.get(i);
                        break;
                    case 26:
                        dbModel26=dbModels.get(i);
                        break;
                    case 27:
                        dbModel27=dbModels.get(i);
                        break;
                    case 28:
                        dbModel28=dbModels.get(i);
                        break;
                    case 29:
                        dbModel29=dbModels.get(i);
                        break;
                    case 30:
                        dbModel30=dbModels.get(i);
                        break;
                    case 31:
                        dbModel31=dbModels.get(i);
                        break;

                }

            }
            // Buckets are appended in day order, 1 to 31, as the very record objects that came in.
            // Changes made to the result therefore also reach the input records.
            swithAddModels(returnDbmodels, dbModel1, 1);
            swithAddModels(returnDbmodels, dbModel2, 1);
            swithAddModels(returnDbmodels, dbModel3, 1);
            swithAddModels(returnDbmodels, dbModel4, 1);
            swithAddModels(returnDbmodels, dbModel5, 1);
            swithAddModels(returnDbmodels, dbModel6, 1);
            swithAddModels(returnDbmodels, dbModel7, 1);
            swithAddModels(returnDbmodels, dbModel8, 1);
            swithAddModels(returnDbmodels, dbModel9, 1);
            swithAddModels(returnDbmodels, dbModel10,1 );
            swithAddModels(returnDbmodels, dbModel11, 1);
            swithAddModels(returnDbmodels, dbModel12, 1);
            swithAddModels(returnDbmodels, dbModel13, 1);
            swithAddModels(returnDbmodels, dbModel14, 1);
            swithAddModels(returnDbmodels, dbModel15, 1);
            swithAddModels(returnDbmodels, dbModel16, 1);
            swithAddModels(returnDbmodels, dbModel17, 1);
            swithAddModels(returnDbmodels, dbModel18,1);
            swithAddModels(returnDbmodels, dbModel19, 1);
            swithAddModels(returnDbmodels, dbModel20, 1);
            swithAddModels(returnDbmodels, dbModel21, 1);
            swithAddModels(returnDbmodels, dbModel22, 1);
            swithAddModels(returnDbmodels, dbModel23, 1);
            swithAddModels(returnDbmodels, dbModel24, 1);
            swithAddModels(returnDbmodels, dbModel25, 1);
            swithAddModels(returnDbmodels, dbModel26, 1);
            swithAddModels(returnDbmodels, dbModel27, 1);
            swithAddModels(returnDbmodels, dbModel28, 1);
            swithAddModels(returnDbmodels, dbModel29, 1);
            swithAddModels(returnDbmodels, dbModel30,1);
            swithAddModels(returnDbmodels, dbModel31,1);


        }


        return returnDbmodels;

    }


    /**
     * Week counterpart of getEveryDayForMonthListsStep. It applies the same one-second shift in
     * place and the same sleep offset, and keeps the last record per weekday. Output runs Sunday
     * to Saturday and leaves out empty days. Null or empty input returns null.
     */
    public static List<DBModel> getEveryDayForWeekListsStep(List<DBModel> dbModels,String type) {
        List<DBModel> returnDbmodels;
        if (dbModels == null || dbModels.size() == 0) {
            return null;
        } else {
            returnDbmodels = new ArrayList<>();
            // Eight slots let the Calendar weekday, 1 to 7, index the array directly; slot 0 is
            // never read out. Every slot starts as a new DBModel, which swithAddModels skips while
            // its time is unset.
            DBModel[]dbModels2=new DBModel[8];
            for(int i=0;i<8;i++){
                DBModel dbModel=new DBModel();
                dbModels2[i]=dbModel;
            }
            // As in the month version, only "stepCount" skips the extra sleep offset, and a null
            // type throws NullPointerException.
            boolean stepORsleep = type.equals("stepCount");
            for (int i = 0; i < dbModels.size(); i++) {
                dbModels.get(i).setTimeInMillis(dbModels.get(i).getTimeInMillis()-1000);
                int week = DateUtils.getLongForWeek(null, stepORsleep?dbModels.get(i).getTimeInMillis():dbModels.get(i).getTimeInMillis()-60000-TimeInMillisPerDay/2);
                // A later record overwrites an earlier one on the same weekday, and the slot then
                // holds the caller's own record object.
                dbModels2[week]=dbModels.get(i);
            }
            // Starting at 1 keeps slot 0 out, so output order is Sunday first.
            for(int i=1;i<8;i++){
                // A count of 1 leaves the kept record's vital fields as they are.
                swithAddModels(returnDbmodels, dbModels2[i], 1);
            }


        }


        return returnDbmodels;

    }


    /**
     * Hourly counterpart of the Step methods. It keeps the last record per hour of day and does
     * not shift timeInMillis. For stepCount, output runs hour 0 to 23. For any other type, it runs
     * 13 to 23 and then 0 to 12, following the noon-to-noon range that getDateOnDay uses for a
     * sleep_time day. Null or empty input returns null.
     */
    public static List<DBModel> getEveryHourForListsStep(List<DBModel> dbModels,String type) {
        DBModel dbModel0 = new DBModel();
        DBModel dbModel1 = new DBModel();
        DBModel dbModel2 = new DBModel();
        DBModel dbModel3 = new DBModel();
        DBModel dbModel4 = new DBModel();
        DBModel dbModel5 = new DBModel();
        DBModel dbModel6 = new DBModel();
        DBModel dbModel7 = new DBModel();
        DBModel dbModel8 = new DBModel();
        DBModel dbModel9 = new DBModel();
        DBModel dbModel10 = new DBModel();
        DBModel dbModel11 = new DBModel();
        DBModel dbModel12 = new DBModel();
        DBModel dbModel13 = new DBModel();
        DBModel dbModel14 = new DBModel();
        DBModel dbModel15 = new DBModel();
        DBModel dbModel16 = new DBModel();
        DBModel dbModel17 = new DBModel();
        DBModel dbModel18 = new DBModel();
        DBModel dbModel19 = new DBModel();
        DBModel dbModel20 = new DBModel();
        DBModel dbModel21 = new DBModel();
        DBModel dbModel22 = new DBModel();
        DBModel dbModel23 = new DBModel();
        List<DBModel> returnDbmodels;
        if (dbModels == null || dbModels.size() == 0) {
            return null;
        } else {
            returnDbmodels = new ArrayList<>();
            for (int i = 0; i < dbModels.size(); i++) {
                // The hour is taken from the raw record time with no offset. A later record in the
                // same hour replaces an earlier one.
                switch (DateUtils.getHourFromLong(dbModels.get(i).getTimeInMillis())) {
                    case 0:
                        dbModel0=dbModels.get(i);
                        break;
                    case 1:
                        dbModel1=dbModels.get(i);
                        break;
                    case 2:
                        dbModel2=dbModels.get(i);
                        break;
                    case 3:
                        dbModel3=dbModels.get(i);
                        break;
                    case 4:
                        dbModel4=dbModels.get(i);
                        break;
                    case 5:
                        dbModel5=dbModels.get(i);
                        break;
                    case 6:
                        dbModel6=dbModels.get(i);
                        break;
                    case 7:
                        dbModel7=dbModels.get(i);
                        break;
                    case 8:
                        dbModel8=dbModels.get(i);
                        break;
                    case 9:
                        dbModel9=dbModels.get(i);
                        break;
                    case 10:
                        dbModel10=dbModels.get(i);
                        break;
                    case 11:
                        dbModel11=dbModels.get(i);
                        break;
                    case 12:
                        dbModel12=dbModels.get(i);
                        break;
                    case 13:
                        dbModel13=dbModels.get(i);
                        break;
                    case 14:
                        dbModel14=dbModels.get(i);
                        break;
                    case 15:
                        dbModel15=dbModels.get(i);
                        break;
                    case 16:
                        dbModel16=dbModels.get(i);
                        break;
                    case 17:
                        dbModel17=dbModels.get(i);
                        break;
                    case 18:
                        dbModel18=dbModels.get(i);
                        break;
                    case 19:
                        dbModel19=dbModels.get(i);
                        break;
                    case 20:
                        dbModel20=dbModels.get(i);
                        break;
                    case 21:
                        dbModel21=dbModels.get(i);
                        break;
                    case 22:
                        dbModel22=dbModels.get(i);
                        break;
                    case 23:
                        dbModel23=dbModels.get(i);
                        break;
                }

            }
            // A null type throws NullPointerException here. Any text other than "stepCount" takes
            // the afternoon-first order.
            if(type.equals("stepCount")){
                swithAddModels(returnDbmodels, dbModel0, 1);
                swithAddModels(returnDbmodels, dbModel1, 1);
                swithAddModels(returnDbmodels, dbModel2, 1);
                swithAddModels(returnDbmodels, dbModel3, 1);
                swithAddModels(returnDbmodels, dbModel4, 1);
                swithAddModels(returnDbmodels, dbModel5, 1);
                swithAddModels(returnDbmodels, dbModel6, 1);
                swithAddModels(returnDbmodels, dbModel7, 1);
                swithAddModels(returnDbmodels, dbModel8, 1);
                swithAddModels(returnDbmodels, dbModel9, 1);
                swithAddModels(returnDbmodels, dbModel10, 1);
                swithAddModels(returnDbmodels, dbModel11, 1);
                swithAddModels(returnDbmodels, dbModel12, 1);
                swithAddModels(returnDbmodels, dbModel13, 1);
                swithAddModels(returnDbmodels, dbModel14, 1);
                swithAddModels(returnDbmodels, dbModel15, 1);
                swithAddModels(returnDbmodels, dbModel16, 1);
                swithAddModels(returnDbmodels, dbModel17, 1);
                swithAddModels(returnDbmodels, dbModel18, 1);
                swithAddModels(returnDbmodels, dbModel19, 1);
                swithAddModels(returnDbmodels, dbModel20, 1);
                swithAddModels(returnDbmodels, dbModel21, 1);
                swithAddModels(returnDbmodels, dbModel22, 1);
                swithAddModels(returnDbmodels, dbModel23, 1);
            }

            else {
                // Starting at hour 13 puts the afternoon and evening ahead of the early-morning
                // hours. For example, records at 23:00 and 02:00 come out as 23:00 and then 02:00,
                // even though 02:00 is the earlier hour number.
                swithAddModels(returnDbmodels, dbModel13, 1);
                swithAddModels(returnDbmodels, dbModel14, 1);
                swithAddModels(returnDbmodels, dbModel15, 1);
                swithAddModels(returnDbmodels, dbModel16, 1);
                swithAddModels(returnDbmodels, dbModel17, 1);
                swithAddModels(returnDbmodels, dbModel18, 1);
                swithAddModels(returnDbmodels, dbModel19, 1);
                swithAddModels(returnDbmodels, dbModel20, 1);
                swithAddModels(returnDbmodels, dbModel21, 1);
                swithAddModels(returnDbmodels, dbModel22, 1);
                swithAddModels(returnDbmodels, dbModel23, 1);
                swithAddModels(returnDbmodels, dbModel0, 1);
                swithAddModels(returnDbmodels, dbModel1, 1);
                swithAddModels(returnDbmodels, dbModel2, 1);
                swithAddModels(returnDbmodels, dbModel3, 1);
                swithAddModels(returnDbmodels, dbModel4, 1);
                swithAddModels(returnDbmodels, dbModel5, 1);
                swithAddModels(returnDbmodels, dbModel6, 1);
                swithAddModels(returnDbmodels, dbModel7, 1);
                swithAddModels(returnDbmodels, dbModel8, 1);
                swithAddModels(returnDbmodels, dbModel9, 1);
                swithAddModels(returnDbmodels, dbModel10, 1);
                swithAddModels(returnDbmodels, dbModel11, 1);
                swithAddModels(returnDbmodels, dbModel12,1);
            }


        }


        return returnDbmodels;

    }

}
