/*
 * Shows attendance records in two views: a calendar mode, where a ViewPager pages through single
 * days, and a list mode, which lists one month's attendance rows. initdata fills three parallel
 * lists (day number, weekday label, full date), indexed the same way as the pager pages and the
 * two MagicIndicator title strips. Month and day requests go out through OkHttp, and their
 * callbacks parse JSON into mKaoQin or mKaoQinDay. Each callback then posts a message code to
 * mMyHandler, and only the handler updates the views. onActivityStart relies on its call order:
 * the pager adapter is built in initdata before initView attaches it, and the animations and
 * handler exist before any request or tap can reach them.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.adapter.KaoQinPagerAdapter;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.Attendances;
import com.quavovik.zhukeyunfuPaichusuo.bean.KaoQin;
import com.quavovik.zhukeyunfuPaichusuo.bean.KaoQinDay;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.LoadingDialog;
import com.quavovik.zhukeyunfuPaichusuo.utils.WindowUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Request;

/**
 * Month and year are kept as plain ints; month is 1-based, as onDateSet stores monthOfYear + 1.
 * The summary and the list rows come from mKaoQin, and the day pages come from mKaoQinDay.
 */
public class KaoqinActivity extends BaseActivity {

    /**
     * Navigator for the weekday strip, kept as a field so handler case 4 can rebuild its titles
     * after the lists are replaced.
     */
    CommonNavigator commonNavigator1;
    /**
     * Navigator for the day-number strip, rebuilt together with commonNavigator1.
     */
    CommonNavigator commonNavigator8;
    /**
     * Current 1-based month used by the month arrows and the date picker, updated whenever either
     * of them changes the month.
     */
    private int month;
    private int year;
    private LoadingDialog mDialog;
    private TextView lastmonth;
    private TextView nextmonth;
    private LinearLayout mSele_time;
    private KaoQin mKaoQin;
    private KaoQinDay mKaoQinDay;
    /**
     * Rows of the month list, replaced by handler case 1 and read by Myadapter and by the row
     * click listener.
     */
    private List<KaoQin.DataBean.ListBean> mAccendDays;
    private ArrayList<Attendances> data = new ArrayList<>();
    private ViewPager mViewPager;
    private ListView lv_salarycheck;
    private Handler mMyHandler;
    private ImageView mSwitchMdoe;
    private LinearLayout mList_mode;
    private LinearLayout mCalendar_mode;
    private ListView mList_month_kaoqin;
    private Myadapter mMyAdapter;
    /**
     * Two-digit day numbers shown in the lower title strip and handed to KaoQinPagerAdapter; same
     * index as mWeeklist and mTotallist.
     */
    private List<String> mDataList;
    private Gson mGson;
    /**
     * Full date strings; onPageSelected reads characters 0-4, 5-7 and 8-10 as year, month and day,
     * so every entry must start with a yyyy-MM-dd layout.
     */
    private List<String> mTotallist;
    private List<String> mWeeklist;
    private KaoQinPagerAdapter mExamplePagerAdapter;
    private GoogleApiClient client;
    private AnimationSet mAnimationSet1;
    private AnimationSet mAnimationSet2;
    private AnimationSet mAnimationSet3;
    private AnimationSet mAnimationSet4;
    private TextView timetitle;

    private TextView chuqinday;
    private TextView chuqinhour;
    private TextView tv_attendence_date;
    private static final String TAG = "KaoqinActivity";

    /**
     * Set back to true when a list row switches the screen to calendar mode.
     */
    private boolean islist = true;


    /**
     * Runs the setup steps in dependency order, then asks for the current month summary and the
     * current day detail. The day request is sent twice, with getCurDay2 and with getCurTime2.
     */
    @Override
    protected void onActivityStart() {
        initdata();
        initView();
        initanimator();
        inithandler();
        // Seeded from today so the first arrow press or picker opening starts from the current
        // month.
        year = DateUtils.getYear();
        month = DateUtils.getMonth();
        initinternetmonth(DateUtils.getYear()+"-"+DateUtils.getMonthwithzero());
        // Keeps the first seven characters, the same year-month slice that handler case 4 stores
        // from a yyyy-MM-dd date.
        yearMonthDay = DateUtils.getCurTime2().substring(0, 7);
        initinternetday(DateUtils.getCurDay2());
        Log.d(TAG,DateUtils.getCurDay2()+"初始化请求数据日期");
        initinternetday(DateUtils.getCurTime2());
        initlistener();
    }

