/*
 * Shows a monthly check-in calendar and lets the user sign in for today. onActivityStart builds
 * the views, sizes the calendar, wires listeners and a Handler, then requests the current month.
 * initdata's callback parses a successful reply into mSportSignDetail and sends message 0. The
 * handler then rebuilds mSignedDays and updates the streak images, button style, balance and
 * calendar marks. The month arrows and a successful sign-in both call initdata for the shown
 * mYear/mMonth.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.SportSignDetail;
import com.quavovik.zhukeyunfuPaichusuo.protocol.ProtocolUtils;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.MyCalendar;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.PopUpWindowUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SportSignActivity extends BaseActivity {

    /**
     * The three images show the consecutive-day count: one is switched to adright for each day, up
     * to three.
     */
    private ImageView mIma1;
    private ImageView mIma2;
    private ImageView mIma3;
    private MyCalendar mCalendar;
    /**
     * The arrow handlers keep this in 1..12 by wrapping, and it always pairs with mYear as the
     * shown month.
     */
    private int mMonth;
    private int mYear;
    /**
     * Set only in initview for the starting month; the arrows pass fresh day counts straight to
     * the calendar.
     */
    private int mDays1Month;
    //旷工日期
    private List<Integer> mSignedDays = new ArrayList<>();
    //签退日期
    private List<Integer> mQiantui;
    //早退日期
    private List<Integer> mZaotui;
    //迟到日期
    private List<Integer> mChiDao;
    //未签到
    private List<Integer> mWeiQianDao;
    private String TAG = "SportSignActivity";
    private Button qiandao;
    private Handler mMyHandler;
    private Gson mGson;
    /**
     * Written by the success callback just before message 0 is sent, and read only by the handler.
     */
    private SportSignDetail mSportSignDetail;
    private TextView totalgold;
    private ImageView sign_guize;
    private LinearLayout sport_paihang;
    private LinearLayout choujiang;

    /**
     * Order matters: initview assigns the views that initheight and initlistener use. inithandler
     * must run before initdata so mGson and mMyHandler exist when the reply comes back.
     */
    @Override
    protected void onActivityStart() {
        //初始化控件
        initview();
        //设置高度
        initheight();
        //设置监听
        initlistener();
        //初始化handler
        inithandler();
        //请求数据
        initdata(DateUtils.getCurMONTHWithZero());
    }

    /**
     * time is the year, a dash and a two-digit month; for example, month 3 is sent as "-03" after
     * the year.
     */
    private void initdata(final String time) {
        ProtocolUtils.getInstance().qiandao2(this, time, new ProtocolUtils.OnDataCallBackListener() {

            @Override
            public Void onSucces(String result) {
                // Only replies containing "成功" are parsed; any other reply, and onError, leave the
                // screen unchanged.
                if(result.contains("成功")){
                    mSportSignDetail =
                            mGson.fromJson(result,SportSignDetail.class);
                    // The no-argument Handler uses the looper of the thread that ran inithandler,
                    // so the view updates run there and not on the callback's thread.
                    mMyHandler.sendEmptyMessage(0);
                }
                return null;
            }

            @Override
            public Void onError(String result) {
                return null;
            }

        });
    }

    private void inithandler() {
        mGson = new Gson();
        mMyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // This list holds the days shown as signed; the click listener reports its
                        // members as "已签到". It is cleared on every refresh.
                        mSignedDays.clear();
                        // With null data the list stays empty, but the calendar is still refreshed
                        // below, which clears the old marks.
                        if(mSportSignDetail.getData()==null){

                        }else{
                            if(mSportSignDetail.getData().getCheckdetail().size()>0) {
                                for (int i=0;i<mSportSignDetail.getData().getCheckdetail().size();i++) {
                                    // Characters 8 and 9 of checktime are read as the day of the
                                    // month; for example, "07" there gives 7. A checktime shorter
                                    // than 10 characters makes substring throw.
                                    mSignedDays.add(Integer.parseInt(mSportSignDetail.getData().getCheckdetail().get(i).getChecktime().substring(8, 10)));
                                    Log.d(TAG, "转换时间" + Integer.parseInt(mSportSignDetail.getData().getCheckdetail().get(i).getChecktime().substring(8, 10)));
                                }
                            }
                            // Values 0 to 3 light that many images; any other value, including one
                            // above 3, shows all three as unlit.
                            switch (mSportSignDetail.getData().getCheckdaynum()) {
                                case 0:
                                    mIma1.setImageResource(R.drawable.ad1);
                                    mIma2.setImageResource(R.drawable.ad2);
                                    mIma3.setImageResource(R.drawable.ad3);
                                    break;
                                case 1:
                                    mIma1.setImageResource(R.drawable.adright);
                                    mIma2.setImageResource(R.drawable.ad2);
                                    mIma3.setImageResource(R.drawable.ad3);
                                    break;
                                case 2:
                                    mIma1.setImageResource(R.drawable.adright);
                                    mIma2.setImageResource(R.drawable.adright);
                                    mIma3.setImageResource(R.drawable.ad3);
                                    break;
                                case 3:
                                    mIma1.setImageResource(R.drawable.adright);
                                    mIma2.setImageResource(R.drawable.adright);
                                    mIma3.setImageResource(R.drawable.adright);
                                    break;
                                default:
                                    mIma1.setImageResource(R.drawable.ad1);
                                    mIma2.setImageResource(R.drawable.ad2);
                                    mIma3.setImageResource(R.drawable.ad3);
                                    break;
                            }
                            //判断今天是否签到
                            if (mSportSignDetail.getData().getCheckstatus().contains("N")) {
                                qiandao.setBackgroundResource(R.drawable.shape_button_rectangle_qiandao);
                            } else {
                                qiandao.setBackgroundResource(R.drawable.shape_button_rectangle_weiqiandao);
                            }
                            // The else branch concatenates a null balance, so the text reads "null
                            // -  - ".
                            if(mSportSignDetail.getData().getBalance()!=null){
                                totalgold.setText(""+mSportSignDetail.getData().getBalance());
                            }else{
                                totalgold.setText(mSportSignDetail.getData().getBalance()+" -  - ");
                            }

                        }
                        // The other four lists are passed as they stand; only mSignedDays is
                        // filled here.
                        mCalendar.setdata(mSignedDays, mQiantui, mZaotui, mChiDao, mWeiQianDao);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initlistener() {
        mCalendar.setonXyClickListener(new MyCalendar.XyClickListener() {
            @Override
            public void onClickXYListener(int x, int y) {
                // Only y is used, as the day number checked against mSignedDays; x is ignored.
                if (mSignedDays.contains(y)){
                    ToastUtils.showSafeToast(SportSignActivity.this,y + "日已签到");
                }else{
                    ToastUtils.showSafeToast(SportSignActivity.this,y + "日未签到");
                }
            }
        });
        qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolUtils.getInstance().qiandao(SportSignActivity.this, new ProtocolUtils.OnDataCallBackListener() {
                    @Override
                    public Void onSucces(String result) {
                        boolean success = false;
                        String message="";
                        // If parsing fails, success stays false and message stays "", so the else
                        // branch shows an empty toast.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            success = jsonObject.getBoolean("success");
                            message = jsonObject.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(success){
                            ToastUtils.showSafeToast(SportSignActivity.this,message);
                            // The reload uses the shown month, mYear/mMonth.
                            initdata(new StringBuilder().append(mYear).append("-").append(mMonth>9? mMonth+"":"0"+mMonth).toString());
                        }else{
                            ToastUtils.showSafeToast(SportSignActivity.this,message);
                        }
                        return null;
                    }

                    @Override
                    public Void onError(String result) {
                        return null;
                    }
                });
            }
        });

        sign_guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopUpWindowUtils instance = PopUpWindowUtils.getinstance();
                // The rules popup is anchored below the tapped icon.
                instance.showPopupWindowBelow(v,SportSignActivity.this);
            }
        });
        sport_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityWithAnimator(SignActivity.class);
            }
        });
        choujiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showSafeToast(SportSignActivity.this,"暂时未开放");
            }
        });

    }

    private void initheight() {
        // Sizes the calendar from the screen width: height is width*7/8 with integer division, so
        // a width of 1080 gives 945.
        WindowManager manager = (WindowManager) getSystemService(this.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCalendar.getLayoutParams();
        int width = display.getWidth();
        display.getHeight();
        params.width = width;
        params.height = (width * 7) / 8;
        mCalendar.setLayoutParams(params);
    }

    private void initview() {
        //日期
        final TextView date = (TextView) findViewById(R.id.date);
        //ima1 2  3
        mIma1 = (ImageView) findViewById(R.id.image1);
        mIma2 = (ImageView) findViewById(R.id.image2);
        mIma3 = (ImageView) findViewById(R.id.image3);
        //签到按钮
        qiandao = (Button) findViewById(R.id.qiandao);
        //总赠送金币
        totalgold = (TextView) findViewById(R.id.totalgold);
        //签到规则
         sign_guize = (ImageView) findViewById(R.id.sign_guize);
        //日历
        mCalendar = (MyCalendar) findViewById(R.id.myCalendar);
        //排行榜
        sport_paihang = (LinearLayout) findViewById(R.id.sport_paihang);
        //抽奖
        choujiang = (LinearLayout) findViewById(R.id.choujiang);
        //设置日期
        mYear = DateUtils.getYear();
        // The header shows the year, then 年, then the month without a leading zero, then 月.
        mMonth = DateUtils.getMonth();
        date.setText("" +mYear+"年"+ mMonth + "月");
        //设置日历的年月
        mCalendar.setYear(mYear);
        mCalendar.setMonth(mMonth);
        //设置日历的数目
        mDays1Month = DateUtils.getDaysByYearMonth(mYear, mMonth);
        mCalendar.setTotalDays(mDays1Month);
        //初始化日历
        mCalendar.updateview();
        //点击加减时间
        ImageView addMonth = (ImageView) findViewById(R.id.addMonth);
        addMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Past December it wraps: 12 becomes 1 and the year goes up by one.
               mMonth++;
                if(mMonth==13){
                    mMonth=1;
                    mYear++;
                }
               date.setText("" +mYear+"年"+ mMonth + "月");
               mCalendar.setYear(mYear);
                mCalendar.setMonth(mMonth);
                // The -1 selection index is set before the request so no earlier selection carries
                // into the new month.
                mCalendar.setselectindex(-1);
                //请求数据
                initdata(new StringBuilder().append(mYear).append("-").append(mMonth>9? mMonth+"":"0"+mMonth).toString());
                mCalendar.setTotalDays(DateUtils.getDaysByYearMonth(mYear,mMonth));
                // The local list and the calendar data are emptied so the previous month's marks
                // do not show on the new month.
                mSignedDays.clear();
                mCalendar.setdata(null, null,null,null,null);
            }
        });
        ImageView decreaseMonth = (ImageView) findViewById(R.id.decreaseMonth);
        decreaseMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before January it wraps: 1 becomes 12 and the year goes down by one.
                mMonth--;
                if(mMonth==0){
                    mMonth=12;
                    mYear--;
                }
                date.setText("" +mYear+"年"+ mMonth + "月");
                mCalendar.setYear(mYear);
                mCalendar.setMonth(mMonth);
                mCalendar.setselectindex(-1);
                //请求数据
                initdata(new StringBuilder().append(mYear).append("-").append(mMonth>9? mMonth+"":"0"+mMonth).toString());
                mCalendar.setTotalDays(DateUtils.getDaysByYearMonth(mYear,mMonth));
                mSignedDays.clear();
                mCalendar.setdata(null, null,null,null,null);
            }
        });
    }

    @Override
    protected String setToolBarTitle() {
        return "签到";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sport;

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
}
