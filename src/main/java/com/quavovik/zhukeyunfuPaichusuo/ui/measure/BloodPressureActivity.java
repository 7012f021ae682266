/*
 * Shows the latest stored blood pressure reading and a list of past readings, and lets the user
 * start a single or continuous band measurement. onCreate registers with EventBus and calls init,
 * which wires the day, week and month buttons and starts GetBloodPressureDataTask. The task's
 * result passes through buildScrollViewTest into the scroll view and the BPView gauge. Measurement
 * state lives in realTimeMeasure and isOnceMeasuring. The commands sent through CommandManager,
 * the timed CLOSE_BP_MEASURE message, connection events and onDestroy keep those flags in step,
 * and while either flag is true, navigation away is blocked.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.BloodBen;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.model.BPModel;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.ui.HrBpOActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.RemindActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.hr_bpo.BPScrollView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.hr_bpo.BPView;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BloodPressureActivity extends WeikeBaseActivity {
    private TextView ri;
    private TextView zhou;
    private TextView yue;
    private TextView[] textViews;
    private TextView title;
    private View mRootView;
    private View.OnClickListener listener;
    /**
     * Read from the JUMP_TYPE extra with a default of 0. A value of 1 sends back navigation to
     * MeasureActivity, and any other value sends it to MainActivity.
     */
    private int type;
    private BPScrollView scroll;
    private BPView bpView;
    private RelativeLayout topbar;
    private int item_imageid = 0;
    private CommandManager mManager;
    private boolean realTimeMeasure;//是否在实时测量
    private boolean isOnceMeasuring;//是否在单次测量
    /**
     * mHandler handles this message. OnceMeasure sends it after a delay, and early stops send it
     * at once.
     */
    private static final int CLOSE_BP_MEASURE = 1;//定时器关闭血压单次测量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.heart_rate_bg));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);
        // Kept for the share call in onClick.
        mRootView = getWindow().getDecorView().getRootView();
        type = getIntent().getIntExtra(HrBpOActivity.JUMP_TYPE, 0);
        mManager = CommandManager.getInstance(mContext);
        // Events arrive in onEventMainThread until the matching unregister in onDestroy.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        ri = (TextView) findViewById(R.id.ri);
        zhou = (TextView) findViewById(R.id.zhou);
        yue = (TextView) findViewById(R.id.yue);
        title = (TextView) findViewById(R.id.smart_bracelet_title);
        scroll = (BPScrollView) findViewById(R.id.scroll);
        // The gauge is looked up inside the scroll view, not from the activity root.
        bpView = (BPView) scroll.findViewById(R.id.image);
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        topbar.setBackgroundColor(0xfff0776e);
        title.setText(getText(R.string.blood_pressure_title));
        textViews = new TextView[]{ri, zhou, yue};
        // One listener serves all three buttons and picks the HrBpOActivity fragment from the
        // clicked view's id.
        listener = getOnClickListener();
        ri.setOnClickListener(listener);
        zhou.setOnClickListener(listener);
        yue.setOnClickListener(listener);
        initBPView();
    }

    private void initBPView() {
        // Must be set before the first build in buildScrollViewTest, which hands it to
        // setItemFirstImage.
        item_imageid = R.drawable.blood_pressure;
        // Loads stored readings off the main thread. onPostExecute then fills the views.
        new GetBloodPressureDataTask().execute();
        scroll.setOnClickItem(new BPScrollView.RecyAdapt.OnClickListener() {
            @Override
            public void onClick(BloodBen bloodBen) {
            }
        });
        scroll.setButtonClick(new BPScrollView.ButtonClick() {
            @Override
            public void FirstButton() {
                // "remind" defaults to true, so until the user opts out, RemindActivity is shown
                // with measure 1 and its answer comes back through onActivityResult.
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
                // The default is !realTimeMeasure. With no stored "remind" value, a running
                // continuous measurement goes straight to RealTimeMeasure to be stopped, while a
                // stopped one shows the prompt. Once "remind" is stored, the stored value decides.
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
        // Without a band connection, only a toast is shown and the measuring state stays as it
        // was.
        if (!AppApplication.isConnected) {
            ToastUtils.showSingleToast(mContext,getResources().getString(R.string.please_link_band));
        } else {
            if (!realTimeMeasure) {
                // Sends command 34 with 1 to start and with 0 to stop, and sets the button text
                // and clickability to match.
                mManager.realTimeAndOnceMeasure(34, 1);
                scroll.setRealTimeMeasureText(getResources().getString(R.string.close_real_time_measure));
                scroll.setRealTimeMeasureNotClick(false);
            } else {
                mManager.realTimeAndOnceMeasure(34, 0);
                scroll.setRealTimeMeasureText(getResources().getString(R.string.real_time_measure));
                scroll.setRealTimeMeasureNotClick(true);
            }
            // Toggled only after the command has gone out, so the flag changes only while
            // connected.
            realTimeMeasure = !realTimeMeasure;
        }
    }

    /**
     * 单次测量
     */
    private void OnceMeasure() {
        if (!AppApplication.isConnected) {
            ToastUtils.showSingleToast(mContext,getResources().getString(R.string.please_link_band));
        } else {
            // Set before the timer starts. It blocks navigation until CLOSE_BP_MEASURE clears it.
            isOnceMeasuring = true;
            scroll.startMeasure();
            mManager.realTimeAndOnceMeasure(33, 1);
            // The single measurement ends when this delayed message fires after BP_MEASURE_TIME
            // milliseconds. A disconnect or onDestroy can end it earlier.
            mHandler.sendEmptyMessageDelayed(CLOSE_BP_MEASURE, AppApplication.BP_MEASURE_TIME);
        }
    }

    /**
     * Created with no looper argument while the activity is being constructed, so messages run on
     * the main thread and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLOSE_BP_MEASURE:
                    // Sends command 33 with 0, clears the flag, stops the scroll view's measuring
                    // display and re-enables the continuous button.
                    mManager.realTimeAndOnceMeasure(33, 0);
                    isOnceMeasuring = false;
                    scroll.stopMeasure();
                    scroll.setRealTimeMeasureNotClick(true);
                    break;
            }
        }
    };


    /**
     * True until the first build. Later loads only replace the adapter's list, and onDestroy sets
     * it back to true.
     */
    private boolean one_flag = true;

    private void buildScrollViewTest(ArrayList<BloodBen> bloodBens) {
        int hight_bloodPressure = 0;
        int low_bloodPressure = 0;
        // With no readings, placeholders are shown and bpm is emptied so sharing is refused. Both
        // gauge values stay 0.
        if (bloodBens == null || bloodBens.size() == 0) {
            scroll.setMeasureTime("--");
            scroll.setDataText("--/--");
            bpm = "";
            scroll.setNotAvailableDataIsShow(true);
        } else {
            scroll.setNotAvailableDataIsShow(false);
            // Index 0 is the newest reading because the query sorts by timeInMillis descending.
            BloodBen bloodBen = bloodBens.get(0);
            // The data is stored as "high/low". Integer.valueOf throws a NumberFormatException if
            // either part is not a number.
            String[] datas = bloodBen.getData().split("/");
            hight_bloodPressure = Integer.valueOf(datas[0]);
            low_bloodPressure = Integer.valueOf(datas[1]);
            scroll.setMeasureTime(bloodBen.getDate());
            bpm = hight_bloodPressure + "/" + low_bloodPressure;
            scroll.setDataText(hight_bloodPressure + "/" + low_bloodPressure);
        }
        // Scales so that 200 maps to 180. For example, high 120 gives 120*180/200 = 108.0 and low
        // 80 gives 72.0.
        bpView.setEndA(hight_bloodPressure * 180.0f / 200);
        bpView.setEndB(low_bloodPressure * 180.0f / 200);
        // The first call builds the scroll view with the list and the image. Later calls only hand
        // the new list to the adapter.
        if (one_flag) {
            one_flag = !one_flag;
            scroll.setBloodBens(bloodBens);
            scroll.setItemFirstImage(item_imageid);
            scroll.build();
            return;
        }
        scroll.getRecyAdapt().setBloodBens(bloodBens);
    }

    class GetBloodPressureDataTask extends AsyncTask<Void, Void, ArrayList<BloodBen>> {

        @Override
        protected ArrayList<BloodBen> doInBackground(Void... params) {
            // Selects records timed before now where both values are non-zero, newest first.
            List<DBModel> dbModels = DataSupport.where("timeInMillis < ? and bloodPressure_low != 0 and bloodPressure_high != 0", String.valueOf(System.currentTimeMillis())).order("timeInMillis desc").find(DBModel.class);
            ArrayList<BloodBen> bpModels = new ArrayList<>();
            BloodBen bpModel;
            for (DBModel dbModel : dbModels) {
                bpModel = new BloodBen();
                // The same "high/low" format is split again in buildScrollViewTest.
                bpModel.setData(dbModel.getBloodPressure_high() + "/" + dbModel.getBloodPressure_low());
                bpModel.setDate(DateUtils.getDayHourMinutes(mContext, dbModel.getTimeInMillis()));
                bpModel.setIsPrivate(dbModel.isOpenBPReference());
                bpModels.add(bpModel);
            }
            return bpModels;
        }

        @Override
        protected void onPostExecute(ArrayList<BloodBen> bpModels) {
            //加载到scrollview 底部布局里面
            buildScrollViewTest(bpModels);
            // Runs on the main thread after buildScrollViewTest has updated the views.
            super.onPostExecute(bpModels);
        }
    }


    @Override
    public void onEventMainThread(BaseEvent event) {
        // BP_CHANGE updates the headline and gauge from a live reading without touching the list.
        // DB_CHANGE reloads the list from storage.
        switch (event.getEventType()) {
            case BP_CHANGE:
                // Assumes a BP_CHANGE event always carries a BPModel.
                BPModel bpModel = (BPModel) event.getmObject();
                int bloodPressure_high = bpModel.getBloodPressure_high();
                int bloodPressure_low = bpModel.getBloodPressure_low();
                scroll.setMeasureTime(DateUtils.getDayHourMinutes(mContext, bpModel.getTimeInMillis()));
                bpm = bloodPressure_high + "/" + bloodPressure_low;
                scroll.setDataText(bloodPressure_high + "/" + bloodPressure_low);
                // Same 200-to-180 scaling as buildScrollViewTest.
                bpView.setEndA(bloodPressure_high * 180.0f / 200);
                bpView.setEndB(bloodPressure_low * 180.0f / 200);
                break;
            case DB_CHANGE:
                new GetBloodPressureDataTask().execute();
                break;
            case DEVICE_CONNECT_CHANGE:
                // On disconnect, continuous state is reset here and no stop command is sent. The
                // else branch handles a running single measurement.
                if (!AppApplication.isConnected && realTimeMeasure) {
                    realTimeMeasure = false;
                    scroll.setRealTimeMeasureNotClick(true);
                    scroll.setRealTimeMeasureText(getResources().getString(R.string.real_time_measure));
                } else if (!AppApplication.isConnected && isOnceMeasuring) {
                    // Drops the pending delayed stop and sends it at once, so the single
                    // measurement ends now.
                    mHandler.removeMessages(CLOSE_BP_MEASURE);
                    mHandler.sendEmptyMessage(CLOSE_BP_MEASURE);
                }
                break;
        }
    }


    public View.OnClickListener getOnClickListener() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While either measurement runs, the chart screen is not opened.
                if (isOnceMeasuring) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bp_measuring));
                } else if (realTimeMeasure) {
                    ToastUtils.showSingleToast(mContext, getString(R.string.bp_real_measuring));
                } else {
                    Intent intent = new Intent(BloodPressureActivity.this, HrBpOActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString(HrBpOActivity.YE, "BP");
                    // The ri, zhou and yue buttons map to fragment 0, 1 and 2.
                    switch (v.getId()) {
                        case R.id.ri: {
                            mBundle.putInt("fragment", 0);
                        }
                        break;
                        case R.id.zhou: {
                            mBundle.putInt("fragment", 1);
                        }
                        break;
                        case R.id.yue: {
                            mBundle.putInt("fragment", 2);
                        }
                        break;
                    }
                    // For any other view id, the bundle has no "fragment" key.
                    intent.putExtras(mBundle);

                    startActivity(intent);
                }

            }
        };
        return listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 runs the chosen measurement. Result 2 does the same and also turns off the
        // prompt. A flag of 1 means single, 2 means continuous, and 3 does nothing.
        if (resultCode == 1) {
            Log.i("aaa", "我知道了");
            // Assumes RemindActivity returns data whenever the result is 1 or 2.
            int flag = data.getIntExtra("flag", 0);
            Log.i("aaa", flag + "--");
            switch (flag) {
                case 1:
                    OnceMeasure();
                    break;
                case 2:
                    RealTimeMeasure();
                    break;
                case 3:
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
                case 3:
                    break;
            }
            // Once this is stored as false, both buttons skip RemindActivity, since the stored
            // value overrides either default.
            SPUtils.putBoolean(mContext, "remind", false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. While measuring it only shows a toast, and otherwise it
        // opens the screen chosen by type.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOnceMeasuring) {
                ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bp_measuring));
            } else if (realTimeMeasure) {
                ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bp_real_measuring));
            } else if (type == 1) {
                MeasureActivity.startMeasureActivity(this);
            } else {
                MainActivity.startMainActivity(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty means there is no reading to share. buildScrollViewTest and BP_CHANGE set it.
     */
    String bpm = "";

    @Override
    @OnClick({R.id.left_image, R.id.smart_bracelet_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                // Same rules as the back key in onKeyDown.
                if (isOnceMeasuring) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bp_measuring));
                } else if (realTimeMeasure) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bp_real_measuring));
                } else if (type == 1) {
                    MeasureActivity.startMeasureActivity(this);
                } else {
                    MainActivity.startMainActivity(this);
                }
                break;
            case R.id.smart_bracelet_share:
                // An empty bpm shows a toast instead of opening sharing.
                if (bpm.equals("")) {
                    Toast.makeText(this, "没有测量数据", Toast.LENGTH_SHORT).show();
                } else {
                    // For example, a bpm of "120/80" shares "血压是：120/80mmhg".
                    AppApplication.showShare(this, "血压是：" + bpm + "mmhg", mRootView);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭实时测量
        one_flag = true;
        // Sends the stop command if continuous measurement is still on.
        if (realTimeMeasure) {
            mManager.realTimeAndOnceMeasure(34, 0);
        }
        //关闭单次测量
        if (isOnceMeasuring) {
            // Ends a pending single measurement at once, which also sends the stop command through
            // mHandler.
            mHandler.removeMessages(CLOSE_BP_MEASURE);
            mHandler.sendEmptyMessage(CLOSE_BP_MEASURE);
        }
        // Matches the register in onCreate.
        EventBus.getDefault().unregister(this);

    }


}
