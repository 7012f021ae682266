/*
 * Runs a 3-2-1 countdown and then opens the map screen for the run. init loads both animation sets
 * and posts message 2, which schedules message 0 one second later. Each message 0 animates and
 * shows the next number, then schedules either another 0 or, once 1 is shown, message 1. Message 1
 * shows GO!, opens the map activity chosen by the stored map_select value and finishes this
 * activity. onDestroy drops any pending 0 and 1 messages.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.het.comres.widget.CommonTopBar;

/**
 * 运动开始倒计时
 */
public class RunStartActivity extends WeikeBaseActivity {

    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @InjectView(R.id.tv_countdown)
    TextView tv_countdown;
    private AnimationSet animationSet;
    private AnimationSet animationSet2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(0xFFF39801);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_start);
        ButterKnife.inject(this);
        init();
        setNumber();
    }

    private void setNumber() {
        //设置字体
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        // The countdown digits use the number font from the app's assets; this runs after inject,
        // so tv_countdown is already bound.
        tv_countdown.setTypeface(tf);
    }


    /**
     * 初始化
     */
    private void init() {
        initTitleBar();
        animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.number);//加载一个动画组
        animationSet2 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.number2);//加载一个动画组
        // Delays the second animation by 433 ms from the moment the end of the first one starts
        // it.
        animationSet2.setStartOffset(433);
        // Starts the countdown; message 2 only waits one second before the first number appears.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mCommonTopBar.setBackground(0xFFF39801);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.run);
    }

    /**
     * Decremented before it is shown, so starting at 4 the screen shows 3, then 2, then 1.
     */
    private int i = 4;// 倒计时

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    tv_countdown.startAnimation(animationSet);
                    // The listener is set again on every tick. When the first animation ends, the
                    // second plays unless the count has already reached 1.
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (i != 1) {
                                tv_countdown.startAnimation(animationSet2);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // Trace: i goes 4→3 and then 3→2, each step scheduling another tick; at 2→1,
                    // message 1 is scheduled instead, so GO! comes about four seconds after init.
                    tv_countdown.setText("" + --i);
                    if (i > 1) {
                        sendEmptyMessageDelayed(0, 1000);
                    }
                    if (i == 1) {
                        sendEmptyMessageDelayed(1, 1000);
                    }
                }
                break;

                case 1: {
                    tv_countdown.setText("GO!");
                    Log.i("map", SPUtils.getInt(RunStartActivity.this, "map_select") + "");
                    // A stored map_select of 1 chooses GoogleMapActivity and any other value
                    // MapActivity; finishing keeps this screen out of the back stack.
                    if (SPUtils.getInt(RunStartActivity.this, "map_select") == 1) {
                        Intent intent = new Intent(RunStartActivity.this, GoogleMapActivity.class);
                        RunStartActivity.this.startActivity(intent);
                        RunStartActivity.this.finish();
                    } else {
                        Intent intent = new Intent(RunStartActivity.this, MapActivity.class);
                        RunStartActivity.this.startActivity(intent);
                        RunStartActivity.this.finish();
                    }
                }
                break;

                case 2: {
                    sendEmptyMessageDelayed(0, 1000);
                }
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick and the final message keeps a late message from touching the
        // views or opening the map after this screen is gone.
        handler.removeMessages(0);
        handler.removeMessages(1);
    }
}
