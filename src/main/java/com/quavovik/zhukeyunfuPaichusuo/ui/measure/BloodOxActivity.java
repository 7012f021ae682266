/*
 * Shows blood oxygen readings and drives measurements on a connected band. GetBloodOxygenDataTask
 * loads stored non-zero readings off the main thread, and buildScrollViewTest fills the
 * BOScrollView list, headline and BOView gauge. EventBus events reload on database changes, show
 * live readings, or reset state on disconnect. The scroll view's two buttons start a timed one-off
 * measurement or toggle real-time measurement through CommandManager, optionally after a
 * RemindActivity confirmation returned via onActivityResult. The isOnceMeasuring and
 * realTimeMeasure flags block leaving or opening history while set, and onDestroy stops whichever
 * is running.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.BloodBen;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.model.BOModel;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.ui.HrBpOActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.RemindActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.hr_bpo.BOScrollView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.hr_bpo.BOView;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 血氧的界面
 */

public class BloodOxActivity extends WeikeBaseActivity {
    private BOScrollView scroll;
    private BOView boView;
    private RelativeLayout topbar;
    private TextView title;
    private TextView[] textViews;
    private TextView ri, zhou, yue;

    private View mRootView;

    private static final String TAG = "BloodOxActivity";

    private View.OnClickListener listener;
    private int type; // 返回时的跳转目标，1 为测量界面，0 为主界面
    private CommandManager mManager;
    //是否是一次性检测
    private boolean isOnceMeasuring;
    //是否是实时测量
    private boolean realTimeMeasure;

    /**
     * Rows from the last GetBloodOxygenDataTask, written on its background thread.
     */
    private List<DBModel> dbModels;
    /**
     * Handler message that ends a one-off measurement, either after the timeout or at once on
     * disconnect or destroy.
     */
    private static final int CLOSE_BO_MEASURE = 1;

