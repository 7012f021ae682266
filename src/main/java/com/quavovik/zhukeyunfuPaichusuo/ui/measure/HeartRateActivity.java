/*
 * Heart-rate screen: a background task reads stored readings from the LitePal database, newest
 * first, and the result fills the numeric display, a 0–180 gauge and a scrolling history list. Two
 * buttons start a single timed measurement or toggle real-time measuring on the connected band
 * through CommandManager, optionally after a reminder screen whose answer returns through
 * onActivityResult. Live readings, connection changes and database changes arrive as EventBus
 * events on the main thread. The flags isOnceMeasuring and realTimeMeasure block back,
 * day/week/month navigation and leaving while a measurement runs, and onDestroy stops whatever is
 * still running.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.measure;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.BloodBen;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.HRModel;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.ui.HrBpOActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.RemindActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.hr_bpo.HRScrollView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.hr_bpo.HRView;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 心率界面
 */
public class HeartRateActivity extends WeikeBaseActivity {

    private HRScrollView scroll;
    private RelativeLayout topbar;
    private TextView title;
    private ImageView mShare;
    private TextView[] textViews;
    private View.OnClickListener listener;
    private TextView ri, zhou, yue;
    /**
     * Drawable id handed to the scroll view for its first list item; it is set in initHRView
     * before the data task starts, so it is in place when the first result builds the list.
     */
    private int item_imageid = 0;
    /**
     * True until the first data load builds the scroll view; later loads only swap the adapter's
     * list. onDestroy sets it back to true.
     */
    private boolean one_flag = true;
    /**
     * Set by OnceMeasure and cleared only by the CLOSE_HR_MEASURE handler message.
     */
    private boolean isOnceMeasuring;
    /**
     * Toggled by RealTimeMeasure; it is also cleared when the band disconnects.
     */
    private boolean realTimeMeasure;
    private CommandManager mManager;
    private HRView hrView;
    private View mRootView;
    /**
     * Comes from the starting intent, default 0; the value 1 sends back navigation to
     * MeasureActivity, and any other value sends it to MainActivity.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.heart_rate_bg));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate2);
        // Registration lets onEventMainThread receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        ButterKnife.inject(this);
        // Kept as the view passed to the share call.
        mRootView = this.getWindow().getDecorView().getRootView();
        type = getIntent().getIntExtra(HrBpOActivity.JUMP_TYPE, 0);
        mManager = CommandManager.getInstance(mContext);
        initView();
    }

    private void initView() {
        //findViewById
        ri = (TextView) findViewById(R.id.ri);
        zhou = (TextView) findViewById(R.id.zhou);
        yue = (TextView) findViewById(R.id.yue);
        title = (TextView) findViewById(R.id.smart_bracelet_title);
        scroll = (HRScrollView) findViewById(R.id.scroll);
        hrView = (HRView) scroll.findViewById(R.id.image);
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        //setView
        title.setText(getText(R.string.user_my_heart_rate));
        topbar.setBackgroundColor(0xfff0776e);
        textViews = new TextView[]{ri, zhou, yue};
        listener = getOnClickListener();
        ri.setOnClickListener(listener);
        zhou.setOnClickListener(listener);
        yue.setOnClickListener(listener);
        initHRView();
    }

    private void initHRView() {
        item_imageid = R.drawable.heart_rate;
        scroll.setTextViewUnit(getResources().getString(R.string.heart_rate_unit));
        // The task runs asynchronously, so the button listener below is set before any data
        // arrives.
        new GetHeartRateDataTask().execute();
        scroll.setButtonClick(new HRScrollView.ButtonClick() {
            @Override
            public void FirstButton() {
                // The preference defaults to true, so until the user picks "don't remind again" a
                // single measurement first opens RemindActivity with measure=1.
                if (SPUtils.getBoolean(mContext, "remind", true)) {
                    Intent intent = new Intent(mContext, RemindActivity.class);
                    intent.putExtra("measure", 1);
                    startActivityForResult(intent, 0);
                } else {
                    OnceMeasure();
                }
            }

            @Override
            public void TWOButton() {
                // The default depends on state: when the preference is unset and real-time
                // measuring is off, the default true shows the reminder; when it is on, the
                // default false stops it directly without the reminder.
                if (SPUtils.getBoolean(mContext, "remind", !realTimeMeasure)) {
                    Intent intent = new Intent(mContext, RemindActivity.class);
                    intent.putExtra("measure", 2);
                    startActivityForResult(intent, 0);
                } else {
                    RealTimeMeasure();
                }
            }
        });
    }

    /**
     * 实时测量
     */
    private void RealTimeMeasure() {
        // The flag flips only when the band is connected. Command 10 with argument 1 starts
        // real-time measuring and 0 stops it.
        if (AppApplication.isConnected) {
            if (!realTimeMeasure) {
                mManager.realTimeAndOnceMeasure(10, 1);
                scroll.setRealTimeMeasureText(getResources().getString(R.string.close_real_time_measure));
                scroll.setRealTimeMeasureNotClick(false);
            } else {
                mManager.realTimeAndOnceMeasure(10, 0);
                scroll.setRealTimeMeasureNotClick(true);
                scroll.setRealTimeMeasureText(getResources().getString(R.string.real_time_measure));
            }
            realTimeMeasure = !realTimeMeasure;
        } else {
            ToastUtils.showSingleToast(mContext, getResources().getString(R.string.please_link_band));
        }
    }

