/*
 * Shows today's step, sleep and vital-sign readings from the local LitePal database on a
 * pull-to-refresh screen, and asks the CommandManager to sync new data. onViewCreated binds the
 * views, opens the database, gets the CommandManager, requests a sync and starts a GetDataTask,
 * which queries in the background and pushes its results into the home widgets in onPostExecute.
 * EventBus events and the Handler callBack turn each data change into a fresh GetDataTask, with
 * DB_CHANGE debounced by one second. The fl_r overlay and a touch-swallowing listener block
 * pulling until the first CLOSE_REFRESH_DATA message, which follows each load by three seconds.
 * AppApplication.band_type decides which vital-sign widgets and whether the measure button show.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseFragment;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.manager.DataUtilsManager;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepChartModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepWeekModel;
import com.quavovik.zhukeyunfuPaichusuo.model.StepAndSleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.model.event.UpdateEvent;
import com.quavovik.zhukeyunfuPaichusuo.ui.GoogleFitActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.MeasureActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home.HomeBloodOxygenView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home.HomeBloodPressureView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home.HomeHeartRateView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home.HomeSleepView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home.HomeStepCountView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home.HomeTiredView;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.het.comres.view.ListenerScrollView;
import com.het.comres.widget.CommonTopBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class HealthFragment extends BaseFragment implements BaseHandler.CallBack {

    private static final String TAG = "HealthFragment";
    /**
     * what codes sent through mHandler. MSG_DB_CHANGE, MSG_STEP_SLEEP_CHANGE and
     * MSG_ONE_KEY_MEASURE all make callBack start a new GetDataTask, while CLOSE_REFRESH_DATA ends
     * the loading or refreshing state.
     */
    private static final int MSG_DB_CHANGE = 0;
    private static final int MSG_STEP_SLEEP_CHANGE = 1;
    private static final int MSG_ONE_KEY_MEASURE = 6;
    private static final int CLOSE_REFRESH_DATA = 8;
    /**
     * Step count from the last finished GetDataTask. It is static so that getStep can return it
     * without an instance. It stays 0 until a load finds a StepAndSleepModel row, and it keeps its
     * previous value when a later load finds none.
     */
    private static int stepCount;

    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.home_step_count_view)
    HomeStepCountView home_step_count_view;
    @InjectView(R.id.home_sleep_view)
    HomeSleepView home_sleep_view;
    @InjectView(R.id.home_heart_rate_view)
    HomeHeartRateView home_heart_rate_view;
    @InjectView(R.id.home_blood_pressure_view)
    HomeBloodPressureView home_blood_pressure_view;
    @InjectView(R.id.home_blood_oxygen_view)
    HomeBloodOxygenView home_blood_oxygen_view;
    @InjectView(R.id.home_tired_view)
    HomeTiredView home_tired_view;
    /**
     * Built with this fragment as its CallBack. callBack switches on the same what codes this
     * class posts here, and onDestroy drops every pending message.
     */
    private Handler mHandler = new BaseHandler<>(this);
    @InjectView(R.id.ptrs)
    PullToRefreshScrollView ptrs;
    @InjectView(R.id.pull_to_refresh_image)
    ImageView mPullToRefreshImage;
    @InjectView(R.id.fl_r)
    FrameLayout fl_r;
    @InjectView(R.id.view)
    View view;

    /**
     * Holds only the task started by init, so onDestroy cancels just that one. Tasks started by
     * refreshes, events and callBack are not kept.
     */
    private GetDataTask mGetDataTask;
    private CommandManager mManager;


    @Override
    public void callBack(Message msg) {
        // The three data-change codes are handled alike, each with a new task, because an
        // AsyncTask instance can be executed only once.
        switch (msg.what) {
            case MSG_DB_CHANGE:
                new GetDataTask().execute();
                break;
            case MSG_STEP_SLEEP_CHANGE:
                new GetDataTask().execute();
                break;
            case MSG_ONE_KEY_MEASURE:
                new GetDataTask().execute();
                break;
            case CLOSE_REFRESH_DATA:
                // On the first close after the view is created, the fl_r overlay is still visible.
                // It is hidden, view is shown, and the listener from init that swallowed every
                // touch is swapped for one returning false, so pull gestures reach the scroll view
                // from then on.
                if (fl_r.getVisibility() == View.VISIBLE) {
                    fl_r.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                    ptrs.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                } else {
                    // Once the overlay is gone, a close only ends a pull-to-refresh that may be in
                    // progress.
                    ptrs.onRefreshComplete();
                }
                break;
        }
    }

    private DrawerLayout mDrawerLayout;

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Events then reach the two onEventMainThread methods
        // for the fragment's whole lifetime, including while its view is absent.
        EventBus.getDefault().register(this);
        Log.i(TAG2, "onCreate");

    }

    private Context mContext;
    private static final String TAG2 = "BasicHistoryApi";

    /**
     * Start time sent with the last step-data sync request. It is refreshed on every
     * requestSyncData call.
     */
    private long lastSyncDataTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root params are not applied against a
        // container. The views are bound later, in onViewCreated.
        View parent = inflater.inflate(R.layout.fragment_health, null);

        return parent;
    }

    /**
     * Set once CLEAR_DATA_SUCCESS arrives. While true, requestSyncData does nothing, and only a
     * pull-to-refresh sets it back to false.
     */
    private boolean clearedData;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come first because init touches the bound views. mContext and mManager
        // are set before requestSyncData, which otherwise skips its work on a null manager.
        ButterKnife.inject(this, view);
        // Opens or creates the LitePal database before any GetDataTask queries it.
        Connector.getDatabase();
        mContext = getActivity();
        mManager = CommandManager.getInstance(mContext);
        requestSyncData();
        init();


    }


    private void init() {
        initTopbar();
        mGetDataTask = new GetDataTask();
        mGetDataTask.execute();
        // Spins the loading image a full turn around its own center (pivot 0.5, 0.5). The linear
        // interpolator keeps the speed constant.
        Animation mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setStartTime(0);
        mRotateAnimation.setDuration(600);
        // A repeat count of -1 is Animation.INFINITE, so the 600 ms turn repeats until the image
        // is hidden with fl_r.
        mRotateAnimation.setRepeatCount(-1);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        mRotateAnimation.setFillAfter(true);
        mPullToRefreshImage.startAnimation(mRotateAnimation);
        // Returning true consumes every touch, which blocks pulling while the first load and the
        // overlay are up. callBack replaces this listener on the first CLOSE_REFRESH_DATA.
        ptrs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }

        });

        ptrs.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListenerScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListenerScrollView> refreshView) {
                // A manual pull re-enables syncing after a data clear, then requests a sync and
                // reloads. The spinner ends when the reload's onPostExecute schedules
                // CLOSE_REFRESH_DATA.
                clearedData=false;
                requestSyncData();
                new GetDataTask().execute();


            }
        });
        ptrs.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.syncing_data));
        ptrs.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pulldown_sync_data));
        ptrs.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.refresh_sync_data));
    }

    @Override
    public void onResume() {
        super.onResume();


        // Only syncs when the app reports a live connection. The version request repeats on each
        // resume until AppApplication.isReceiveVersionInfo is true.
        if (AppApplication.isConnected) {
            requestSyncData();
        }
        if (!AppApplication.isReceiveVersionInfo) {
            mManager.versionInfo();
        }
        // band_type 175 hides all four vital-sign widgets, and 236 keeps only heart rate. Any
        // other value shows all four. The checks on the current visibility skip the setters when a
        // widget is already in the wanted state.
        if (AppApplication.band_type == 175) {
            if (home_heart_rate_view.getVisibility() == View.VISIBLE) {
                home_heart_rate_view.setVisibility(View.GONE);
                home_blood_pressure_view.setVisibility(View.GONE);
                home_blood_oxygen_view.setVisibility(View.GONE);
                home_tired_view.setVisibility(View.GONE);
            }
        } else if (AppApplication.band_type == 236) {
            if (View.GONE == home_heart_rate_view.getVisibility()) {

                home_heart_rate_view.setVisibility(View.VISIBLE);

            }
            if (home_blood_pressure_view.getVisibility() == View.VISIBLE) {
                home_blood_pressure_view.setVisibility(View.GONE);
                home_blood_oxygen_view.setVisibility(View.GONE);
                home_tired_view.setVisibility(View.GONE);

            }
        }else {
            if (View.GONE == home_heart_rate_view.getVisibility()) {
                home_heart_rate_view.setVisibility(View.VISIBLE);
                home_blood_pressure_view.setVisibility(View.VISIBLE);
                home_blood_oxygen_view.setVisibility(View.VISIBLE);
                home_tired_view.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Returns at once after a data clear, and does nothing before mManager is set. Otherwise it
     * sends a time sync, then step and sleep sync requests, each starting from its stored time.
     */
    private void requestSyncData() {
        if (clearedData) {
            return;
        }
        if (mManager != null) {
            mManager.setTimeSync();
            Log.d("lq","同步数据了");
            // The default and the lower bound are both 7 days back: 7 * 24 * 60 * 60 * 1000 =
            // 604,800,000 ms, which still fits in an int.
            lastSyncDataTime = SPUtils.getLong(mContext, "lastSyncdataTime", System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000);
            // Keeps the later of the stored time and now minus 7 days. A time stored 10 days ago
            // is raised to 7 days ago, so at most a week is requested.
            lastSyncDataTime = lastSyncDataTime > System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000 ? lastSyncDataTime : System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
            Log.i(TAG, "onCreateView: " + DateUtils.getDayHourMinutes(mContext, lastSyncDataTime));
            mManager.setSyncData(lastSyncDataTime);
            // The sleep sync uses its own stored start time under SPUtils.SLEEP_START_TIME,
            // clamped to the same 7-day floor.
            long lastSycnSleepTime = SPUtils.getLong(mContext, SPUtils.SLEEP_START_TIME, System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000);
            lastSycnSleepTime = lastSycnSleepTime > System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000 ? lastSycnSleepTime : System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
            Log.d("lq","同步时间："+DateUtils.getDayHourMinutes(mContext, lastSycnSleepTime));
            mManager.setSyncSleepData(lastSycnSleepTime);
            Log.e("zgy", "同步睡眠数据" + DateUtils.getDayHourMinutes(mContext, lastSycnSleepTime));

        }

    }

    /**
     * The step and sleep widgets both receive the same StepAndSleepModel from the task. The sleep
     * widget also gets the SleepWeekModel, which is null when no sleep segment fell in the window.
     */
    private void refreshUI(StepAndSleepModel model, StepAndSleepModel model1, List<DBModel> HR, List<DBModel> BP, List<DBModel> BO, List<DBModel> TI, SleepWeekModel sleepWeekModel) {
        home_step_count_view.setDBmodelToView(model);
        home_sleep_view.setDBmodelToView(model1, sleepWeekModel);
        home_heart_rate_view.setDBmodelsToView(HR);
        home_blood_pressure_view.setDBmodelsToView(BP);
        home_blood_oxygen_view.setDBmodelsToView(BO);
        home_tired_view.setDBmodel(TI);

    }


    /**
     * 初始化标题栏
     */
    private void initTopbar() {
        mCommonTopBar.setTitle("健康");

        mCommonTopBar.setLeftRedDot(false);
        // The measure text is shown only for band types other than 175 and 236. Tapping it opens
        // MeasureActivity with the activity context.
        if (AppApplication.band_type != 175 && AppApplication.band_type != 236) {
            mCommonTopBar.setRightTextVisible(true);

            mCommonTopBar.setUpTextOption(getString(R.string.measure), new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View paramAnonymousView) {
                    MeasureActivity.startMeasureActivity(mContext);

                }
            });
        } else {
            mCommonTopBar.setRightTextVisible(false);
        }


    }

    @Override
    public void onDestroy() {
        // Drops pending messages first, so no queued CLOSE_REFRESH_DATA or reload runs after
        // ButterKnife.reset has nulled the views.
        mHandler.removeCallbacksAndMessages(null);
        mGetDataTask.cancel(true);
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @OnClick({R.id.left_click})
    @Override
    public void onClick(android.view.View paramView) {
        switch (paramView.getId()) {
            case R.id.left_click:

            default:
                break;
        }
    }

    /**
     * Runs on the main thread under EventBus's onEventMainThread naming, so it can touch views and
     * mHandler directly.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.getEventType()) {
            case STEP_AND_SLEEP_CHANGE:
                Log.e("zgy", "STEP_AND_SLEEP_CHANGE");
                mHandler.sendEmptyMessage(MSG_STEP_SLEEP_CHANGE);
                break;
            case DB_CHANGE:
                // Debounce: each DB_CHANGE cancels the pending reload and schedules another one
                // second later. A burst of changes therefore yields a single load, one second
                // after the last event.
                mHandler.removeMessages(MSG_DB_CHANGE);
                mHandler.sendEmptyMessageDelayed(MSG_DB_CHANGE, 1000);
                break;
            case STEP_SLEEP_CHANGE:
                mHandler.sendEmptyMessage(MSG_STEP_SLEEP_CHANGE);
                break;
            case ONE_KEY_MEASURE:
                mHandler.sendEmptyMessage(MSG_ONE_KEY_MEASURE);
                break;
            case CLEAR_DATA_SUCCESS:
                // Reloads so the widgets show the cleared state. The flag then stops further syncs
                // until the next pull-to-refresh.
                new GetDataTask().execute();
                clearedData = true;
                break;
            case SYNCING_DATA:
                // While sync progress keeps arriving, the close is pushed back to 3 seconds after
                // the latest event. The spinner therefore ends about 3 s after syncing goes quiet.
                mHandler.removeMessages(CLOSE_REFRESH_DATA);
                mHandler.sendEmptyMessageDelayed(CLOSE_REFRESH_DATA, 3000);
                break;
            case BAND_VERSION_GOT:
                // Mirrors the visibility rules in onResume, and also toggles the measure text in
                // the top bar to match initTopbar.
                if (AppApplication.band_type == 175) {
                    if (home_heart_rate_view.getVisibility() == View.VISIBLE) {
                        mCommonTopBar.setRightTextVisible(false);
                        home_heart_rate_view.setVisibility(View.GONE);
                        home_blood_pressure_view.setVisibility(View.GONE);
                        home_blood_oxygen_view.setVisibility(View.GONE);
                        home_tired_view.setVisibility(View.GONE);
                    }
                } else if (AppApplication.band_type == 236) {
                    if (View.GONE == home_heart_rate_view.getVisibility()) {
                        home_heart_rate_view.setVisibility(View.VISIBLE);
                    }
                    if (home_blood_pressure_view.getVisibility() == View.VISIBLE) {
                        mCommonTopBar.setRightTextVisible(false);
                        home_blood_pressure_view.setVisibility(View.GONE);
                        home_blood_oxygen_view.setVisibility(View.GONE);
                        try {
                            home_tired_view.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (View.GONE == home_heart_rate_view.getVisibility()) {
                        mCommonTopBar.setRightTextVisible(true);
                        home_heart_rate_view.setVisibility(View.VISIBLE);
                        home_blood_pressure_view.setVisibility(View.VISIBLE);
                        home_blood_oxygen_view.setVisibility(View.VISIBLE);
                        home_tired_view.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    public void onEventMainThread(UpdateEvent updateEvent) {
        UpdateEvent.EventType eventType = updateEvent.getEventType();
        switch (eventType) {
            case DEVICE_CONNECT_CHANGE:
                if (AppApplication.isConnected) {
                    // Waits 2 s after a connect before asking for a sync. The runnable goes on a
                    // new Handler, not mHandler, so onDestroy's removal does not cover it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestSyncData();
                        }
                    }, 2000);

                }
                break;
        }
    }

    /**
     * Results are passed through the task's own fields rather than the return value.
     * doInBackground fills them, and onPostExecute reads them on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<View>> {
        List<DBModel> hrModels;
        List<DBModel> bpModels;
        List<DBModel> boModels;
        private List<DBModel> tiredModels;
        SleepWeekModel sleepWeekModel;
        StepAndSleepModel stepAndSleepModel;

        @Override
        protected List<View> doInBackground(Void... params) {
            Log.e("zgy", "读取数据");
            Date date = new Date();
            long endTime = System.currentTimeMillis();
            // The vital-sign queries below cover today's midnight up to now, skip rows whose
            // reading is 0, and sort newest first.
            long startTime = DateUtils.getStartTimeStampOfDay(date);


            // 查询SQLite数据库
            hrModels = DataSupport.where("timeInMillis between ? and ? and heartRate != 0", String.valueOf(startTime), String.valueOf(endTime))
                    .order("timeInMillis desc").find(DBModel.class);
            // Blood pressure rows need both the high and the low value to be non-zero.
            bpModels = DataSupport.where("timeInMillis between ? and ? and bloodPressure_high != 0 and bloodPressure_low != 0"
                    , String.valueOf(startTime), String.valueOf(endTime)).order("timeInMillis desc").find(DBModel.class);
            boModels = DataSupport.where("timeInMillis between ? and ? and bloodOxygen != 0", String.valueOf(startTime), String.valueOf(endTime))
                    .order("timeInMillis desc").find(DBModel.class);
            // Reads the most recent step and sleep row, which may be null if none was saved. The
            // findAll loop after it only logs each row.
            stepAndSleepModel = DataSupport.findLast(StepAndSleepModel.class);
            List<StepAndSleepModel> stepAndSleepModels = DataSupport.findAll(StepAndSleepModel.class);
            for (StepAndSleepModel stepAndSleepModel : stepAndSleepModels) {
                Log.i("zgy", "asdf" + stepAndSleepModel.toString());
            }

            tiredModels = DataSupport.where("timeInMillis between ? and ? and tiredValue != 0", String.valueOf(startTime), String.valueOf(endTime))
                    .order("timeInMillis desc").find(DBModel.class);

            //  计算出睡眠时长
            final long[] sleepduration = {0};
            // Totals for the sleep window, in the same units as SleepChartModel.getDuration.
            final long[] sleep_time1 = {0};
            final long[] deep_sleep_time1 = {0};
            final int[] wakeup_times = {0};
            Calendar c1 = Calendar.getInstance();
            // Calendar is lenient by default, so hour -3 rolls back to 21:00 of the previous day.
            // The window runs from 21:00 yesterday to 09:00 today.
            c1.set(Calendar.HOUR_OF_DAY, -3);
            c1.set(Calendar.MINUTE, 0);
            c1.set(Calendar.SECOND, 0);
            Date date1 = c1.getTime();
            Calendar c2 = Calendar.getInstance();
            c2.set(Calendar.HOUR_OF_DAY, 9);
            c2.set(Calendar.MINUTE, 0);
            c2.set(Calendar.SECOND, 0);
            Date date2 = c2.getTime();
            // The stored address is looked up under the ID of AppApplication.baseInfo and selects
            // which sleep records DataUtilsManager returns.
            String address = SPUtils.getString(mContext, AppApplication.baseInfo.ID);
            List<SleepModel> models = DataUtilsManager.getSleepDate(address);
            List<SleepModel> TodayModel=new ArrayList<>();
            if (models != null && models.size() != 0) {
                for (int i = 0; i < models.size(); i++) {
                    long start=models.get(i).getStartTimeInMillis();
                   // Keeps only the segments whose start falls inside the window, with both ends
                   // inclusive.
                   boolean isToday= (date1.getTime() <=start && start<= date2.getTime())?true:false;
                    if (isToday) {
                        TodayModel.add(models.get(i));
                    }
                }
            }
            // Converts the kept sleep records into typed chart segments that are summed below.
            final List<SleepChartModel> listAll = DataUtilsManager.handleSleepData(TodayModel);
            if (listAll != null && listAll.size() != 0) {
                for (int i = 0; i < listAll.size(); i++) {

                    // Types 1 and 2 both count toward total sleep, with 1 kept as light and 2 as
                    // deep sleep. Type 0 counts wake-ups. For example, segments of 1/30, 2/20 and
                    // 0/5 give total 50, light 30, deep 20 and 1 wake-up.
                    if (listAll.get(i).getType() == 1 || listAll.get(i).getType() == 2) {
                        sleep_time1[0] += listAll.get(i).getDuration();
                        if (listAll.get(i).getType() == 1) {
                            sleepduration[0] += listAll.get(i).getDuration();
                        }
                        if (listAll.get(i).getType() == 2) {
                            deep_sleep_time1[0] += listAll.get(i).getDuration();
                        }

                    } else {
                        if (listAll.get(i).getType() == 0) {
                            wakeup_times[0] += 1;
                        }
                    }
                }

            }


            /*新建SleepWeekModel类型对象*/
            if (listAll != null && listAll.size() != 0) {
                // Created only when at least one segment exists, so sleepWeekModel stays null on a
                // night with no data.
                sleepWeekModel = new SleepWeekModel();

/*将数据存放到SleepWeekModel对象*/
                sleepWeekModel.setSleep_time(sleep_time1[0]);
                sleepWeekModel.setShadow_sleep_time(sleepduration[0]);
                sleepWeekModel.setDeep_sleep_time(deep_sleep_time1[0]);
                sleepWeekModel.setWakeup_times(wakeup_times[0]);
                // The start time is taken from the first chart segment, so it follows
                // handleSleepData's ordering.
                sleepWeekModel.setStartTime(listAll.get(0).getStartTime());
                sleepWeekModel.setTimeInMillis(System.currentTimeMillis());
            }

            // The return value is unused, because all results travel in the fields.
            return null;
        }


        @Override
        protected void onPostExecute(List<View> result) {
            // ptrs is null after onDestroy's ButterKnife.reset, so a task that finishes late skips
            // all UI work.
            if (ptrs != null) {
                mHandler.removeMessages(CLOSE_REFRESH_DATA);
                // Schedules the end of the loading state 3 s after each load. This also covers the
                // first load, which hides the overlay.
                mHandler.sendEmptyMessageDelayed(CLOSE_REFRESH_DATA, 3000);
                if (stepAndSleepModel != null) {
                    Log.i("zgy", "计步数据" + stepAndSleepModel.toString());
                } else {
                    Log.i("zgy", "stepAndSleepModel 为空");
                }
                refreshUI(stepAndSleepModel, stepAndSleepModel, hrModels, bpModels, boModels, tiredModels, sleepWeekModel);
                super.onPostExecute(result);
                if (stepAndSleepModel != null) {
                    // Updates the static count that getStep returns, only when a row exists.
                    stepCount = stepAndSleepModel.getStepCount();
                }
                // When the stored Google Fit flag is 1, an existing client is reconnected and a
                // missing one is built, as in onStart.
                if (SPUtils.getInt(mContext,"googlefit_connect",0)==1) {
                    if (GoogleFitActivity.mClient != null) {
                        Log.i("HealthFragment","mClient!=null");
                        GoogleFitActivity.mClient.disconnect();
                        GoogleFitActivity.mClient.connect();
                    }else {
                        Log.i("HealthFragment","mClient= =null");
                        GoogleFitActivity.buildFitnessClient(mContext,getActivity(),null);
                    }
                }

            }
        }
    }

    /**
     * Decodes one notification given as a list of byte values. Step packets are saved as a
     * replacement StepAndSleepModel, and STEP_SLEEP_CHANGE is posted on success. Heart rate, blood
     * oxygen and blood pressure packets return an unsaved DBModel. The result is null for an empty
     * list, an unknown header or a step packet.
     */
    private DBModel parse(List<Integer> datas) {
        StringBuffer sb = new StringBuffer();
        sb.append("data:");
        for (Integer b : datas) {
            sb.append(" ").append(b);
        }
        Log.d(TAG, sb.toString());
        if (datas == null || datas.size() == 0) {
            return null;
        }
        // Only the first two header values are masked to 0 to 255. The payload values are used as
        // stored.
        if ((datas.get(0) & 0xff) == 0x51) {
            if ((datas.get(1) & 0xff) == 0x08) {// 计步数据
                Log.d(TAG, "step ------");
                int temp = DataSupport.count(StepAndSleepModel.class);
                if (temp != 0) {
                    // Deletes every existing StepAndSleepModel row, so at most the one saved below
                    // remains.
                    DataSupport.deleteAll(StepAndSleepModel.class);
                }
                StepAndSleepModel stepModel = new StepAndSleepModel();
                // Three values combine big-endian. For example, 1, 2 and 3 give 65536 + 512 + 3 =
                // 66051 steps, and calories are built the same way.
                int stepCount = (datas.get(2) << 16) + (datas.get(3) << 8) + datas.get(4);//步数
                stepModel.setStepCount(stepCount);

                int calory = (datas.get(5) << 16) + (datas.get(6) << 8) + datas.get(7);//卡路里
                stepModel.setCalory(calory);

                // Hours and minutes become minutes. For example, 7 and 30 give 7 * 60 + 30 = 450.
                int shallowSleepTime = ((datas.get(8) * 60) + datas.get(9));//浅睡分钟
                stepModel.setShallow_sleep_time(shallowSleepTime);

                int deepSleepTime = ((datas.get(10) * 60) + datas.get(11));//深睡分钟
                stepModel.setDeep_sleep_time(deepSleepTime);

                // Total sleep is light plus deep. For example, 450 + 90 = 540 minutes.
                int sleepTime = ((datas.get(8) * 60) + datas.get(9) + (datas.get(10) * 60) + datas.get(11));//总睡眠分钟
                stepModel.setSleep_time(sleepTime);

                int wakeupTimes = datas.get(12);//唤醒次数
                stepModel.setWakeup_times(wakeupTimes);

                stepModel.setTimeInMillis(System.currentTimeMillis());
                if (stepModel.save()) {
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.STEP_SLEEP_CHANGE));
                } else {
                    Log.d(TAG, "save fail");
                }
                return null;
            } else if ((datas.get(1) & 0xff) == 0x11) {// 心跳数据
                Log.d("HealthFragment:", "heartRate ------");
                DBModel dbModel = new DBModel();
                // The reading is at index 7, after five time fields at indexes 2 to 6.
                dbModel.setHeartRate(datas.get(7));// 心率

                // A year value n means 2000 + n.
                int year = 2000 + datas.get(2);
                int month = datas.get(3);
                int day = datas.get(4);
                int hour = datas.get(5);
                int minute = datas.get(6);

                // Builds a yyyyMMddHHmm string. Each field is zero-padded to two digits by %02d,
                // so month 3 becomes "03", and the grouping flag has no effect below 1000.
                Long timeInMillis = DateUtils.getMilliSecondFromTime(year + String.format("%1$,02d", month) + String.format("%1$,02d", day) +
                        String.format("%1$,02d", hour) + String.format("%1$,02d", minute));
                String timestamp = DateUtils.getDayHourMinutes(mContext, timeInMillis);//时间戳
                dbModel.setTimeInMillis(timeInMillis);
                dbModel.setMeasureTime(timestamp);
                dbModel.setType(0);
                Log.d("lq", "model:" + dbModel.toString());
                return dbModel;
            } else if ((datas.get(1) & 0xff) == 0x12) {// 血氧数据
                Log.d("HealthFragment:", "BloodOxygen ------");
                DBModel dbModel = new DBModel();
                dbModel.setBloodOxygen(datas.get(7));

                int year = 2000 + datas.get(2);
                int month = datas.get(3);
                int day = datas.get(4);
                int hour = datas.get(5);
                int minute = datas.get(6);
                Long timeInMillis = DateUtils.getMilliSecondFromTime(year + String.format("%1$,02d", month) + String.format("%1$,02d", day) +
                        String.format("%1$,02d", hour) + String.format("%1$,02d", minute));
                String timestamp = DateUtils.getDayHourMinutes(mContext, timeInMillis);//时间戳
                dbModel.setType(0);
                dbModel.setTimeInMillis(timeInMillis);
                dbModel.setMeasureTime(timestamp);

                return dbModel;
            } else if ((datas.get(1) & 0xff) == 0x14) {// 血压
                Log.d("HealthFragment:", "bloodPressure ------");
                DBModel dbModel = new DBModel();
                // Blood pressure needs index 8 for the low value, so packets of fewer than 9
                // values return null.
                if (datas.size() < 9) {
                    return null;
                }
                dbModel.setBloodPressure_high(datas.get(7));// 收缩压
                dbModel.setBloodPressure_low(datas.get(8));// 舒张压

                int year = 2000 + datas.get(2);
                int month = datas.get(3);
                int day = datas.get(4);
                int hour = datas.get(5);
                int minute = datas.get(6);

                Long timeInMillis = DateUtils.getMilliSecondFromTime(year + String.format("%1$,02d", month) + String.format("%1$,02d", day) +
                        String.format("%1$,02d", hour) + String.format("%1$,02d", minute));
                String timestamp = DateUtils.getDayHourMinutes(mContext, timeInMillis);//时间戳
                dbModel.setType(0);
                dbModel.setTimeInMillis(timeInMillis);
                dbModel.setMeasureTime(timestamp);

                return dbModel;
            }

        }
        return null;
    }

    /**
     * Returns the static count from the last load, even when no HealthFragment is currently shown.
     */
    public static int getStep() {
        return stepCount;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is torn down in onStop and reconnected here on each start, but only when the
        // stored flag is 1.
        if (SPUtils.getInt(getActivity(), "googlefit_connect", 0) == 1) {
            if (GoogleFitActivity.mClient != null) {
                Log.i(TAG, "mClient!=null");
                GoogleFitActivity.mClient.disconnect();
                GoogleFitActivity.mClient.connect();
            }else {
                Log.i(TAG, "mClient= =null");
                GoogleFitActivity.buildFitnessClient(mContext,getActivity(),null);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops auto-management and disconnects whenever a client exists, whatever the stored flag
        // is.
        if (GoogleFitActivity.mClient != null) {
            GoogleFitActivity.mClient.stopAutoManage(getActivity());
            GoogleFitActivity.mClient.disconnect();
        }
    }

}
