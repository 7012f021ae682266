/*
 * Shows a running workout's elapsed time, distance, speed and a five-dot GPS signal gauge, and
 * lets the user pause by holding a button, then continue or finish. A background thread ticks once
 * a second through the handler, which recomputes elapsed time from startTime and broadcasts
 * RUN_TIMING. Holding tv_pause starts UpdateProgressThread, which fills the semicircle in steps of
 * 2. Reaching 100 stops timing, posts PAUSE_OR_CONTINUE and reveals the continue and complete
 * buttons. Distance and satellite figures come in as EventBus events and are read from the host
 * activity's fields; the "map_select" preference decides whether the host is treated as
 * GoogleMapActivity or MapActivity.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseFragment;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.ui.run.GoogleMapActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.run.MapActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.SemicircleView;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ScreenUtils;

import de.greenrobot.event.EventBus;

public class RecordFragment extends BaseFragment implements View.OnTouchListener {
    @InjectView(R.id.ll_point)
    LinearLayout ll_point;
    private static final int UPDATE_TIMING = 1;
    private static final int UPDATE_PROGRESS = 2;
    private UpdateProgressThread updateProgressThread;
    private static final int IS_SHOW_BTN = 3;
    @InjectView(R.id.tv_distance)
    TextView tv_distance;
    @InjectView(R.id.tv_time)
    TextView tv_time;
    @InjectView(R.id.tv_speed)
    TextView tv_speed;
    /**
     * Elapsed milliseconds, written by the handler on every tick and read by updateUI to compute
     * speed; being static, it is shared by all instances.
     */
    public static long endTime;
    @InjectView(R.id.rl_pause)
    RelativeLayout rl_pause;
    @InjectView(R.id.tv_pause)
    TextView tv_pause;
    @InjectView(R.id.scv_pause_btn_pregress)
    SemicircleView scv_pause_btn_pregress;
    @InjectView(R.id.tv_map_display)
    TextView tv_map_display;
    @InjectView(R.id.tv_complete)
    TextView tv_complete;
    @InjectView(R.id.tv_continue)
    TextView tv_continue;
    @InjectView(R.id.tv_unit)
    TextView tv_unit;
    @InjectView(R.id.tv_record_gps)
    TextView tv_record_gps;
    /**
     * Elapsed time formatted as "HH:MM:SS"; the pause path parses it back into milliseconds.
     */
    public String time;
    private float distance;
    /**
     * Elapsed milliseconds at the last pause, passed to startTiming on continue so the clock
     * resumes rather than restarting. It holds whole seconds only, since it is rebuilt from the
     * time string.
     */
    private long lastEndTime;
    private GoogleMapActivity googleMapActivity;
    private MapActivity mapActivity;
    private float snrsum;
    private int gpsCount;
    private int averageSnr;
    /**
     * Number of dots initPoint creates; setPointShow counts the layout's children instead of
     * reading this.
     */
    private int pointCount = 5;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        ButterKnife.inject(this, view);
        EventBus.getDefault().register(this);
        // A value of 1 means the host is cast to GoogleMapActivity, which also sets the number
        // font on tv_record_gps and tv_unit. Any other value casts to MapActivity, so the
        // preference must match the actual host or the cast throws.
        if (SPUtils.getInt(getActivity(),"map_select")==1) {
            googleMapActivity = (GoogleMapActivity) getActivity();
            Typeface tf = Typeface.createFromAsset(googleMapActivity.getAssets(), "fonts/number.ttf");
            tv_distance.setTypeface(tf);
            tv_time.setTypeface(tf);
            tv_speed.setTypeface(tf);
            tv_record_gps.setTypeface(tf);
            tv_unit.setTypeface(tf);
        }else {
            mapActivity = (MapActivity) getActivity();
            Typeface tf = Typeface.createFromAsset(mapActivity.getAssets(), "fonts/number.ttf");
            tv_distance.setTypeface(tf);
            tv_time.setTypeface(tf);
            tv_speed.setTypeface(tf);
        }
        mManager = CommandManager.getInstance(mContext);
        initPoint();
        tv_pause.setOnTouchListener(this);
        //开始计时
        startTiming(0l);
    }

    /**
     * Adds pointCount dots of 15x15 pixels with a 10-pixel left margin, each tagged with its index
     * and starting in the no-signal image.
     */
    private void initPoint() {
        for(int i=0;i<pointCount;i++){
            ImageView point = new ImageView(mContext);
            point.setTag(i);
            point.setImageResource(R.drawable.gps_unsignal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15,15);
            params.leftMargin = 10;
            point.setLayoutParams(params);
            ll_point.addView(point);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing flag lets TimingTask's loop end after its current sleep. Removing all handler
        // messages drops queued ticks and progress updates, so they no longer reach the detached
        // views.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        if (updateProgressThread != null) {
            updateProgressThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        // 结束计时线程
        flag = false;
    }
    private boolean flag;
    private Thread timingThread;
    private long startTime;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Messages from the timing and progress threads therefore touch views on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case UPDATE_TIMING:
                    // Because startTiming shifts startTime back by the earlier elapsed time, this
                    // subtraction resumes the count. For example, pausing at 65000 ms makes
                    // startTime now minus 65000, so a tick one second later gives about 66000.
                    endTime = System.currentTimeMillis() - startTime;
                    time = toTime(endTime);
                    if (tv_time!=null) {
                        tv_time.setText(time);
                    }
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.RUN_TIMING));
                    break;
                case UPDATE_PROGRESS:
                    int countProgress = msg.arg1;
                    scv_pause_btn_pregress.setPercent(countProgress);
                    if(countProgress == 100){
                        //暂停计时，记录总耗时
                        stopTiming();
                        //发送暂停事件
                        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.PAUSE_OR_CONTINUE));
                        String[] split = time.split(":");
                        // Converts the displayed time back to milliseconds. For example,
                        // "01:02:03" gives 3600000 + 120000 + 3000 = 3723000.
                        lastEndTime = Long.valueOf(split[0])*60*60*1000+Long.valueOf(split[1])*60*1000+Long.valueOf(split[2])*1000;
                        // The 200 ms delay lets the pause event go out before the continue and
                        // complete buttons slide in.
                        handler.sendEmptyMessageDelayed(IS_SHOW_BTN,200);
                    }
                    break;
                case IS_SHOW_BTN:
                    contorlBtnIsShow(true);
                    break;
            }
        }
    };
    /**
     * Each pass sleeps one second, then posts a tick, so the first update arrives a second after
     * start. An interrupt during the sleep ends the loop, which is how startTiming retires an
     * older thread.
     */
    private Runnable TimingTask = new Runnable() {
        @Override
        public void run() {
            while (flag) {
                try {
                    Thread.sleep(1000);
                    handler.sendEmptyMessage(UPDATE_TIMING);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    };
    private CommandManager mManager;
    private Context mContext;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for every action so the view keeps receiving the gesture through ACTION_UP.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                Log.d("onTouch", "ACTION_DOWN");
                // Every press starts a fresh progress thread from 2 percent.
                updateProgressThread = new UpdateProgressThread();
                updateProgressThread.start();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int percent = scv_pause_btn_pregress.getPercent();
                Log.d("onTouch", "ACTION_UP "+percent);
                if (!updateProgressThread.isInterrupted()) {
                    updateProgressThread.interrupt();
                }
                // Releasing before the gauge is full cancels queued progress messages and empties
                // the gauge. At 100 the pause path in the handler has already run.
                if (percent!=100) {
                    handler.removeMessages(UPDATE_PROGRESS);
                    scv_pause_btn_pregress.setPercent(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("onTouch", "ACTION_MOVE");
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Reached only through the listeners set up in RecordFragment$$ViewInjector, one per listed
     * id.
     */
    @Override
    @OnClick({R.id.tv_complete, R.id.tv_continue, R.id.tv_map_display})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_complete:
                //暂停计时
                AppApplication.isPauseTiming = true;
                //关闭当前界面
                getFragmentManager().beginTransaction().hide(RecordFragment.this).commit();
                //通知Mapactivity，运动结束
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.RUN_RECORD));
                if (SPUtils.getInt(getActivity(),"map_select")==1) {
                    googleMapActivity.isShowBtn();
                    googleMapActivity.complete();
                }else {
                    mapActivity.isShowBtn();
                    mapActivity.complete();
                }
                //将当前界面数据进行清空
                reSetRecord();
                //将所有时间清零
                lastEndTime = 0l;
                time = "00:00:00";
                break;
            case R.id.tv_continue:
                //从上一次记录的时间继续计时
                startTiming(lastEndTime);
                //发送继续事件
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.PAUSE_OR_CONTINUE));
                contorlBtnIsShow(false);
                break;
            case R.id.tv_map_display:
                //通知mapactivity
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.RUN_RECORD));
                //隐藏当前fragment
                getFragmentManager().beginTransaction().hide(RecordFragment.this).commit();
                // mContext is the same activity assigned in onViewCreated, so this reads the same
                // preference as the other branches.
                if (SPUtils.getInt(mContext,"map_select")==1) {
                    googleMapActivity.isShowBtn();
                }else {
                    mapActivity.isShowBtn();
                }
                break;
        }
    }

    private void reSetRecord() {
        tv_distance.setText("0.00");
        tv_time.setText("00:00:00");
        tv_speed.setText("0.00");
    }

    /**
     * Each call interrupts the previous TimingTask thread and starts a new one.
     */
    private void startTiming(long lastTime) {
        // Setting startTime to now minus lastTime makes the handler's subtraction report lastTime
        // plus the time since this call.
        startTime = System.currentTimeMillis();
        startTime -= lastTime;
        flag = true;
        AppApplication.isPauseTiming = false;
        // Interrupting the old thread makes it leave its loop. Without this, two loops would both
        // post ticks once flag is true again.
        if (timingThread != null) {
            timingThread.interrupt();
        }
        timingThread = new Thread(TimingTask);
        timingThread.start();
    }

    /**
     * Only clears the flag, so the timing thread stops after its current one-second sleep.
     * isPauseTiming is set so other code can see the pause.
     */
    private void stopTiming() {
        flag = false;
        AppApplication.isPauseTiming = true;
    }
    /**
     * For example, 3723000 ms gives 3723 seconds, 62 minutes and 1 hour; after the modulo steps
     * this becomes "01:02:03". Hours are not wrapped.
     */
    private String toTime(long start) {
        long second = start / 1000;
        long minute = second / 60;
        long hour = minute / 60;
        minute = minute % 60;
        second = second % 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 控制继续/完成按钮显示
     * @param flag
     */
    private void contorlBtnIsShow(boolean flag) {
        // Showing hides the pause controls and resets the gauge. It slides complete 80dp left and
        // continue 80dp right over 200 ms, then pulses the stats between full and 0.3 alpha every
        // second until cleared.
        if (flag){
            tv_pause.setVisibility(View.GONE);
            tv_map_display.setVisibility(View.GONE);
            scv_pause_btn_pregress.setVisibility(View.GONE);
            scv_pause_btn_pregress.setPercent(0);
            tv_complete.setVisibility(View.VISIBLE);
            tv_continue.setVisibility(View.VISIBLE);
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(tv_complete, "translationX", 0f, ScreenUtils.dip2px(mContext,-80f));
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(tv_continue, "translationX", 0f, ScreenUtils.dip2px(mContext,80f));
            anim1.setDuration(200);
            anim2.setDuration(200);
            anim1.start();
            anim2.start();
            anim2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    AlphaAnimation aa = new AlphaAnimation(1.0f, 0.3f);
                    aa.setDuration(1000);
                    aa.setRepeatCount(-1);
                    aa.setRepeatMode(AlphaAnimation.REVERSE);
                    tv_distance.startAnimation(aa);
                    tv_unit.startAnimation(aa);
                    tv_time.startAnimation(aa);
                    tv_speed.startAnimation(aa);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }else{
            // Hiding slides both buttons in from 150 pixels to 0. Only when the animation ends are
            // the pause controls restored and the stats pulse stopped, so the swap happens after
            // the motion.
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(tv_complete, "translationX", -150f, 0f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(tv_continue, "translationX", 150f, 0f);
            anim1.setDuration(200l);
            anim1.setRepeatMode(2);
            anim2.setDuration(200);
            anim1.start();
            anim2.start();
            anim2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    tv_complete.setVisibility(View.GONE);
                    tv_continue.setVisibility(View.GONE);
                    tv_pause.setVisibility(View.VISIBLE);
                    tv_map_display.setVisibility(View.VISIBLE);
                    scv_pause_btn_pregress.setVisibility(View.VISIBLE);
                    tv_distance.clearAnimation();
                    tv_unit.clearAnimation();
                    tv_time.clearAnimation();
                    tv_speed.clearAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }

    private void updateUI() {
        // Displays distance divided by 1000. If distance is in metres and endTime in milliseconds,
        // the speed formula gives km/h; for example, 5000 m over 1800000 ms gives 10.00. The zero
        // check avoids dividing by zero on the first update.
        tv_distance.setText(String.format("%.2f", (distance/1000)));
        if (endTime==0){
            tv_speed.setText("0.00");
        }else {
            tv_speed.setText(String.format("%.2f", ((distance * 3600)/endTime)));
        }
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, so the views here can
     * be updated directly.
     */
    public void onEventMainThread(BaseEvent event){

        switch (event.getEventType()) {
            case UPDATE_DISTANCE:
                if (SPUtils.getInt(getActivity(),"map_select")==1) {
                    distance = GoogleMapActivity.distance_google;
                }else{
                    distance = MapActivity.distance_gaode;
                }
                updateUI();
                break;
            case GPS_COUNT:
                if (SPUtils.getInt(getActivity(),"map_select")==1) {
                    snrsum = GoogleMapActivity.snrsum;
                    gpsCount = GoogleMapActivity.gpsCount;
                }else {
                    snrsum = mapActivity.snrsum;
                    gpsCount = mapActivity.gpsCount;
                }
                // The cast applies to snrsum before the integer division. For example, 90.7 over 4
                // satellites gives 90 / 4 = 22, which shows four dots. When gpsCount is 0 the
                // previous average is kept.
                if (gpsCount!=0){
                    averageSnr = (int) snrsum / gpsCount;
                }
                // Too few satellites or a weak signal shows zero dots, and the chain below is
                // skipped.
                if (gpsCount<3 || averageSnr<5){
                    setPointShow(0);
                }
                else if (averageSnr>=30){
                    setPointShow(5);
                }else if (averageSnr>=20){

                    setPointShow(4);
                }else if (averageSnr>=15){
                    setPointShow(3);
                }else if (averageSnr>=10){

                    setPointShow(2);
                }else if (averageSnr>=5){

                    setPointShow(1);
                }
                break;
            case DEVICE_CONNECT_CHANGE:
                // Measurement is requested only when the connection change leaves the device
                // connected.
                if (AppApplication.isConnected) {
                    mManager.realTimeAndOnceMeasure(10, 1);
                }
                break;
        }
    }

    /**
     * Lights the first count dots and dims the rest; a count above the number of dots lights them
     * all.
     */
    private void setPointShow(int count) {
        int pointCount = ll_point.getChildCount();

        for(int i=0;i<pointCount;i++){
            ImageView point = ((ImageView) ll_point.getChildAt(i));
            if (i<count) {
                point.setImageResource(R.drawable.gps_signal);
            }else{
                point.setImageResource(R.drawable.gps_unsignal);
            }
        }
    }

    /**
     * Posts progress 2, 4, … 100 with a 15 ms sleep before each, which is 50 messages or about 750
     * ms of holding. An interrupt, whether during the sleep or pending when the next one begins,
     * ends the loop.
     */
    class UpdateProgressThread extends Thread{
        @Override
        public void run() {
            int currentProgress = 2;
            while (currentProgress<=100) {
                try {
                    sleep(15);
                    Message message = handler.obtainMessage();
                    message.what = UPDATE_PROGRESS;
                    message.arg1 = currentProgress;
                    handler.sendMessage(message);
                    currentProgress +=2;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }

        }
    }
}
