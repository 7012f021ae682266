/*
 * One-key measurement screen. It shows the latest stored heart rate, blood pressure, blood oxygen
 * and tired level from the local LitePal database. It starts a timed measurement on the connected
 * band through CommandManager and opens a detail screen for each metric. onCreate registers with
 * EventBus and loads data in mode 1. Tapping the measure button sends oneKeyMeasure(1), sets
 * FLAG_MEASURE and schedules CLOSE_ONE_KEY_MEASURE, whose handler sends oneKeyMeasure(0). A
 * ONE_KEY_MEASURE event reloads in mode 0, which also writes the success or failure text, and a
 * disconnect event ends the measurement early. While FLAG_MEASURE is true, back navigation and the
 * detail rows only show a toast.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.measure;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.ui.HrBpOActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.OneKeyView;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;
import com.het.comres.widget.CommonTopBar;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * function:一键测试界面
 */
public class MeasureActivity extends WeikeBaseActivity {
    /**
     * Tag for the Log.e calls in GetDBModelTask.
     */
    private static final String TAG = "MeasureActivity";
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to the activity being
     * destroyed, so destroying an older instance does not clear a newer one.
     */
    public static MeasureActivity instance = null;
    /**
     * Starts this screen with a plain intent that carries no extras.
     */
    public static void startMeasureActivity(Context mContext) {
        Intent targetIntent = new  Intent(mContext, MeasureActivity.class);
        mContext.startActivity(targetIntent);
    }


    /**
     * These view fields are filled by MeasureActivity$$ViewInjector.inject and set back to null by
     * its reset.
     */
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @InjectView(R.id.tv_one_key_measure)
    TextView tv_one_key_measure;
    @InjectView(R.id.one_key_view)
    OneKeyView one_key_view;
    @InjectView(R.id.tv_measure_time)
    TextView tv_measure_time;
    @InjectView(R.id.tv_heart_rate)
    TextView tv_heart_rate;
    @InjectView(R.id.tv_blood_pressure)
    TextView tv_blood_pressure;
    @InjectView(R.id.tv_blood_oxygen)
    TextView tv_blood_oxygen;
    @InjectView(R.id.tv_tired)
    TextView tv_tired;
    /**
     * Holds only the task started by initDatas, so onDestroy can cancel that one. Tasks started
     * from events are not stored.
     */
    private GetDBModelTask mGetDBModelTask;


    /**
     * Obtained in onCreate. It sends oneKeyMeasure(1) to start a measurement and oneKeyMeasure(0)
     * to stop it.
     */
    private CommandManager mManager;
    /**
     * The root layout view, passed to AppApplication.showShare as the view to share.
     */
    private View root;

    /**
     * True from the start of a one-key measurement until the CLOSE_ONE_KEY_MEASURE message is
     * handled.
     */
    private boolean FLAG_MEASURE;
    /**
     * 关闭一键测量
     */
    private static final int CLOSE_ONE_KEY_MEASURE = 2;
    /**
     * Created during field initialization, so it is bound to the looper of the thread that
     * constructs the activity. It carries the measurement timeout and the delayed button-text
     * reset, and onDestroy clears both.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Keeps the activity only through a weak reference and drops messages once it is gone.
     * Otherwise, as an inner class, it works directly on the enclosing activity's fields.
     */
    class MyHandler extends Handler {
        private WeakReference<MeasureActivity> weakReference;

