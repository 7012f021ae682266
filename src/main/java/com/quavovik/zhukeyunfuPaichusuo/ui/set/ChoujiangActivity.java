/*
 * Runs a limited lucky-draw wheel: each call to rotation spends one of choujiangcount chances and
 * starts LuckPanLayout spinning. When the spin ends, LuckPanLayout calls endAnimation with the
 * stopped index. That index selects a label from the names array, which is shown in a full-screen
 * popup with falling flakes and a shake sound. A "再来一次" result gives the chance back, and its
 * popup button starts the next spin at once. The SoundPool created in onActivityStart is released
 * in onDestroy.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.choujiang.FlakeView;
import com.quavovik.zhukeyunfuPaichusuo.ui.choujiang.LuckPanLayout;
import com.quavovik.zhukeyunfuPaichusuo.ui.choujiang.RotatePan;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;

public class ChoujiangActivity extends BaseActivity implements LuckPanLayout.AnimationEndListener {

    private String TAG = "ChoujiangActivity";
    private LuckPanLayout luckPanLayout;
    private ImageView goBtn,yunIv;
    private FlakeView flakeView;
    private String[] strs;
    private PopupWindow pop;
    private int choujiangcount=3;//抽奖次数默认是3次
    private Button choujiang_count;
    /**
     * Holds the shake sound loaded once in initsound; playmusic plays it and onDestroy releases
     * it.
     */
    private SoundPool pool;
    /**
     * Replaced by the id that pool.load returns as soon as initsound runs.
     */
    private int sourceid=1;
    /**
     * Id of the last stream started by playmusic, stopped before the next play.
     */
    private int streamid;
    private LinearLayout rootview;
    private RotatePan rotatePan;

    @Override
    protected void onActivityStart() {
        Log.d(TAG, "幸运抽奖");
        flakeView = new FlakeView(this);
        // endAnimation indexes this array with the stopped position, so its order decides which
        // label each wheel position shows.
        strs = getResources().getStringArray(R.array.names);
        luckPanLayout = (LuckPanLayout) findViewById(R.id.luckpan_layout);
        // Registers this activity so endAnimation runs when the spin animation ends.
        luckPanLayout.setAnimationEndListener(this);
        goBtn = (ImageView) findViewById(R.id.go);
        yunIv = (ImageView)findViewById(R.id.yun);
        choujiang_count = (Button)findViewById(R.id.choujiang_count);
        rootview = (LinearLayout)findViewById(R.id.rootview);
        initsound();
        initview();

    }

    private void initview() {
        choujiang_count.setText("您还有"+choujiangcount+"次抽奖机会");
    }

    private void initsound() {

        pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        sourceid = pool.load(this, R.raw.shake,0);//第2个参数即为资源文件，第3个为音乐的优先级
    }


    @Override
    protected String setToolBarTitle() {
        return "金币抽奖";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_choujiang;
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


    /**
     * Index 7 gets an extra toast and no SoundPool sound; every other index plays the pooled shake
     * sound after the popup opens. Both paths also hear the MediaPlayer sound started inside
     * showPopWindows.
     */
    @Override
    public void endAnimation(int position) {
        if (position == 7) {
            Toast.makeText(ChoujiangActivity.this, strs[position], Toast.LENGTH_SHORT).show();
            showPopWindows(luckPanLayout, strs[position], false);
        } else {
            showPopWindows(luckPanLayout, strs[position], false);
            playmusic();
        }
    }

    /**
     * A negative count is first clamped to 0, and at 0 only a toast is shown. Example: starting
     * from 3, the label reads 2 after the first call, and the fourth call shows the out-of-chances
     * toast.
     */
    public void rotation(View view) {
        //开始抽奖
        if(choujiangcount<0)
            choujiangcount=0;
        if(choujiangcount>0){
            choujiangcount = choujiangcount-1;
            choujiang_count.setText("您还有"+choujiangcount+"次抽奖机会");
            // The result arrives later through endAnimation, not from this call.
            luckPanLayout.rotate(-1, 100);
        }else {
            ToastUtils.showSafeToast(ChoujiangActivity.this,"您的抽奖次数已用完，请继续努力");
        }
    }
    /**
     * Builds and shows one full-screen result popup, keeping it in pop for the button handler. For
     * "再来一次" it hides the share button and adds a chance, which the button handler spends again
     * when it starts the next spin. The count is therefore unchanged, for example 2 becomes 3 here
     * and returns to 2 on click. When show is false, the flakes are removed by a timer after two
     * seconds.
     */
    private PopupWindow showPopWindows(View v, final String moneyStr, final boolean show) {
        View view = getLayoutInflater()
                .inflate(R.layout.view_login_reward, null);
        TextView tvTips = (TextView) view.findViewById(R.id.tv_tip);
        TextView money = (TextView) view.findViewById(R.id.tv_money);
        TextView tv_desc = (TextView)view.findViewById(R.id.tv_desc);
        final Button btn_share = (Button)view.findViewById(R.id.btn_share);
        Button btn_ikow = (Button)view.findViewById(R.id.btn_ikow);
        if(moneyStr.equals("再来一次")){
            tvTips.setText("再接再厉");
            tv_desc.setText("差点就中奖了");
            btn_share.setVisibility(View.GONE);
            btn_ikow.setText("继续抽奖");
            choujiangcount++;
        }else{
            btn_share.setVisibility(View.VISIBLE);
            btn_ikow.setText("我知道了");
        }
        money.setText(moneyStr);
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        // The one FlakeView instance is reused by every popup; both the button handler and the
        // timer detach it by clearing container.
        container.addView(flakeView);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.BLACK));
        flakeView.addFlakes(8);
        flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
        btn_ikow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (container != null) {
                    container.removeAllViews();
                }
                pop.dismiss();
                // Starts the next spin directly, spends the chance refunded above and keeps the
                // count from going below 0.
                if(moneyStr.equals("再来一次")){
                    luckPanLayout.rotate(-1, 100);//继续抽奖
                    choujiangcount = choujiangcount-1;
                    if(choujiangcount<0)
                        choujiangcount = 0;
                }
                // Runs for both kinds of result so the label shows the current count once the
                // popup closes.
                choujiang_count.setText("您还有"+choujiangcount+"次抽奖机会");

            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppApplication.showShare(ChoujiangActivity.this,"我在筑客云抽中了金币",rootview);
            }
        });
        pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.half_color));
        pop.setBackgroundDrawable(dw);
        // With a background set, these let outside touches or the back key dismiss the popup
        // without running the btn_ikow handler.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.showAtLocation(v, Gravity.CENTER, 0, 0);
        // Sleeps off the UI thread, then clears container through runOnUiThread because views may
        // only be changed on the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            container.removeAllViews();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        if (!show) {
            thread.start();
        }
        // A new player for each popup, released in its completion listener once the sound has
        // finished.
        MediaPlayer player = MediaPlayer.create(this, R.raw.shake);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
        return pop;
    }

    private void playmusic() {

        // Stopping the previous stream keeps repeated results from overlapping; play then uses
        // full volume on both channels, no loop and normal rate.
        pool.stop(streamid);
        streamid = pool.play(sourceid, 1, 1, 0, 0, 1);//第二个和第三个参数为左右声道，第四个为优先级，第5个是否循环播放0为不循环，-1循环第6个播放速度1为正常播放
    }

    /**
     * Releases the SoundPool and clears the field when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pool != null) {
            pool.release();
            pool = null;
        }
    }

}
