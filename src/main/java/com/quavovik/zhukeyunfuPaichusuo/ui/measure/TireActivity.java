/*
 * Shows the stored fatigue readings and runs a timed fatigue measurement. onCreate binds the views
 * and reads the jump type, then calls initVeiw. initVeiw wires the three tab links and starts
 * GetTiredDataTask, which reads saved records, newest first, and fills the progress circle and
 * scroll list. Pressing the scroll view's first button with a band connected computes a value from
 * the hour and step count, saves it, and locks the screen. Thirty seconds later mHandler reloads
 * the records and unlocks it. While isClickStartMeasure is set, the tab links, the back key and
 * the back image show only a "measuring" toast.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.measure;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.BloodBen;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.StepAndSleepModel;
import com.quavovik.zhukeyunfuPaichusuo.net.NetHelper;
import com.quavovik.zhukeyunfuPaichusuo.ui.HrBpOActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.CircleView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.hr_bpo.TiredScrollView;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 疲劳度数据界面
 */
public class TireActivity extends WeikeBaseActivity {
    @InjectView(R.id.scroll)
    TiredScrollView scrollViewTired;
    @InjectView(R.id.circle_tired_progress)
    CircleView circle_tired_progress;
    @InjectView(R.id.data)
    TextView data;
    @InjectView(R.id.time_a)
    TextView time_a;
    @InjectView(R.id.button1)
    TextView button1;
    private int ye_fragment;
    private boolean FLAG_ONCLICK = false;
    private TextView ri, zhou, yue, title;
    private TextView[] textViews;
    private Fragment fragment_day, fragment_week, fragment_month;
    private int type; //主页是哪个跳转过来的
    private RelativeLayout root;
    /**
     * 加载数据的任务
     */
    private GetTiredDataTask mGetTiredDataTask;
    private boolean isLoadingData = true;
    /**
     * Length of a measurement in milliseconds (30 s); CLOSE_TIRED_MEASURE is posted with this
     * delay when a measurement starts.
     */
    private static final long TIRED_MEASURE_TIME = 30000;
    private static final int CLOSE_TIRED_MEASURE = 1;
    /**
     * Built with the looper of the thread that constructs the activity, so the message runs on the
     * main thread. It ends a measurement by reloading the records, so the value just saved
     * appears, and unlocking the button and navigation.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLOSE_TIRED_MEASURE:
                    // A new task is created because an AsyncTask instance can be executed only
                    // once.
                    mGetTiredDataTask = new GetTiredDataTask();
                    mGetTiredDataTask.execute();
                    scrollViewTired.setMeasuerUI(false);
                    button1.setEnabled(true);
                    isClickStartMeasure = false;
                    break;
            }
        }
    };
    /**
     * True from the start of a measurement until CLOSE_TIRED_MEASURE is handled.
     */
    private boolean isClickStartMeasure;
    private View.OnClickListener listener;
    private RelativeLayout topbar;
    private View mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.tired_bg));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        mRootView = getWindow().getDecorView().getRootView();
        // Defaults to 0 when the extra is absent; only the value 1 sends back navigation to
        // MeasureActivity.
        type = getIntent().getIntExtra(HrBpOActivity.JUMP_TYPE, 0);
        initVeiw();
    }

    private void initVeiw() {
        ri = (TextView) findViewById(R.id.ri);
        zhou = (TextView) findViewById(R.id.zhou);
        yue = (TextView) findViewById(R.id.yue);
        title = (TextView) findViewById(R.id.smart_bracelet_title);
        root = (RelativeLayout) findViewById(R.id.root);
        title.setText(getText(R.string.tired_title));
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        topbar.setBackgroundResource(R.color.tired_bg);
        listener = getOnClickListener();
        textViews = new TextView[]{ri, zhou, yue};
        ri.setOnClickListener(listener);
        zhou.setOnClickListener(listener);
        yue.setOnClickListener(listener);
        iniTiredView();

    }

    private void iniTiredView() {
        scrollViewTired.setItemFirstImage(R.drawable.icon_home_tired);
        mGetTiredDataTask = new GetTiredDataTask();
        mGetTiredDataTask.execute();
        scrollViewTired.setButtonClick(new TiredScrollView.ButtonClick() {
            @Override
            public void FirstButton() {
                // Without a connected band only the toast is shown: nothing is saved, no message
                // is posted and the screen stays unlocked.
                if(!AppApplication.isConnected){
                    ToastUtils.showSingleToast(mContext,getResources().getString(R.string.please_link_band));
                }else{
                    isClickStartMeasure = true;
                    scrollViewTired.setMeasuerUI(true);
                    button1.setEnabled(false);
                    long currentTimeMillis = System.currentTimeMillis();
                    int hourFromLong = DateUtils.getHourFromLong(currentTimeMillis);
                    // Step count comes from the first stored StepAndSleepModel row and stays 0
                    // when there is none.
                    StepAndSleepModel stepAndSleepModel = DataSupport.findFirst(StepAndSleepModel.class);
                    int stepCount = 0;
                    if (stepAndSleepModel != null) {
                        stepCount = stepAndSleepModel.getStepCount();//获得步数
                    }
                    final DBModel dbModel = new DBModel();
                    int generateTime = 0;
                    // The base value depends on the hour: 6–10 gives 1, 11–17 gives 10, 18–23
                    // gives 20, and 0–5 gives 30.
                    if (hourFromLong >= 6 && hourFromLong < 11) {
                        generateTime = 1;
                    } else if (hourFromLong >= 11 && hourFromLong < 18) {
                        generateTime = 10;
                    } else if (hourFromLong >= 18 && hourFromLong < 24) {
                        generateTime = 20;
                    } else {
                        generateTime = 30;
                    }
                    // The cast applies before the division, so this adds the truncated square root
                    // of the steps divided by 4. At 14:00 with 1600 steps the result is 10 + 40/4
                    // = 20 (type 1). At 20:00 with 10000 steps it is 20 + 100/4 = 45 (type 2).
                    generateTime = generateTime + (int) Math.sqrt(stepCount) / 4;
                    dbModel.setTiredValue(generateTime);
                    int type;
                    // The type bands are <30, 30–59, 60–79 and 80 or more. GetTiredDataTask maps
                    // types 1–3 to their labels and everything else to the heavy label.
                    if (generateTime < 30) { //无轻度疲劳
                        type = 1;
                    } else if (generateTime >= 30 && generateTime < 60) { //轻度疲劳
                        type = 2;
                    } else if (generateTime >= 60 && generateTime < 80) { //中度疲劳
                        type = 3;
                    } else { //重度疲劳
                        type = 4;
                    }
                    dbModel.setTiredType(type);
                    dbModel.setTimeInMillis(currentTimeMillis);
                    // Data is uploaded only when the local save succeeds.
                    boolean save = dbModel.save();
                    if (save) {
                        Log.d("lq", "save success");
                        NetHelper.getInstance(TireActivity.this).uploadData();
                    }
                    // Posted whether or not the save succeeded, so the screen is unlocked 30 s
                    // later in either case.
                    mHandler.sendEmptyMessageDelayed(CLOSE_TIRED_MEASURE, TIRED_MEASURE_TIME);
                }

            }
        });

    }

    /**
     * One listener shared by the three tabs. It opens HrBpOActivity with YE set to "tired" and
     * "fragment" set to 0 for ri, 1 for zhou or 2 for yue. Any other id leaves "fragment" unset.
     */
    public View.OnClickListener getOnClickListener() {

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isClickStartMeasure) {
                    ToastUtils.showSingleToast(mContext,getResources().getString(R.string.tired_measuring));
                } else {
                    Intent intent_detail = new Intent(TireActivity.this, HrBpOActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString(HrBpOActivity.YE, "tired");
                    switch (v.getId()) {
                        case R.id.ri:
                            mBundle.putInt("fragment", 0);
                            break;
                        case R.id.zhou:
                            mBundle.putInt("fragment", 1);
                            break;
                        case R.id.yue:
                            mBundle.putInt("fragment", 2);
                            break;
                    }
                    intent_detail.putExtras(mBundle);
                    startActivity(intent_detail);
                }
            }
        };
        return listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * While measuring, back is consumed after the toast and the method returns true. Otherwise it
     * starts MeasureActivity or MainActivity depending on type, then still passes the key to super
     * so the default back handling also runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDownRight = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isClickStartMeasure) {
                ToastUtils.showSingleToast(mContext,getResources().getString(R.string.tired_measuring));
                isKeyDownRight = true;
            }else {
                if (type == 1) { //从测量页面跳过来
                    MeasureActivity.startMeasureActivity(TireActivity.this);
                } else {
                    MainActivity.startMainActivity(TireActivity.this);
                }
            }
        }
        if (!isKeyDownRight)
            isKeyDownRight = super.onKeyDown(keyCode, event);
        return isKeyDownRight;
    }


    /**
     * Label of the newest record, set in onPostExecute and used as the share text; empty until a
     * load finds a record.
     */
    String fatigueStr = "";

    /**
     * Called through the listeners that TireActivity$$ViewInjector installs. The left image
     * behaves like the back key but never reaches super.onKeyDown.
     */
    @OnClick({R.id.left_image, R.id.smart_bracelet_share})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_image:
                if (isClickStartMeasure) {
                    ToastUtils.showSingleToast(mContext,getResources().getString(R.string.tired_measuring));
                } else {
                    if (type == 1) { //从测量页面跳过来
                        MeasureActivity.startMeasureActivity(TireActivity.this);
                    } else {
                        MainActivity.startMainActivity(TireActivity.this);
                    }
                }
                break;
            //分享按钮
            case R.id.smart_bracelet_share: {
                // Shares fatigueStr with root, so the text stays empty if no record has been
                // loaded yet.
                AppApplication.showShare(this, fatigueStr,root);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    class GetTiredDataTask extends AsyncTask<Void, Void, ArrayList<BloodBen>> {

        /**
         * Fatigue value of the newest record; it stays 0 when there are none, so the progress
         * circle then shows 0.
         */
        int tiredValue;

        @Override
        protected ArrayList<BloodBen> doInBackground(Void... params) {
            // Keeps only records timed at or before now with a non-zero tiredValue, sorted newest
            // first, so index 0 is the latest reading.
            List<DBModel> blooBenList = DataSupport.where("timeInMillis <= ? and tiredValue != 0", String.valueOf(System.currentTimeMillis())).order("timeInMillis desc").find(
                    DBModel.class);
            final ArrayList<BloodBen> bloods = new ArrayList<BloodBen>();
            if (blooBenList != null && blooBenList.size() != 0) {
                //获取最新的一条疲劳值
                DBModel dbModel = blooBenList.get(0);
                tiredValue = dbModel.getTiredValue();
            }
            // Each record becomes a BloodBen holding its fatigue label and a formatted time, in
            // the same newest-first order.
            for (DBModel dbModel : blooBenList) {
                BloodBen bloodBen = new BloodBen();
                int tiredType = dbModel.getTiredType();
                if (tiredType == 1) {
                    bloodBen.setData(getResources().getString(R.string.no_tired));
                } else if (tiredType == 2) {
                    bloodBen.setData(getResources().getString(R.string.mild_tired));
                } else if (tiredType == 3) {
                    bloodBen.setData(getResources().getString(R.string.middle_tired));
                }else{
                    bloodBen.setData(getResources().getString(R.string.heavy_tired));
                }
                bloodBen.setDate(DateUtils.getDayHourMinutes(mContext, dbModel.getTimeInMillis()));
                bloods.add(bloodBen);
            }
            return bloods;
        }

        /**
         * Runs on the main thread after loading. The first entry is the newest, so it supplies the
         * text and the measure time. An empty list switches the scroll view to its no-data state.
         * The list is still handed over and build is called in both cases.
         */
        @Override
        protected void onPostExecute(ArrayList<BloodBen> bloods) {
            isLoadingData = false;
            if (bloods != null && bloods.size() > 0) {
                BloodBen bloodBen = bloods.get(0);
                fatigueStr = bloodBen.getData();
                data.setText(bloodBen.getData());
                String date = bloodBen.getDate();
                scrollViewTired.setMeasureTime(date);
                scrollViewTired.setNotAvailableDataIsShow(false);
            } else {
                scrollViewTired.setNotAvailableDataIsShow(true);
            }
            circle_tired_progress.setPercent(tiredValue);
            scrollViewTired.setBloodBens(bloods);
            scrollViewTired.build();
            super.onPostExecute(bloods);
        }
    }

    /**
     * Removing pending messages stops a measurement that is still running from calling mHandler,
     * which touches views, after ButterKnife.reset clears them. Cancelling the task means
     * onPostExecute is not called for it, since AsyncTask runs onCancelled instead. The task is
     * non-null here because iniTiredView creates it during onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mGetTiredDataTask.cancel(true);
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }


}