    /**
     * Posts accountid, the day string as "times" and the session id to the day-attendance
     * endpoint. Without a network it only shows a toast and sends nothing. A failed request just
     * closes the loading dialog. A reply containing "成功" is parsed into mKaoQinDay and sent to the
     * handler as message 2; any other reply is sent as message 3.
     */
    private void initinternetday(String day) {
        Log.d(TAG, "请求时间日" + day);

        boolean iscoonectinternet = IsInternet.isNetworkAvalible(this);
        if (iscoonectinternet) {
            showdialog();
            String URL = Contances.Comm + Contances.ATTENDANCEDAY;
            Map<String, String> info = new HashMap<String, String>();
            info.put("accountid", AppApplication.baseInfo.ID);
            info.put("times", day);
            info.put("sessionid", "" + AppApplication.baseInfo.sessionid);
            OkHttp.getInstance().postAsync(URL, info, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    dismissdialog();
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    // A new Gson is created on each reply and stored in the shared mGson field.
                    mGson = new Gson();
                    Log.d(TAG, result);
                    if (result.contains("成功")) {
                        dismissdialog();

                        // Parsed on the callback thread; the views are updated only once the
                        // handler receives message 2.
                        mKaoQinDay = mGson.fromJson(result, KaoQinDay.class);
                        Message message = new Message();
                        message.what = 2;
                        mMyHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 3;
                        mMyHandler.sendMessage(message);
                    }
                }
            });
        } else {
            Toast.makeText(this, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    private void inithandler() {
        // Handler() binds to the looper of the thread that runs inithandler, so network callbacks
        // hand their results here instead of touching views themselves. The what codes are: 1,
        // month summary parsed into mKaoQin; 2, day detail parsed into mKaoQinDay; 3, day or month
        // request answered without "成功"; 4, a month list row was tapped, with its date in the "time"
        // extra.
        mMyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
//解析数据
                switch (msg.what) {
                    // Month summary: fills the two total labels, swaps in the new row list, and
                    // refreshes both the pager and the month list.
                    case 1:
                        chuqinhour.setText("" + mKaoQin.getData().getWorkhours());
                        chuqinday.setText("" + mKaoQin.getData().getAttendanceDay());


                        mAccendDays = mKaoQin.getData().getList();
                        mExamplePagerAdapter.notifyDataSetChanged();
                        mMyAdapter.notifyDataSetChanged();
                        break;
                    // The adapter gets the new day detail before it is refreshed, so refreshview
                    // redraws from that data.
                    case 2:
                        mExamplePagerAdapter.setdata(mKaoQinDay.getData());
                        Log.d(TAG, "日数据更新了");
                        dismissdialog();
                        mExamplePagerAdapter.notifyDataSetChanged();
                        mExamplePagerAdapter.refreshview();

                        break;
                    case 3:
                        dismissdialog();
                        break;
                    // The tapped row's date arrives as yyyy-MM-dd. The calendar mode slides in and
                    // the list mode slides out; mAnimationSet4 hides the list once it ends. The
                    // day lists are then rebuilt for that month.
                    case 4:
                        String timeday = msg.getData().getString("time");
                        Log.d(TAG, "点击某一月获取的时间" + timeday);
                        String[] str = timeday.split("-");
                        timetitle.setText(str[0] + "年" + str[1] + "月");
                        mSwitchMdoe.setVisibility(View.VISIBLE);
                        mCalendar_mode.startAnimation(mAnimationSet1);
                        mList_mode.startAnimation(mAnimationSet4);
                        mCalendar_mode.setVisibility(View.VISIBLE);
                        islist = true;

                        List<String> mDataListTemp = new ArrayList<String>();
                        List<String> mTotaltimelistTemp = new ArrayList<String>();
                        List<String> mWeeklistTemp = new ArrayList<String>();

                        // Gives the number of days in the tapped month. For a 30-day month, the
                        // loop below adds day labels "01" to "30", pads i = 5 to "05" and leaves i
                        // = 12 as "12".
                        int length = DateUtils.getDaysByYearMonth(Integer.parseInt(str[0]), Integer.parseInt(str[1]));
                        Log.e(TAG, "length" + length);

                        for (int i = 1; i <= length; i++) {
                            String tem;
                            if (i <= 9) {
                                tem = "0" + i;
                            } else {
                                tem = "" + i;
                            }

                            mDataListTemp.add("" + tem);
                            Log.d(TAG, "添加数据到临时集合" + Integer.parseInt(str[0]) + "-" + Integer.parseInt(str[1]) + "-" + tem);

                            mTotaltimelistTemp.add(str[0] + "-" + str[1] + "-" + tem);

                            String week = DateUtils.calWeek(Integer.parseInt(str[0]), Integer.parseInt(str[1]), i);
                            mWeeklistTemp.add(week);
                        }

                        // The new values are built in temporary lists, then copied into the
                        // existing ones with clear and addAll. This keeps the same list objects
                        // that were handed to KaoQinPagerAdapter and that the navigator adapters
                        // read.
                        mDataList.clear();
                        mWeeklist.clear();
                        mTotallist.clear();

                        mDataList.addAll(mDataListTemp);
                        mWeeklist.addAll(mWeeklistTemp);
                        mTotallist.addAll(mTotaltimelistTemp);
                        mExamplePagerAdapter.notifyDataSetChanged();

                        // Both title strips read their counts and labels from the lists, so they
                        // must be rebuilt after the lists change.
                        commonNavigator1.notifyDataSetChanged();
                        commonNavigator8.notifyDataSetChanged();
                        Log.d(TAG, Integer.parseInt(str[2]) - 1 + "计算结果");
                        // Index 0 is day 01, so the page index is the day minus one; a tapped day
                        // "17" selects page 16.
                        mViewPager.setCurrentItem(Integer.parseInt(str[2]) - 1);

                        String todaytime = timeday.substring(0, 7);
                        yearMonthDay = todaytime;

                        // Fetches the detail for the tapped day; its reply arrives later as
                        // message 2.
                        initinternetday(timeday);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Holds the yyyy-MM part of the date last shown in calendar mode; set at start and by handler
     * case 4.
     */
    String yearMonthDay;

    /**
     * Posts accountid, the yyyy-MM string under the key "mouth" and the session id to the monthly
     * attendance endpoint. Without a network it only shows a toast. A failed request just closes
     * the dialog, and a successful reply is handed to the handler.
     */
    private void initinternetmonth(String time) {
        Log.d(TAG, "月请求时间" + time);

        boolean iscoonectinternet = IsInternet.isNetworkAvalible(this);
        if (iscoonectinternet) {
            String URL = Contances.Comm + Contances.ATTENDANCE;
            showdialog();
            Map<String, String> info = new HashMap<String, String>();
            info.put("accountid", AppApplication.baseInfo.ID);
            info.put("mouth", time);
            info.put("sessionid", "" + AppApplication.baseInfo.sessionid);
            OkHttp.getInstance().postAsync(URL, info, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    dismissdialog();
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);
                    mGson = new Gson();
                    // Only a response containing "成功" is parsed and posted as message 1; otherwise
                    // message 3 is sent, which just closes the loading dialog.
                    if (result.contains("成功")) {
                        mKaoQin = mGson.fromJson(result, KaoQin.class);
                        Message message = new Message();
                        message.what = 1;
                        mMyHandler.sendMessage(message);
                        dismissdialog();
                    } else {
                        Message message = new Message();
                        message.what = 3;
                        mMyHandler.sendMessage(message);
                    }
                }
            });
        } else {
            Toast.makeText(this, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates the loading dialog on first use and reuses the same instance after that.
     */
    private void showdialog() {
        Log.d(TAG, "显示dialog");
        if (mDialog == null) {
            mDialog = new LoadingDialog(this, "正在刷新数据...");
        }
        mDialog.show();
    }

    /**
     * Does nothing if no dialog has been created yet.
     */
    private void dismissdialog() {
        Log.d(TAG, "关闭dialog");
        if (mDialog != null)
            mDialog.close();
    }

    private void initlistener() {

        // Switches to list mode: the title becomes the month heading and the switch icon is
        // hidden. The calendar slides out and mAnimationSet2 hides it at the end, while the list
        // is made visible at once and slides in.
        mSwitchMdoe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timetitle.setText("月考勤");
                mSwitchMdoe.setVisibility(View.GONE);
                mCalendar_mode.startAnimation(mAnimationSet2);
                mList_mode.startAnimation(mAnimationSet3);
                mList_mode.setVisibility(View.VISIBLE);
            }
        });

        mSele_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datepickerdialog;

                // The dialog opens on the current year and month, with month - 1 because
                // DatePickerDialog takes a zero-based month. The day passed is today's day of the
                // month.
                datepickerdialog = new DatePickerDialog(KaoqinActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, onDateSetListener, year, month - 1, DateUtils.getDay());
                DatePicker datePicker = datepickerdialog.getDatePicker();

                // hide the day spinner so only year and month can be picked
                ViewGroup viewGroup = (ViewGroup) datePicker.getChildAt(0);
                // child2.getChildAt(2) depends on the platform's DatePicker view layout.
                ViewGroup child2 = (ViewGroup) viewGroup.getChildAt(0);
                child2.getChildAt(2).setVisibility(View.GONE);
                datepickerdialog.show();
            }
        });


        // Each page shown in calendar mode loads the attendance detail for its date.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "界面被选中了" + position);
                // The page position indexes mTotallist directly, because the pager, both title
                // strips and the three lists all share one index.
                String time = mTotallist.get(position);
                Log.d(TAG, "页面被选中了未处理的时间" + time);

                String year = time.substring(0, 4);
                String month = time.substring(5, 7);
                String days = time.substring(8, 10);

                // Called before the new day request, so the page is refreshed again once message 2
                // arrives.
                mExamplePagerAdapter.refreshdata();
                timetitle.setText(year + "年" + month + "月");
                initinternetday(year + "-" + month + "-" + days);
                Log.d(TAG, "日期" + year + "-" + month + "-" + days);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        // Moves forward one month. The 1-based month is passed as month - 1 with an offset of 1,
        // and the returned string is split on "-" to update year and month. The same string is
        // then sent as the month request.
        nextmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String someMONTH = DateUtils.getSomeMONTH(year, month - 1, 1);

                String[] timearray = someMONTH.split("-");

                //重新设置的年月
                year = Integer.parseInt(timearray[0]);
                month = Integer.parseInt(timearray[1]);

                timetitle.setText(year + "年" + month + "月");
                initinternetmonth(someMONTH);
            }
        });

        // Same steps as the next-month arrow, with an offset of -1.
        lastmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String someMONTH = DateUtils.getSomeMONTH(year, month - 1, -1);
                String[] timearray = someMONTH.split("-");

                //重新设置的年月
                year = Integer.parseInt(timearray[0]);
                month = Integer.parseInt(timearray[1]);

                timetitle.setText(year + "年" + month + "月");
                initinternetmonth(someMONTH);
            }
        });


    }

    /**
     * Takes the picked year and month and ignores the day, since the day spinner is hidden. The
     * month is padded to two digits for the request: monthOfYear 2 becomes "03" and monthOfYear 10
     * becomes "11".
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            KaoqinActivity.this.year = year;
            KaoqinActivity.this.month = monthOfYear + 1;
            Log.d(TAG, year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
            timetitle.setText(KaoqinActivity.this.year + "年" + (monthOfYear + 1) + "月");
            String monthof = "";

            if (monthOfYear + 1 > 9) {
                monthof = "" + (monthOfYear + 1);
            } else {
                monthof = "0" + (monthOfYear + 1);
            }

            initinternetmonth(KaoqinActivity.this.year + "-" + monthof);
        }
    };

    /**
     * Set once, when the activity object is created.
     */
    int DayOfMonth = DateUtils.getDayOfMonth();

    /**
     * Builds the initial day range. Offsets -60 through 0 give 61 entries, and offsets 1 through 7
     * add 7 more, for 68 in total. The entry for offset 0 therefore sits at index 60.
     */
    private void initdata() {

        mDataList = new ArrayList<String>();
        mWeeklist = new ArrayList<String>();
        mTotallist = new ArrayList<String>();

        DateUtils.getDayOfMonth();


        String time, year, month, day, week;

        for (int i = -60; i <= 0; i++) {
            time = DateUtils.getSomeDaywithoutseconds(i);
            // Splits the date string by fixed positions, so each string must begin yyyy-MM-dd.
            year = time.substring(0, 4);
            month = time.substring(5, 7);
            day = time.substring(8, 10);
            week = DateUtils.calWeek(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));

            mTotallist.add(time);
            mDataList.add(day);
            mWeeklist.add(week);
            Log.d(TAG, "千面30天  " + time);
        }


        for (int j = 1; j <= 7; j++) {
            time = DateUtils.getSomeDaywithoutseconds(j);
            Log.d(TAG, "后7天  " + time);

            year = time.substring(0, 4);
            month = time.substring(5, 7);
            day = time.substring(8, 10);
            week = DateUtils.calWeek(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            Log.d(TAG, Integer.parseInt(year) + "  " + Integer.parseInt(month) + " " + Integer.parseInt(day));

            mTotallist.add(time);
            mDataList.add(day);
            mWeeklist.add(week);

            Log.d(TAG, "周几 " + week);

        }
        // Must be created here, after the lists are filled, because initView attaches this adapter
        // to the ViewPager.
        mExamplePagerAdapter = new KaoQinPagerAdapter(mDataList, KaoqinActivity.this);

    }

    /**
     * Year and unpadded month of today.
     */
    @Override
    protected String setToolBarTitle() {
        return DateUtils.getYear() + "年" + DateUtils.getMonth() + "月";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_kaoqin;
    }

    private void initView() {

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(mExamplePagerAdapter);
        // Called with 0 here; ViewPager itself keeps at least one page on each side of the current
        // page.
        mViewPager.setOffscreenPageLimit(0);
        mSwitchMdoe = (ImageView) findViewById(R.id.rili_mode);
        mList_mode = (LinearLayout) findViewById(R.id.mList_mode);
        mCalendar_mode = (LinearLayout) findViewById(R.id.mCalendar_mode);
        // Looks up the same view as the line before.
        mCalendar_mode = (LinearLayout) findViewById(R.id.mCalendar_mode);
        mList_month_kaoqin = (ListView) findViewById(R.id.list_month_kaoqin);
        timetitle = (TextView) findViewById(R.id.time);
        timetitle.setText(DateUtils.getYear() + "年" + DateUtils.getMonth() + "月");
        mSele_time = (LinearLayout) findViewById(R.id.select_dialog_time);

        chuqinday = (TextView) findViewById(R.id.chuqinday);
        chuqinhour = (TextView) findViewById(R.id.chuqinhour);
        nextmonth = (TextView) findViewById(R.id.nextmonth);
        lastmonth = (TextView) findViewById(R.id.lastmonth);

        // Both strips are bound to the same ViewPager, so paging or tapping a title moves both
        // strips together.
        initMagicIndicator1();
        initMagicIndicator8();
        Log.d(TAG, DateUtils.getDay() + "获取哪一天");
        // Index 60 is offset 0 in initdata, so the pager opens on today.
        mViewPager.setCurrentItem(60);

        mMyAdapter = new Myadapter(this);
        mList_month_kaoqin.setAdapter(mMyAdapter);
        mList_month_kaoqin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                // Sends the first ten characters of the row's work date, the yyyy-MM-dd part that
                // handler case 4 splits on "-".
                bundle.putString("time", mAccendDays.get(position).getWorkdate().substring(0, 10));
                message.setData(bundle);
                message.what = 4;
                mMyHandler.sendMessage(message);

            }
        });

    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    private void initMagicIndicator1() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        // Blue background for the weekday strip.
        magicIndicator.setBackgroundColor(Color.parseColor("#2C9FDD"));

        //获取导航
        commonNavigator1 = new CommonNavigator(this);
        // Sets the horizontal pivot the navigator scrolls around when it keeps the selected title
        // in view.
        commonNavigator1.setScrollPivotX(0.44f);
        commonNavigator1.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns zero while the list does not yet exist, so the navigator shows no
                // titles.
                return mWeeklist == null ? 0 : mWeeklist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // Each title is one seventh of the screen width, so seven days fit across the
                // screen.
                simplePagerTitleView.setWidth(WindowUtils.screenWidth(KaoqinActivity.this) / 7);
                simplePagerTitleView.setText(mWeeklist.get(index));

                simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                // Titles are white when not selected and turn red when selected.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#e94220"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects the matching page, which triggers the day
                        // request in onPageSelected.
                        mViewPager.setCurrentItem(index);
                        Log.d(TAG, "点击了" + index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                WrapPagerIndicator indicator = new WrapPagerIndicator(context);

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator1);

        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }




    /**
     * Same layout as the weekday strip, but shows the day numbers from mDataList with a red fill
     * indicator on a white background.
     */
    private void initMagicIndicator8() {
        MagicIndicator magicIndicator8 = (MagicIndicator) findViewById(R.id.magic_indicator8);
        magicIndicator8.setBackgroundColor(Color.WHITE);

        commonNavigator8 = new CommonNavigator(this);
        commonNavigator8.setScrollPivotX(0.44f);
        commonNavigator8.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);


                simplePagerTitleView.setWidth(WindowUtils.screenWidth(KaoqinActivity.this) / 7);
                simplePagerTitleView.setText(mDataList.get(index));
                // Dark grey when not selected and white when selected, so the label stands out
                // against the red fill.
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                        Log.d(TAG, "点击了" + index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#FF0000"));
                return indicator;
            }


        });

        magicIndicator8.setNavigator(commonNavigator8);
        ViewPagerHelper.bind(magicIndicator8, mViewPager);
    }

    /**
     * Loads the four slide animations. The cast to AnimationSet requires each animation resource
     * to have a set as its root.
     */
    private void initanimator() {


        // Sets 1 and 4 run together when calendar mode comes back; sets 2 and 3 run together when
        // list mode is shown.
        mAnimationSet1 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        mAnimationSet2 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_left_out);

        mAnimationSet3 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        mAnimationSet4 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_right_out);

        mAnimationSet1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, DateUtils.getYear() + "-" + DateUtils.getMonthwithzero());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mAnimationSet2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Hides the calendar only after it has slid out, so the slide stays visible while it
            // plays.
            @Override
            public void onAnimationEnd(Animation animation) {

                mCalendar_mode.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimationSet3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimationSet4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Hides the list after it has slid out, when handler case 4 brings calendar mode back.
            @Override
            public void onAnimationEnd(Animation animation) {
                mList_mode.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Shows one row per mAccendDays entry and shows nothing until the first month reply arrives.
     * getItem and getItemId return placeholders; the click listener reads mAccendDays itself.
     */
    class Myadapter extends BaseAdapter {
        Context context;

        public Myadapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mAccendDays != null ? mAccendDays.size() : 0;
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

            ViewHolder holder = null;

            if (holder == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.listitem_month_kaoqin, null);
                holder.tv_company = (TextView) convertView.findViewById(R.id.list_kaoqin_conpany_item);
                holder.tv_name2 = (TextView) convertView.findViewById(R.id.list_kaoqin_name2_item);
                holder.tv_time = (TextView) convertView.findViewById(R.id.list_kaoqin_time_item);
                holder.tv_hour = (TextView) convertView.findViewById(R.id.list_kaoqin_workhour_item);
                holder.tv_name = (TextView) convertView.findViewById(R.id.list_kaoqin_name_item);
                holder.im_ischuqin = (ImageView) convertView.findViewById(R.id.list_kaoqin_ischuqin);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A row with no company code shows "公司：无数据" instead of the code.
            if (mAccendDays.get(position).getSYS_COMPANY_CODE() == null) {
                holder.tv_company.setText("公司：无数据");
            } else {
                holder.tv_company.setText("公司：" + mAccendDays.get(position).getSYS_COMPANY_CODE());
            }
            holder.tv_name.setText("" + mAccendDays.get(position).getPEOPLENAME());
            holder.tv_time.setText("" + mAccendDays.get(position).getWorkdate());
            // A null work-hours value is shown as "0".
            if (mAccendDays.get(position).getWORKHOURS() == null) {
                holder.tv_hour.setText("0");
            } else {
                holder.tv_hour.setText("" + mAccendDays.get(position).getWORKHOURS());
            }
            holder.tv_name2.setText("" + mAccendDays.get(position).getPEOPLENAME());

            // Any flag containing "Y" shows the check-mark image, and every other value shows the
            // cross image.
            if (mAccendDays.get(position).getATTENDANCEFLAG().contains("Y")) {
                holder.im_ischuqin.setImageResource(R.drawable.gou);
            } else {
                holder.im_ischuqin.setImageResource(R.drawable.cha);
            }

            return convertView;
        }

        /**
         * Holds the row's views, stored on the row with setTag.
         */
        class ViewHolder {
            TextView tv_company;
            TextView tv_name;
            TextView tv_name2;
            TextView tv_hour;
            TextView tv_time;
            ImageView im_ischuqin;
        }
    }
}