    /**
     * 单次测量
     */
    private void OnceMeasure() {
        // Command 9 with argument 1 starts the measurement. The delayed CLOSE_HR_MEASURE message
        // ends it after AppApplication.HR_MEASURE_TIME.
        if (AppApplication.isConnected) {
            isOnceMeasuring = true;
            mManager.realTimeAndOnceMeasure(9, 1);
            mHandler.sendEmptyMessageDelayed(CLOSE_HR_MEASURE, AppApplication.HR_MEASURE_TIME);
            scroll.startMeasure();
        } else {
            ToastUtils.showSingleToast(mContext, getResources().getString(R.string.please_link_band));
        }
    }

    private static final int CLOSE_HR_MEASURE = 1;

    /**
     * CLOSE_HR_MEASURE is the one path that ends a single measurement: it sends command 9 with 0,
     * clears the flag and stops the scroll animation. The timeout, a disconnect and onDestroy all
     * go through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLOSE_HR_MEASURE:
                    mManager.realTimeAndOnceMeasure(9, 0);
                    isOnceMeasuring = false;
                    scroll.setRealTimeMeasureNotClick(true);
                    scroll.stopMeasure();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onEventMainThread(BaseEvent event) {
        switch (event.getEventType()) {
            case DEVICE_CONNECT_CHANGE:
                // On a disconnect during real-time measuring, only the flag and the button are
                // reset; no stop command is sent.
                if (!AppApplication.isConnected && realTimeMeasure) {
                    realTimeMeasure = !realTimeMeasure;
                    scroll.setRealTimeMeasureNotClick(true);
                    scroll.setRealTimeMeasureText(getResources().getString(R.string.real_time_measure));
                } else if (!AppApplication.isConnected && isOnceMeasuring) {
                    // The delayed close is removed, so it cannot end a later measurement.
                    mHandler.removeMessages(CLOSE_HR_MEASURE);
                    mHandler.sendEmptyMessage(CLOSE_HR_MEASURE);
                }
                break;
            case DB_CHANGE:
                // A database change reruns the query, and the display and list are rebuilt from
                // the new result.
                new GetHeartRateDataTask().execute();
                break;
            case HR_CHANGE:
                HRModel hrModel = (HRModel) event.getmObject();
                int heartRate = hrModel.getHeartRate();
                // The share text keeps the raw live value; only the gauge is capped.
                ecg = String.valueOf(heartRate);
                scroll.setDataText(String.valueOf(heartRate));
                scroll.setMeasureTime(DateUtils.getDayHourMinutes(mContext, hrModel.getTimeInMillis()));
                // Maps 0–150 onto 0–180, e.g. 75 → 90; live values above 150 stop at 180.
                hrView.setEndA(Math.min(heartRate, 150) * 180f / 150f);
                break;
            default:
                break;
        }
    }

    /**
     * Heart rate offered for sharing; the empty string means there is nothing to share.
     */
    String ecg = "";

    /**
     * The result is ordered newest first, so item 0 is the latest reading. It is capped at 150 for
     * both text and gauge, e.g. a stored 200 shows as 150 with the gauge at 180. A null or empty
     * result shows "--" and leaves data at 0, so the gauge goes to 0.
     */
    private void buildScrollViewTest(ArrayList<BloodBen> result) {
        int data = 0;
        if (result != null && result.size() != 0) {
            scroll.setNotAvailableDataIsShow(false);
            BloodBen bloodBen = result.get(0);

            // Parsing cannot fail on task data, since the task builds each value from an int.
            data = Integer.valueOf(bloodBen.getData());
            if (data > 150) {
                data = 150;
            }
            ecg = String.valueOf(data);

            scroll.setMeasureTime(bloodBen.getDate());
            scroll.setDataText(String.valueOf(data));
        } else {
            scroll.setMeasureTime("--");
            scroll.setDataText("--");
            ecg = "";
            scroll.setNotAvailableDataIsShow(true);
        }
        hrView.setEndA(data * 180f / 150f);
        // The first load builds the scroll view; later loads replace only the adapter's list.
        if (one_flag) {
            one_flag = false;
            scroll.setBloodBens(result);
            scroll.setItemFirstImage(item_imageid);
            scroll.build();
        } else {
            scroll.getRecyAdapt().setBloodBens(result);
        }
    }