        public MyHandler(MeasureActivity handlerMemoryActivity) {
            weakReference = new WeakReference<MeasureActivity>(handlerMemoryActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MeasureActivity handlerMeasureActivity = weakReference.get();
            if (handlerMeasureActivity == null) return;
            switch (msg.what) {
                case CLOSE_ONE_KEY_MEASURE:
                    // Stops the band measurement, the spinner and the busy state, and re-enables
                    // the button. The button text is left alone: the database reload or the
                    // disconnect path sets it.
                    mManager.oneKeyMeasure(0);
                    one_key_view.stopRotate();
                    tv_one_key_measure.setEnabled(true);
                    FLAG_MEASURE = false;
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before findViewById and initTitleBar. The data load is started
        // last, in mode 1.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure);
        EventBus.getDefault().register(this);
        mManager = CommandManager.getInstance(this);
        root = findViewById(R.id.root);
        initTitleBar();
        instance = this;
        initDatas();
    }

    @Override
    protected void onResume() {
        // If the button still shows the success or failure text when the screen returns, it is
        // switched back to the normal label after 300 ms. This keeps the result visible for that
        // short time.
        super.onResume();
        //延时恢复成ButtonText,保证其可见性
        if (getResources().getString(R.string.measure_succeed).equals(tv_one_key_measure.getText()) ||
                getResources().getString(R.string.measure_fail).equals(tv_one_key_measure.getText())) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_one_key_measure.setText(getText(R.string.one_key_measure));
                }
            }, 300);
        }
    }

    /**
     * 初始化标题栏的选项、Text
     */
    @Override
    public void initTitleBar() {
        // The share icon's listener is this activity, so its clicks reach onClick under
        // right_img_two.
        mCommonTopBar.setTitle(R.string.measure);
        mCommonTopBar.setUpImgOption(R.drawable.share_pressed, this, R.drawable.share_normal, this);
    }

    private void initDatas() {
        // Mode 1 shows the newest complete record and does not change the measure button's text.
        mGetDBModelTask = new GetDBModelTask();
        mGetDBModelTask.execute(1);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_one_key_measure, R.id.rl_heart_rate, R.id.rl_blood_pressure,
            R.id.rl_blood_oxygen, R.id.rl_tired, R.id.right_img_two})
    public void onClick(View v) {
        // All bound clicks come here and are dispatched on the view id.
        switch (v.getId()) {
            case R.id.iv_back:
                // While a measurement runs, the back arrow only shows a toast and does not
                // navigate.
                if (FLAG_MEASURE) {
                    ToastUtils.showSingleToast(this, getResources().getString(R.string.one_key_measuring));
                } else {
                    MainActivity.startMainActivity(mContext);
                }
                break;
            //一键测试
            case R.id.tv_one_key_measure:
                //判断是否已经连接 已连接向设备发送一键测量命令，否则提示连接设备
                if (!AppApplication.isConnected) {
                    Toast.makeText(mContext, getResources().getString(R.string.please_link_band), Toast.LENGTH_SHORT).show();
                    return;
                }
                mManager.oneKeyMeasure(1);
                // Disabling the button blocks a second tap from sending another start command
                // while one measurement is running.
                tv_one_key_measure.setEnabled(false);
                one_key_view.startRotate();
                tv_one_key_measure.setText(getText(R.string.measuring));
                FLAG_MEASURE = true;
                //发送延迟 时间一到关闭测量
                mHandler.sendEmptyMessageDelayed(CLOSE_ONE_KEY_MEASURE, AppApplication.ONCE_KEY_MEASURE_TIME);
                break;
            // All four detail rows share one pattern: blocked while measuring, otherwise they open
            // the detail activity with JUMP_TYPE set to 1.
            case R.id.rl_heart_rate:
                if (FLAG_MEASURE) {
                    ToastUtils.showSingleToast(this, getResources().getString(R.string.one_key_measuring));
                    return;
                }
                Intent targetIntentHR = new Intent(mContext, HeartRateActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt(HrBpOActivity.JUMP_TYPE, 1);
                targetIntentHR.putExtras(mBundle);
                mContext.startActivity(targetIntentHR);
                break;
            case R.id.rl_blood_pressure:
                if (FLAG_MEASURE) {
                    ToastUtils.showSingleToast(this, getResources().getString(R.string.one_key_measuring));
                    return;
                }
                Intent targetIntentBP = new Intent(mContext, BloodPressureActivity.class);
                Bundle mBundleBP = new Bundle();
                mBundleBP.putInt(HrBpOActivity.JUMP_TYPE, 1);
                targetIntentBP.putExtras(mBundleBP);
                mContext.startActivity(targetIntentBP);
                break;
            case R.id.rl_blood_oxygen:
                if (FLAG_MEASURE) {
                    ToastUtils.showSingleToast(this, getResources().getString(R.string.one_key_measuring));
                    return;
                }
                Intent targetIntentBO = new Intent(mContext, BloodOxActivity.class);
                Bundle mBundleBO = new Bundle();
                mBundleBO.putInt(HrBpOActivity.JUMP_TYPE, 1);
                targetIntentBO.putExtras(mBundleBO);
                mContext.startActivity(targetIntentBO);
                break;
            case R.id.rl_tired:
                if (FLAG_MEASURE) {
                    ToastUtils.showSingleToast(this, getResources().getString(R.string.one_key_measuring));
                    return;
                }
                Intent targetIntentTired = new Intent(mContext, TireActivity.class);
                Bundle mBundleT = new Bundle();
                mBundleT.putInt(HrBpOActivity.JUMP_TYPE, 1);
                targetIntentTired.putExtras(mBundleT);
                mContext.startActivity(targetIntentTired);
                break;
            //标题栏分享图标
            case R.id.right_img_two:
                // Shares the root view with the title string given here.
                AppApplication.showShare(this, "一键测量", root);
                break;
        }
    }


    /**
     * EventBus通知UI主线程数据更新
     *
     * @param event 事件
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        // Called by EventBus on the main thread because the activity registered in onCreate.
        switch (event.getEventType()) {
            case ONE_KEY_MEASURE:
                // Mode 0 reloads the newest record and sets the success or failure text. This task
                // is not stored, so onDestroy does not cancel it.
                new GetDBModelTask().execute(0);
                break;
            case DEVICE_CONNECT_CHANGE:
                // Acts only when a disconnect happens during a measurement. The pending timeout is
                // removed and the close message is sent at once, so the stop steps run a single
                // time. The failure text set right after is not overwritten by the handler.
                if (!AppApplication.isConnected && FLAG_MEASURE) {
                    mHandler.removeMessages(CLOSE_ONE_KEY_MEASURE);
                    mHandler.sendEmptyMessage(CLOSE_ONE_KEY_MEASURE);
                    tv_one_key_measure.setText(getResources().getString(R.string.measure_fail));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timeout and any delayed text reset before the activity goes away.
        mHandler.removeCallbacksAndMessages(null);
        mGetDBModelTask.cancel(true);
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the base class; this screen adds no result handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. While measuring it only shows a toast; otherwise it
        // starts MainActivity instead of simply finishing. Other keys go to the base class.
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (FLAG_MEASURE) {
                    ToastUtils.showSingleToast(this, getResources().getString(R.string.one_key_measuring));
                } else {
                    MainActivity.startMainActivity(this);
                }
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * 异步数据库拿数据
     */
    class GetDBModelTask extends AsyncTask<Integer, Void, Integer> {
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * result visible on the main thread.
         */
        List<DBModel> dbModels;

        @Override
        protected Integer doInBackground(Integer... params) {
            // Keeps only rows timestamped before now and sorts them newest first, so index 0 is
            // the latest record.
            dbModels = DataSupport.where("timeInMillis < ?", String.valueOf(System.currentTimeMillis()))
                    .order("timeInMillis desc")
                    .find(DBModel.class);
            return params[0];
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Skips all UI updates once the injected view fields have been reset to null.
            if (tv_heart_rate != null) {
                switch (result) {
                    case 0:
                        // Mode 0 uses the newest row only, whether or not it is complete.
                        if (dbModels != null && dbModels.size() > 0) {
                            DBModel dbModel = dbModels.get(0);
                            if (dbModel == null) {
                                tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + "--bpm");
                                tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + "--/--mmhg");
                                tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + "--%");
                                tv_tired.setText(getText(R.string.tired) + "--");
                                tv_measure_time.setText("--");
                                tv_tired.setText(getResources().getString(R.string.tired) + "--");
                                tv_one_key_measure.setText(getText(R.string.measure_fail));
                                return;
                            }
                            // A metric stored as 0 is shown as "--". Blood pressure needs both the
                            // high and low values to be nonzero.
                            if (dbModel.getHeartRate() == 0) {
                                tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + "--bpm");
                            } else {
                                tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + dbModel.getHeartRate() + "bpm");
                            }
                            if (dbModel.getBloodPressure_high() == 0 || dbModel.getBloodPressure_low() == 0) {
                                tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + "--/--mmhg");
                            } else {
                                tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + dbModel.getBloodPressure_high() + "/" + dbModel.getBloodPressure_low() + "mmhg");
                            }
                            if (dbModel.getBloodOxygen() == 0) {
                                tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + "--%");
                            } else {
                                tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + dbModel.getBloodOxygen() + "%");
                            }
                            tv_measure_time.setText(DateUtils.getDayHourMinutes(getApplicationContext(), dbModel.getTimeInMillis()));
                            // The result is failure only when all four metrics are 0. For example,
                            // heart rate 72, pressure 120/0 and oxygen 98 shows "--/--mmhg" for
                            // pressure but still reports success.
                            if (dbModel.getHeartRate() == 0 && dbModel.getBloodPressure_high() == 0 && dbModel.getBloodPressure_low() == 0 && dbModel.getBloodOxygen() == 0) {
                                tv_tired.setText(getResources().getString(R.string.tired) + "--");
                                tv_one_key_measure.setText(getText(R.string.measure_fail));
                            } else {
                                // Values 1, 2 and 3 map to none, mild and middle tiredness. Any
                                // other value, for example 0 or 4, shows heavy tiredness.
                                int tiredType = dbModel.getTiredType();
                                if (tiredType == 1) {
                                    tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.no_tired));
                                } else if (tiredType == 2) {
                                    tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.mild_tired));
                                } else if (tiredType == 3) {
                                    tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.middle_tired));
                                } else {
                                    tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.heavy_tired));
                                }
                                tv_one_key_measure.setText(getText(R.string.measure_succeed));
                            }
                            return;
                        }
                        // Reached when the list is null or empty: every field shows a placeholder
                        // and the button reports failure.
                        tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + "--bpm");
                        tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + "--/--mmhg");
                        tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + "--%");
                        tv_tired.setText(getResources().getString(R.string.tired) + "--");
                        tv_measure_time.setText("--");
                        tv_one_key_measure.setText(getText(R.string.measure_fail));
                        break;
                    case 1:
                        if (dbModels != null && dbModels.size() > 0) {
                            DBModel dbModel = dbModels.get(0);
                            // 取最近一条心率、血氧、血压都有值的记录
                            for (int i = 0, size = dbModels.size(); i < size; i++) {
                                DBModel dbModel1 = dbModels.get(i);
                                Log.e(TAG, dbModel1.toString());
                                if (dbModel1.getHeartRate() != 0 && dbModel1.getBloodOxygen() != 0 && dbModel1.getBloodPressure_high() != 0) {
                                    Log.e(TAG, "999999999999");
                                    dbModel = dbModel1;
                                    i = size;
                                }
                            }
                            // With no match, dbModel is still row 0, which fails this same test
                            // and becomes null. For example, if every row has heart rate 0, the
                            // placeholders are shown.
                            if (dbModel.getHeartRate() == 0 || dbModel.getBloodOxygen() == 0 || dbModel.getBloodPressure_high() == 0) {
                                dbModel = null;
                            }
                            if (dbModel == null) {
                                tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + "--bpm");
                                tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + "--/--mmhg");
                                tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + "--%");
                                tv_tired.setText(getText(R.string.tired) + "--");
                                tv_measure_time.setText("--");
                                tv_tired.setText(getResources().getString(R.string.tired) + "--");
                                return;
                            }
                            // Past the check above, heart rate, oxygen and high pressure are
                            // nonzero, so among these only a zero low pressure can produce a
                            // placeholder.
                            if (dbModel.getHeartRate() == 0) {
                                tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + "--bpm");
                            } else {
                                tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + dbModel.getHeartRate() + "bpm");
                            }
                            if (dbModel.getBloodPressure_high() == 0 || dbModel.getBloodPressure_low() == 0) {
                                tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + "--/--mmhg");
                            } else {
                                tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + dbModel.getBloodPressure_high() + "/" + dbModel.getBloodPressure_low() + "mmhg");
                            }
                            if (dbModel.getBloodOxygen() == 0) {
                                tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + "--%");
                            } else {
                                tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + dbModel.getBloodOxygen() + "%");
                            }
                            // Unlike mode 0, a tired type of 0 shows "--" here instead of heavy
                            // tiredness.
                            if (dbModel.getTiredType() == 0) {
                                tv_tired.setText(getResources().getString(R.string.tired) + "--");
                            } else {
                                int tiredType = dbModel.getTiredType();
                                if (tiredType == 1) {
                                    tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.no_tired));
                                } else if (tiredType == 2) {
                                    tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.mild_tired));
                                } else if (tiredType == 3) {
                                    tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.middle_tired));
                                } else {
                                    tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.heavy_tired));
                                }
                            }
                            if (dbModel.getHeartRate() == 0 && dbModel.getBloodPressure_high() == 0 && dbModel.getBloodPressure_low() == 0 && dbModel.getBloodOxygen() == 0 && dbModel.getTiredType() == 0) {
                                tv_measure_time.setText("--");
                                return;
                            }
                            // Shows the chosen record's own timestamp, which may be older than the
                            // newest row.
                            tv_measure_time.setText(DateUtils.getDayHourMinutes(getApplicationContext(), dbModel.getTimeInMillis()));
                            return;
                        }
                        // In mode 1 an empty result leaves the button text unchanged, unlike mode
                        // 0.
                        tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + "--bpm");
                        tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + "--/--mmhg");
                        tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + "--%");
                        tv_tired.setText(getResources().getString(R.string.tired) + "--");
                        tv_measure_time.setText("--");
                        break;
                }
            }
        }

    }
}