    /**
     * Starts the activity without a JUMP_TYPE extra, so type falls back to 0 and Back returns to
     * the main screen.
     */
    public static void startBloodOxActivity(Context context) {
        Intent targetIntent = new Intent(context, BloodOxActivity.class);
        context.startActivity(targetIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.heart_rate_bg));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_ox);
        mRootView = getWindow().getDecorView().getRootView();
        // Defaults to 0 when the extra is missing; 1 makes Back go to the measure screen.
        type = getIntent().getIntExtra(HrBpOActivity.JUMP_TYPE, 0);
        mManager = CommandManager.getInstance(mContext);
        // Registered before initView starts the data task, and unregistered in onDestroy, so no
        // events arrive after destruction.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        ri = (TextView) findViewById(R.id.ri);
        zhou = (TextView) findViewById(R.id.zhou);
        yue = (TextView) findViewById(R.id.yue);

        title = (TextView) findViewById(R.id.smart_bracelet_title);
        scroll = (BOScrollView) findViewById(R.id.scroll);
        // The gauge is looked up inside the scroll view rather than in the whole window.
        boView = (BOView) scroll.findViewById(R.id.image);

        topbar = (RelativeLayout) findViewById(R.id.topbar);
        topbar.setBackgroundColor(0xfff08e6e);
        title.setText(getText(R.string.blood_oxygen_title));

        // All three tabs share one listener, which tells them apart by view id.
        textViews = new TextView[]{
                ri, zhou, yue
        };
        listener = getOnClickListener();
        ri.setOnClickListener(listener);
        zhou.setOnClickListener(listener);
        yue.setOnClickListener(listener);
        initBOView();
    }

    /**
     * Drawable id handed to the scroll view as the first item's image when the list is first
     * built.
     */
    private int item_imageid = 0;
    private void initBOView() {
        item_imageid = R.drawable.blood_oxygen;
        scroll.setTextViewUnit("%");

        // Loads history asynchronously; buildScrollViewTest runs on the main thread when the task
        // finishes.
        new GetBloodOxygenDataTask().execute();
        scroll.setButtonClick(new BOScrollView.ButtonClick() {
            @Override
            public void FirstButton() {
                // While the remind preference is true (default true), RemindActivity is opened
                // with measure 1 and the measurement runs only from onActivityResult.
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
                // Same flow with measure 2, but when the preference is unset the default is true
                // only while real-time measurement is off.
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

    //实时测量
    private void RealTimeMeasure() {
        // Starting or stopping needs a connected band; otherwise only a toast is shown and the
        // flag stays unchanged.
        if (!AppApplication.isConnected) {
            ToastUtils.showSingleToast(mContext, getResources().getString(R.string.please_link_band));
            return;
        }
        // Sends 18 with 1 to turn on or 18 with 0 to turn off, swaps the button label and passes
        // false or true to setRealTimeMeasureNotClick.
        if (!realTimeMeasure) {
            mManager.realTimeAndOnceMeasure(18, 1);
            scroll.setRealTimeMeasureText(getResources().getString(R.string.close_real_time_measure));
            scroll.setRealTimeMeasureNotClick(false);
        } else {
            mManager.realTimeAndOnceMeasure(18, 0);
            scroll.setRealTimeMeasureText(getResources().getString(R.string.real_time_measure));
            scroll.setRealTimeMeasureNotClick(true);
        }
        // Flipped last, after the command and UI update, so the branch above reads the previous
        // state.
        realTimeMeasure = !realTimeMeasure;
    }

    //一次测量
    private void OnceMeasure() {
        if (!AppApplication.isConnected) {
            ToastUtils.showSingleToast(mContext, getResources().getString(R.string.please_link_band));
            return;
        }

        // Set before anything else so tabs and Back are blocked; the delayed CLOSE_BO_MEASURE
        // later sends 17 with 0 after BO_MEASURE_TIME.
        isOnceMeasuring = true;
        scroll.startMeasure();
        mManager.realTimeAndOnceMeasure(17, 1);
        mHandler.sendEmptyMessageDelayed(CLOSE_BO_MEASURE, AppApplication.BO_MEASURE_TIME);
    }

    /**
     * True until the list is built once; onDestroy sets it back.
     */
    private boolean one_flag = true;
    private void buildScrollViewTest(ArrayList<BloodBen> result) {
        // Null or empty results show placeholders, empty box so sharing is refused, and set the
        // gauge to 0.
        if (result == null || result.size() == 0) {
            scroll.setMeasureTime("--");
            scroll.setDataText("--");
            box = "";
            scroll.setNotAvailableDataIsShow(true);//当前是否没有数据
            Log.e(TAG, "11111111111111111111");
            boView.setEndA(0);
        } else {
            scroll.setNotAvailableDataIsShow(false);
            // Only the first entry, the newest given the task's descending order, drives the
            // headline and gauge.
            BloodBen bloodBen = result.get(0);
            int data = 0;
            // Clamps to 80..100 for the gauge only; the text still shows the raw value.
            if (Integer.valueOf(bloodBen.getData()) < 80) {
                data = 80;
            } else if (Integer.valueOf(bloodBen.getData()) > 100) {
                data = 100;
            } else {
                data = Integer.valueOf(bloodBen.getData());
            }
            box = bloodBen.getData();
            scroll.setMeasureTime(bloodBen.getDate());
            scroll.setDataText(bloodBen.getData() + "%");
            Log.e(TAG, "222222222222222222222");
            // Maps 80..100 onto 0..180, nine per point: 95 gives (95 - 80) * 180 / 20 = 135, and
            // 70 clamps to 80, giving 0.
            boView.setEndA((data - 80) * 180f / 20f);
        }
        // The first call configures and builds the list; later calls only hand new data to the
        // existing adapter.
        if (one_flag) {
            one_flag = false;
            scroll.setBloodBens(result);
            scroll.setItemFirstImage(item_imageid);
            scroll.build();
        } else {
            scroll.getRecyAdapt().setBloodBens(result);
        }
    }

    //处理事件
    @Override
    public void onEventMainThread(BaseEvent pEvent) {
        switch (pEvent.getEventType()) {
            // Any database change reloads the whole history in a new task.
            case DB_CHANGE:
                new GetBloodOxygenDataTask().execute();
                break;
            case BO_CHANGE:
                // A live reading updates headline, time, gauge and box but not the list, using the
                // same 80..100 clamp as buildScrollViewTest.
                BOModel boModel = (BOModel) pEvent.getmObject();
                int bloodOxygen = boModel.getBloodOxygen();
                box = bloodOxygen + "";
                scroll.setMeasureTime(DateUtils.getDayHourMinutes(mContext, boModel.getTimeInMillis()));
                scroll.setDataText(bloodOxygen + "%");
                boView.setEndA((Math.min(100, Math.max(80, bloodOxygen)) - 80) * 180f / 20f);
                Log.e(TAG, "33333333333333333333333333");
                break;
            //手环连接状态改变
            case DEVICE_CONNECT_CHANGE:
                // On disconnect, real-time mode is reset locally with no stop command, while a
                // one-off measurement is ended at once by replacing its pending timeout with an
                // immediate CLOSE_BO_MEASURE.
                if (!AppApplication.isConnected && realTimeMeasure) {
                    realTimeMeasure = false;
                    scroll.setRealTimeMeasureNotClick(true);
                    scroll.setRealTimeMeasureText(getResources().getString(R.string.real_time_measure));
                } else if (!AppApplication.isConnected && isOnceMeasuring) {
                    mHandler.removeMessages(CLOSE_BO_MEASURE);
                    mHandler.sendEmptyMessage(CLOSE_BO_MEASURE);
                }
                break;
        }
    }


    public View.OnClickListener getOnClickListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening day, week or month history is refused while either measurement is
                // running.
                if (isOnceMeasuring) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bo_measuring));
                    return;
                }
                if (realTimeMeasure) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bo_real_measuring));
                    return;
                }
                Intent intent = new Intent(BloodOxActivity.this, HrBpOActivity.class);
                Bundle mBundle = new Bundle();
                // HrBpOActivity receives YE set to BO and a fragment index: 0 for ri, 1 for zhou,
                // 2 for yue.
                mBundle.putString(HrBpOActivity.YE, "BO");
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
        };
        return listener;
    }

    /**
     * Its only message ends the one-off measurement, sending 17 with 0, and re-enables the
     * real-time button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLOSE_BO_MEASURE:
                    mManager.realTimeAndOnceMeasure(17, 0);
                    isOnceMeasuring = false;
                    scroll.stopMeasure();
                    scroll.setRealTimeMeasureNotClick(true);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //点击的确定
        if (resultCode == 1) {
            Log.i("aaa", "我知道了");
            // Flag 1 runs OnceMeasure and 2 runs RealTimeMeasure; any other value, including the
            // default 0, does nothing.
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
            //点击的不再提醒
        } else if (resultCode == 2) {
            Log.i("aaa", "不再提醒");
            // Same dispatch as result 1, after which remind is stored as false so later button
            // presses skip RemindActivity.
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
            SPUtils.putBoolean(mContext, "remind", false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: blocked with a toast while measuring, otherwise it opens
        // MeasureActivity for type 1 or MainActivity for type 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOnceMeasuring) {
                ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bo_measuring));
                return true;
            }
            if (realTimeMeasure) {
                ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bo_real_measuring));
                return true;
            }

            if (type == 1) {
                MeasureActivity.startMeasureActivity(this);
            } else if (type == 0) {
                MainActivity.startMainActivity(this);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    @OnClick({R.id.left_image, R.id.smart_bracelet_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_image:
                if (isOnceMeasuring) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bo_measuring));
                    return;
                }
                if (realTimeMeasure) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bo_real_measuring));
                    return;
                }
                // Unlike Back, every type other than 1 goes to MainActivity here.
                if (type == 1) {
                    MeasureActivity.startMeasureActivity(this);
                } else {
                    MainActivity.startMainActivity(this);
                }
                break;
            case R.id.smart_bracelet_share:
                // box holds the last shown value and is empty when nothing was loaded, which
                // blocks sharing.
                if (box.equals("")) {
                    Toast.makeText(this, "没有测量数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shares the text together with the root view captured in onCreate.
                AppApplication.showShare(this, "血氧：" + box + "%", mRootView);
                break;
        }
    }

    String box = "";
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the build flag, then stops real-time mode with 18 and 0, or ends a one-off
        // measurement at once through the handler.
        one_flag = true;
        if (realTimeMeasure) {
            mManager.realTimeAndOnceMeasure(18, 0);
        }

        if (isOnceMeasuring) {
            mHandler.removeMessages(CLOSE_BO_MEASURE);
            mHandler.sendEmptyMessage(CLOSE_BO_MEASURE);
        }
        EventBus.getDefault().unregister(this);
    }

    class GetBloodOxygenDataTask extends AsyncTask<Void, Void, ArrayList<BloodBen>> {
        @Override
        protected ArrayList<BloodBen> doInBackground(Void... params) {
            // Selects records before now with non-zero blood oxygen, newest first, so index 0 is
            // the latest reading.
            dbModels = DataSupport.where("timeInMillis < ? and bloodOxygen != 0", String.valueOf(System.currentTimeMillis()))
                    .order("timeInMillis desc").find(DBModel.class);
            ArrayList<BloodBen> boModels = new ArrayList<BloodBen>();
            // Each record becomes a BloodBen holding the value as text and a formatted day, hour
            // and minute time.
            for (DBModel dbModel : dbModels) {
                BloodBen boModel = new BloodBen();
                boModel.setData(dbModel.getBloodOxygen() + "");
                boModel.setDate(DateUtils.getDayHourMinutes(mContext, dbModel.getTimeInMillis()));
                boModels.add(boModel);
            }
            return boModels;
        }

        @Override
        protected void onPostExecute(ArrayList<BloodBen> result) {
            // Runs on the main thread, so updating the views here is allowed.
            buildScrollViewTest(result);
            super.onPostExecute(result);
        }
    }
}