    /**
     * Day, week and month taps are refused while either measurement runs. Otherwise they open
     * HrBpOActivity with YE set to "HR" and fragment 0, 1 or 2; any other view id sends no
     * fragment extra.
     */
    public View.OnClickListener getOnClickListener() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOnceMeasuring) {
                    ToastUtils.showSingleToast(mContext,getResources().getString(R.string.hr_measuring));
                } else if (realTimeMeasure) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.hr_real_measuring));
                } else {
                    Intent intent = new Intent(HeartRateActivity.this, HrBpOActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString(HrBpOActivity.YE, "HR");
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
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        };
        return listener;
    }

    /**
     * Result 1 is "got it" and 2 is "don't remind again"; in both, the flag 1 starts a single
     * measurement and 2 toggles real-time measuring. Any other result code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            Log.i("aaa", "我知道了");
            int flag = data.getIntExtra("flag", 0);
            Log.i("aaa", flag + "--");
            switch (flag) {
                case 1:
                    OnceMeasure();
                    break;
                case 2:
                    RealTimeMeasure();
                    break;
            }
        } else if (resultCode == 2) {
            Log.i("aaa", "不再提醒");
            int flag = data.getIntExtra("flag", 0);
            Log.i("aaa", flag + "--");
            switch (flag) {
                case 1:
                    OnceMeasure();
                    break;
                case 2:
                    RealTimeMeasure();
                    break;
            }
            // Storing false makes later button taps skip RemindActivity.
            SPUtils.putBoolean(mContext, "remind", false);
        }
    }

    /**
     * The query keeps readings earlier than now with a nonzero heart rate, newest first. Each one
     * becomes a BloodBen holding the rate as text and a formatted time. onPostExecute hands the
     * list to buildScrollViewTest on the main thread.
     */
    class GetHeartRateDataTask extends AsyncTask<Void, Void, ArrayList<BloodBen>> {

        @Override
        protected ArrayList<BloodBen> doInBackground(Void... params) {
            List<DBModel> dbModels = DataSupport.where("timeInMillis < ? and heartRate != 0",
                    String.valueOf(System.currentTimeMillis()))
                    .order("timeInMillis desc").find(DBModel.class);

            ArrayList<BloodBen> hrModels = new ArrayList<BloodBen>();
            for (DBModel dbModel : dbModels) {
                BloodBen hrModel = new BloodBen();
                hrModel.setData("" + dbModel.getHeartRate());
                hrModel.setDate(DateUtils.getDayHourMinutes(mContext, dbModel.getTimeInMillis().longValue()));
                hrModels.add(hrModel);
            }

            return hrModels;
        }

        @Override
        protected void onPostExecute(ArrayList<BloodBen> result) {
            buildScrollViewTest(result);
            super.onPostExecute(result);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back is always consumed by returning true, even when a toast blocks it. When no
        // measurement runs, the next screen depends on type.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOnceMeasuring) {
                ToastUtils.showSingleToast(mContext, getResources().getString(R.string.hr_measuring));
            } else if (realTimeMeasure) {
                ToastUtils.showSingleToast(mContext, getResources().getString(R.string.hr_real_measuring));
            } else {
                if (type == 1) {
                    MeasureActivity.startMeasureActivity(this);
                } else {
                    MainActivity.startMainActivity(this);
                }
            }
            return flag;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bound by the view injector for the back image and the share button.
     */
    @OnClick({R.id.left_image, R.id.smart_bracelet_share})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                if (isOnceMeasuring) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.hr_measuring));
                } else if (realTimeMeasure) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.hr_real_measuring));
                } else {
                    if (type == 1) {
                        MeasureActivity.startMeasureActivity(this);
                    } else {
                        MainActivity.startMainActivity(this);
                    }
                }
                break;
            case R.id.smart_bracelet_share:
                // With no reading loaded or received, sharing is refused with a toast.
                if(ecg.equals("")){
                    Toast.makeText(this,"没有测量数据",Toast.LENGTH_SHORT).show();
                }else{
                    AppApplication.showShare(this, "心率是：" + ecg + "次/分",mRootView);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        one_flag = true;
        // A running real-time measurement is stopped on the band directly.
        if (realTimeMeasure) {
            mManager.realTimeAndOnceMeasure(10, 0);
        }
        if (isOnceMeasuring) {
            // The pending timeout is removed and the close runs at once, so the band is told to
            // stop before the activity goes.
            mHandler.removeMessages(CLOSE_HR_MEASURE);
            mHandler.sendEmptyMessage(CLOSE_HR_MEASURE);
        }
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }
}
