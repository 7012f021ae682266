/*
 * Shows the signed-in user's walking leaderboard, their own step, calorie and coin figures, and
 * the daily coin claim or registration button. On start, a background task reads today's step
 * records from the local database and derives the step count and calories. Those figures go with
 * every ranking request to the server. Each server reply is parsed into mQiandaoDetail and handed
 * to the main-thread handler by message code, and the handler fills the header views and the
 * shared mlistdata list that MyAdapter renders. Tab clicks, pull-to-refresh, load-more, the claim
 * button and like or comment taps all go back through getdatafrominternet or the adapter.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.QiandaoDetail;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.manager.DataUtilsManager;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.StepAndSleepModel;
import com.quavovik.zhukeyunfuPaichusuo.protocol.ProtocolUtils;
import com.quavovik.zhukeyunfuPaichusuo.ui.enoji.Comment;
import com.quavovik.zhukeyunfuPaichusuo.ui.enoji.CommentFun;
import com.quavovik.zhukeyunfuPaichusuo.ui.enoji.CustomTagHandler;
import com.quavovik.zhukeyunfuPaichusuo.ui.enoji.Moment;
import com.quavovik.zhukeyunfuPaichusuo.ui.enoji.User;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.EmotionMainFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ListViewForScrollView;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Most state lives in fields shared between the network callbacks, the handler and the adapter.
 * SELECT_PAIHANG, BLANCE and asktime describe the current tab and must stay in step with each
 * other, because refresh and load-more reuse them as they are.
 */
public class SignActivity extends BaseActivity {
    private String TAG = "SignActivity";
    private ListViewForScrollView list_paihang;
    private MyAdapter mAdapter;
    private TextView mToday_paihang, mTomorrow_paihang, mYesterday_paihang;
    private Button start_gold, zhuanqian_list;
    private LinearLayout self_zhuanqian;
    private boolean issign = false;
    /**
     * Sort type sent as the stype argument of each request: "stepnum" for the three step tabs and
     * "balance" for the month tab and the zhuanqian_list button.
     */
    private String BLANCE = "stepnum";
    private String STEPNUMBER = "stepnum";
    private List<String> pinglunlist = new ArrayList<>();
    /**
     * Current tab code read by both the handler and MyAdapter: 1 and 2 for the first two tabs, 4
     * for the mTomorrow_paihang tab and 3 for the balance ranking. Only 3 switches the layout to
     * balance columns.
     */
    private int SELECT_PAIHANG = 1;
    /**
     * Time argument reused by pull-to-refresh, load-more and the re-fetch after a claim. It starts
     * as today's value and is reset by each tab click.
     */
    private String asktime = DateUtils.getCurTime2();
    /**
     * Both strings are filled by setData from the local database and sent with every later
     * request, including tab clicks. They stay empty until the read task finishes.
     */
    private String burnnumber = "";
    private String stepnumber = "";
    //评论
    private String fabulousid;
    private EmotionMainFragment emotionMainFragment;
    private LinearLayout layout_ranking;
    private TextView self_name, self_rank, self_stepcount, self_calulicount, self_zancount, self_total_bill;
    private ImageView self_zan_image;
    private TextView today_step;
    private TextView month_paihang;
    private TextView today_zhuanqu_money;
    private SignActivity mContext;
    private CommandManager mManager;
    /**
     * requestSyncData does nothing while this is true.
     */
    private boolean clearedData;
    private long lastSyncDataTime;
    /**
     * Timestamp handed to ReadDbTask. onPostExecute uses it to check that the read is for today.
     */
    private Long mTempTime;
    private int mStepCount;

    private TextView tv_yue;
    @Override
    protected String setToolBarTitle() {
        return "我的行走";
    }

    private QiandaoDetail mQiandaoDetail;
    /**
     * Next page for load-more. The handler sets it to the reply's page plus one, so after page 1
     * arrives it is 2.
     */
    private int page = 1;
    private RefreshLayout mRefreshLayout;
    private TextView tv_nodata;
    /**
     * True when the claim button should call lingqubill (today's reward not yet taken, or a
     * registration just succeeded). False makes the button call resisterbill.
     */
    private boolean isResister = false;
    private Gson mGson;
    private Handler mMyHandler;
    /**
     * Own rank from the last successful reply. The own like icon uses ranking - 1 as the list
     * index, so rank 1 maps to row 0.
     */
    private int ranking;

    @Override
    protected int setLayout() {
        return R.layout.activity_sign;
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

    @Override
    protected void onActivityStart() {
        // The order matters: the handler must exist before any reply arrives, and initview and
        // initlistener must have set up today_step and mRefreshLayout before the read task's
        // onPostExecute and the handler use them.
        inithandler();
        initdata();
        initview();
        initlistener();
        pinglunlist.add("12113123123");
        pinglunlist.add("12113sdada123123");
        pinglunlist.add("12hah13123123");
        pinglunlist.add("我曹");
        pinglunlist.add("你大爷");
    }

    private void initdata() {
        initTimelineViewDate();
    }

    @Override
    public void onBackPressed() {
        // While the emotion fragment claims the back press, for example to close its own panel,
        // the activity stays open. A null fragment always falls through to the normal back
        // behaviour.
        if (emotionMainFragment == null || !emotionMainFragment.isInterceptBackPress()) {
            super.onBackPressed();
        }
    }

    private void inithandler() {
        mGson = new Gson();
        // The handler is bound to the looper of the thread that runs inithandler, so network
        // callbacks post message codes here instead of touching views themselves. Code 0 is a
        // successful ranking reply, 1 means registration is needed, and 2 only stops the refresh
        // and load-more animations.
        mMyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Every branch first ends both the refresh and the load-more indicators, so
                    // whichever gesture started the request stops spinning.
                    case 0://登陆了
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        // When the reply has no data, the break below is skipped and control falls
                        // into case 1, so an empty success is shown like an unregistered user.
                        if (mQiandaoDetail != null && mQiandaoDetail.getData() != null) {
                            tv_yue.setText("累计赚钱 " + mQiandaoDetail.getData().getBalance() + " 金");
                            if (SELECT_PAIHANG == 3) {
                                Log.d(TAG, "handler显示赚钱排行榜");

                                self_calulicount.setVisibility(View.GONE);
                                self_stepcount.setVisibility(View.GONE);
                                self_zan_image.setVisibility(View.GONE);
                                self_total_bill.setVisibility(View.VISIBLE);
                                self_zancount.setVisibility(View.GONE);
                                self_zhuanqian.setVisibility(View.VISIBLE);
                            } else {
                                self_calulicount.setVisibility(View.VISIBLE);
                                self_stepcount.setVisibility(View.VISIBLE);
                                self_zan_image.setVisibility(View.VISIBLE);
                                self_total_bill.setVisibility(View.GONE);
                                Log.d(TAG, "handler显示步数排行榜");
                                self_zancount.setVisibility(View.VISIBLE);
                                self_zhuanqian.setVisibility(View.GONE);

                            }
                            // ranking and fabulousid are kept in fields so a later tap on the own
                            // like icon can send them without waiting for a new reply.
                            ranking = mQiandaoDetail.getData().getRanknum();
                            fabulousid = mQiandaoDetail.getData().getFabulousid();
                            self_name.setText(AppApplication.baseInfo.PEOPLENAME + "");
                            self_rank.setText("第" + mQiandaoDetail.getData().getRanknum() + "名");
                            self_stepcount.setText(mQiandaoDetail.getData().getStepnum() + "步");
                            self_calulicount.setText("消耗" + mQiandaoDetail.getData().getBrun() + "卡路里");
                            // A missing today's total shows as 0 rather than the text "null".
                            if (mQiandaoDetail.getData().getTodayreceivebill() != null) {
                                today_zhuanqu_money.setText("今日走路累计赚取" + mQiandaoDetail.getData().getTodayreceivebill() + "金");
                            } else {
                                today_zhuanqu_money.setText("今日走路累计赚取0金");
                            }
                            // Only the list size is read here. A null list leaves the previous
                            // count on screen.
                            try {
                                if (mQiandaoDetail.getData().getFabulous() != null) {
                                    self_zancount.setText("" + mQiandaoDetail.getData().getFabulous().size());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            self_total_bill.setText(mQiandaoDetail.getData().getBalance() + "");
                            // A receivestatus of "N" enables claiming and shows the claimable
                            // amount in green. Any other status greys the button, and the text
                            // depends on yesterday's steps: for example 800 steps shows the
                            // too-few-steps text, while 1200 shows already-claimed.
                            if (mQiandaoDetail.getData().getReceivestatus().equals("N")) {
                                isResister = true;
                                start_gold.setText("领取昨日" + mQiandaoDetail.getData().getReceivebill() + "金");
                                start_gold.setBackgroundResource(R.drawable.shape_button_rectangle_green);
                            } else {
                                isResister = false;
                                // 1000 is the threshold checked on the reply's receivestepnum.
                                if (mQiandaoDetail.getData().getReceivestepnum() < 1000) {
                                    start_gold.setText("昨日步数不足");
                                } else {
                                    start_gold.setText("已领取明日再来");
                                }

                                start_gold.setBackgroundResource(R.drawable.shape_button_rectangle_lishtgray);

                            }
                            // An empty ranking on a later page leaves mlistdata untouched, so a
                            // load-more page with no rows keeps the rows already shown.
                            if (mQiandaoDetail.getPage() == 1 || mQiandaoDetail.getData().getRanking().size() > 0) {
                                if (mQiandaoDetail.getPage() == 1) {
                                    Log.d(TAG, mlistdata.size() + "下拉刷新");
                                    mlistdata.clear();
                                    mlistdata.addAll(mQiandaoDetail.getData().getRanking());
                                } else {
                                    mlistdata.addAll(mQiandaoDetail.getData().getRanking());
                                    Log.d(TAG, mlistdata.size() + "加载更多");
                                }
                            }

                            // The list and its container are hidden, and the empty-state text
                            // shown, only when no rows are held at all, including rows kept from
                            // earlier pages.
                            if (mlistdata.size() == 0) {
                                list_paihang.setVisibility(View.GONE);
                                layout_ranking.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            } else {
                                list_paihang.setVisibility(View.VISIBLE);
                                layout_ranking.setVisibility(View.VISIBLE);
                                tv_nodata.setVisibility(View.GONE);
                            }
                            // Based on the page the server reports, not the page requested. A
                            // reply for page 3 makes the next load-more ask for 4.
                            page = mQiandaoDetail.getPage() + 1;
                            // The list sits inside a scroll view, so its height is recomputed from
                            // its rows before the adapter is notified.
                            setListViewHeightBasedOnChildren(list_paihang);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                        //没有数据时按未注册处理
                    case 1://未注册
                        // Reached directly for code 1 or by fall-through from case 0 when there is
                        // no data. The button offers the starting coins in green, but isResister
                        // is not changed here.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        start_gold.setText("起步金币6.0金");
                        start_gold.setBackgroundResource(R.drawable.shape_button_rectangle_green);
                        break;
                    case 2://但是没登录
                        // Sent on a "请先登录" reply and on any request error, so failures only stop
                        // the loading indicators and leave the last shown data in place.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Asks the server for one ranking page and sorts the reply by substring. Each check is a
     * separate if, so a reply containing several markers triggers each matching branch in turn.
     * The reply is parsed into the shared mQiandaoDetail before the handler is signalled, because
     * the handler reads that field and not the message.
     */
    private void getdatafrominternet(String time, int pageindex, String stype, String brun, String stepum) {
        ProtocolUtils.getInstance().getqiandaodata(this, time, pageindex, stype, brun, stepum, new ProtocolUtils.OnDataCallBackListener() {
            @Override
            public Void onSucces(String result) {
                Log.e(TAG, "getdatafrominternet:" + result);
                // issign records whether the last reply was a success (true) or asked for
                // registration (false).
                if (result.contains("成功")) {
                    mQiandaoDetail = mGson.fromJson(result, QiandaoDetail.class);
                    mMyHandler.sendEmptyMessage(0);
                    issign = true;
                }
                if (result.contains("请先注册")) {
                    mQiandaoDetail = mGson.fromJson(result, QiandaoDetail.class);
                    mMyHandler.sendEmptyMessage(1);
                    issign = false;
                }
                // This reply is not parsed, so mQiandaoDetail keeps its previous value.
                if (result.contains("请先登录")) {
                    mMyHandler.sendEmptyMessage(2);
                }
                Log.d(TAG, result + "成功");
                return null;
            }

            @Override
            public Void onError(String result) {
                Log.d(TAG, result + "失败");
                // Any error is treated like the not-logged-in case: only the loading indicators
                // are stopped.
                mMyHandler.sendEmptyMessage(2);
                return null;
            }
        });
    }


    private void initTimelineViewDate() {

        // mContext and mManager are set before requestSyncData, which depends on both. The
        // database read task starts whether or not the device is connected, so the screen always
        // shows local figures.
        mContext = this;
        // CommandManager用于同步数据
        mManager = CommandManager.getInstance(mContext);

        // Device sync is requested only when AppApplication reports a connection. The ReadDbTask
        // that follows reads whatever is already stored.
        if (AppApplication.isConnected) {
            Log.d(TAG, "同步数据了1");
            requestSyncData();
        }
        //读取数据显示
        new ReadDbTask().execute(System.currentTimeMillis());
    }

    /**
     * 请求更新数据
     */
    private void requestSyncData() {
        // A time sync is sent first, then step sync, then sleep sync, each starting from its own
        // saved time.
        if (!clearedData && mManager != null) {
            mManager.setTimeSync();
            Log.d(TAG, "同步数据了");
            // With no saved value, the default is exactly seven days before now. 7 * 24 * 60 * 60
            // * 1000 is 604,800,000 ms, which still fits in an int.
            lastSyncDataTime = SPUtils.getLong(mContext, "lastSyncdataTime", System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000));
            // Clamps the start to at most seven days back. For example, a saved time from ten days
            // ago becomes now minus seven days, while one from two days ago is kept.
            lastSyncDataTime = lastSyncDataTime > (System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000)) ? lastSyncDataTime : System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000);
            Log.i(TAG, "onCreateView: " + DateUtils.getDayHourMinutes(mContext, lastSyncDataTime));
            //更新数据
            mManager.setSyncData(lastSyncDataTime);
            // The sleep start uses the same seven-day default and clamp, read from
            // SPUtils.SLEEP_START_TIME. The long cast makes the product long arithmetic.
            long lastSycnSleepTime = SPUtils.getLong(mContext, SPUtils.SLEEP_START_TIME, System.currentTimeMillis() - ((long) 7 * 24 * 60 * 60 * 1000));
            lastSycnSleepTime = lastSycnSleepTime > System.currentTimeMillis() - ((long) 7 * 24 * 60 * 60 * 1000) ? lastSycnSleepTime : System.currentTimeMillis() - ((long) 7 * 24 * 60 * 60 * 1000);
            Log.d(TAG, "同步时间：" + DateUtils.getDayHourMinutes(mContext, lastSycnSleepTime));
            mManager.setSyncSleepData(lastSycnSleepTime);
            Log.e(TAG, "同步睡眠数据" + DateUtils.getDayHourMinutes(mContext, lastSycnSleepTime));
        }

    }


    /**
     * 读取数据库数据的子线程
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        /**
         * models is filled on the worker thread and then read and changed in onPostExecute on the
         * UI thread. The two steps must run in that order.
         */
        List<DBModel> models = null;

        /**
         * Loads the stored "stepCount" records for the day that contains the given time and keeps
         * that time in mTempTime. The return value is always 0 and is not used.
         */
        @Override
        protected Integer doInBackground(Long... params) {
            Log.d(TAG, "哈哈1-" + params[0]);
            // The loop below only logs each record.
            models = DataUtilsManager.getDateOnDay(params[0], "stepCount", 0);
            for (DBModel model : models) {
                Log.d(TAG, "哈哈" + model.toString());
            }

            mTempTime = params[0];
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Selects non-zero step rows whose stored time falls between one hour and twenty-five
            // hours after today's start, newest first. Stored times appear to sit one hour after
            // the moment they describe, which the shift below reverses.
            List<StepAndSleepModel> stepCounts = DataSupport.select("stepCount", "timeInMillis", "calory").where("timeInMillis between ? and ?  and stepCount!=0", String.valueOf(DateUtils.getStartTimeStampOfDay(new Date()) + 3600 * 1000), String.valueOf(DateUtils.getStartTimeStampOfDay(new Date()) + 25 * 3600 * 1000)).order("timeInMillis desc").find(StepAndSleepModel.class);
            // The newest row is appended only when it exists, it and mTempTime are both today, and
            // its time is no later than the end of today. This adds the latest running total to
            // the records read in the background.
            if (stepCounts != null && stepCounts.size() != 0 && DateUtils.isToday(stepCounts.get(0).getTimeInMillis()) && DateUtils.isToday(mTempTime) && stepCounts.get(0).getTimeInMillis() <= DateUtils.getStartTimeStampOfDay(new Date()) + 24 * 60 * 60 * 1000) {

                DBModel dbModel = new DBModel();
                dbModel.setStepCount(stepCounts.get(0).getStepCount());
                // One hour is added here because the loop below subtracts one hour from every
                // model. The appended row therefore ends at its stored time while the loaded rows
                // move back one hour.
                dbModel.setTimeInMillis(stepCounts.get(0).getTimeInMillis() + 3600 * 1000);
                dbModel.setCalory(stepCounts.get(0).getCalory());
                models.add(dbModel);
            }
            for (DBModel model : models) {//时间减去一小时
                model.setTimeInMillis(model.getTimeInMillis() - 3600 * 1000);
            }
            // The shifted list and the requested time go to setData, which starts the first
            // network request.
            setData(models, mTempTime);
            super.onPostExecute(integer);
        }
    }

    /**
     * 处理数据并更新UI
     *
     * @param mTempTime
     */
    private void setData(final List<DBModel> models, final Long mTempTime) {
        Log.d("SignActivity", "回来了");
        int dbCount = 0;//卡路里
        int tempStepCount = 0;//步数
        // Both branches send a page request with the current page and sort type. An empty list
        // sends "0" for both figures.
        if (models.size() != 0) {
            for (DBModel model : models) {
                // Each model overwrites the step total, so the last record's count wins. Calories
                // keep the largest value. For steps 100, 500, 800 with calories 10, 30, 20, the
                // result is 800 steps and 30 calories.
                tempStepCount = model.getStepCount();
                if (dbCount <= model.getCalory()) {
                    dbCount = model.getCalory();
                }
                Log.d("SignActivity", "哈哈3" + model.toString());
            }
            burnnumber = dbCount + "";
            stepnumber = tempStepCount + "";
            today_step.setText((tempStepCount) + "");
            // Uses the current date from DateUtils, not asktime, so this first request is always
            // for today.
            getdatafrominternet(DateUtils.getCurTime2(), page, BLANCE, burnnumber, stepnumber);
        } else {
            burnnumber = 0 + "";
            stepnumber = 0 + "";
            today_step.setText(0 + "");
            getdatafrominternet(DateUtils.getCurTime2(), page, BLANCE, burnnumber, stepnumber);
        }

    }

    /**
     * Each tab listener highlights its own label, resets the other three, sets SELECT_PAIHANG,
     * BLANCE and asktime together, and asks for page 1 with the stored step and calorie figures.
     */
    private void initlistener() {
        //初始化第一个textview字体颜色
        mToday_paihang.setTextColor(getResources().getColor(R.color.biaoti));
        mToday_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToday_paihang.setTextColor(getResources().getColor(R.color.biaoti));
                mTomorrow_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mYesterday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                month_paihang.setTextColor(getResources().getColor(R.color.textColor));
                // The first two tabs use the step sort with today's and yesterday's dates.
                SELECT_PAIHANG = 1;
                BLANCE = "stepnum";
                asktime = DateUtils.getCurTime2();
                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);
            }
        });
        mYesterday_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mYesterday_paihang.setTextColor(getResources().getColor(R.color.biaoti));
                mToday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mTomorrow_paihang.setTextColor(getResources().getColor(R.color.textColor));
                month_paihang.setTextColor(getResources().getColor(R.color.textColor));
                SELECT_PAIHANG = 2;
                BLANCE = "stepnum";
                asktime = DateUtils.getyesterday();
                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);
            }
        });
        // This tab keeps the step sort but asks with the month string, and uses code 4, which the
        // adapter lays out like the step tabs.
        mTomorrow_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTomorrow_paihang.setTextColor(getResources().getColor(R.color.biaoti));
                mToday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mYesterday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                month_paihang.setTextColor(getResources().getColor(R.color.textColor));
                SELECT_PAIHANG = 4;
                BLANCE = "stepnum";
                asktime = DateUtils.getCurMONTHWithZero();
                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);

            }
        });
        // The month tab switches the sort to "balance" and code 3, so both the handler and the
        // adapter show balance columns.
        month_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTomorrow_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mToday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mYesterday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                month_paihang.setTextColor(getResources().getColor(R.color.biaoti));
                SELECT_PAIHANG = 3;
                BLANCE = "balance";
                asktime = DateUtils.getCurMONTHWithZero();
                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);

            }
        });
        // The button does one of two things depending on isResister, which the handler sets from
        // the last reply.
        start_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Claim path. The reply must be JSON with "success" and "message" fields. If
                // parsing fails, success stays false and the default failure text is shown.
                if (isResister) {
                    //领取
                    ProtocolUtils.getInstance().lingqubill(SignActivity.this, new ProtocolUtils.OnDataCallBackListener() {
                        @Override
                        public Void onSucces(String result) {
                            boolean success = false;
                            String message = "领取失败";
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                success = jsonObject.getBoolean("success");
                                message = jsonObject.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // After a successful claim, page 1 of the current tab is reloaded so
                            // the button and balance refresh.
                            if (success) {
                                ToastUtils.showSafeToast(SignActivity.this, message);
                                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);
                            } else {
                                ToastUtils.showSafeToast(SignActivity.this, message);
                            }

                            return null;
                        }

                        @Override
                        public Void onError(String result) {
                            Log.d(TAG, result + "失败");
                            return null;
                        }
                    });
                } else {
                    //注册
                    ProtocolUtils.getInstance().resisterbill(SignActivity.this, new ProtocolUtils.OnDataCallBackListener() {
                        @Override
                        public Void onSucces(String result) {
                            // Registration path. Only a reply containing "注册成功" is used. It is
                            // parsed as a full ranking reply and shown through the handler's
                            // success code, and isResister becomes true so the next tap claims.
                            if (result.contains("注册成功")) {
                                isResister = true;
                                mQiandaoDetail = mGson.fromJson(result, QiandaoDetail.class);
                                mMyHandler.sendEmptyMessage(0);
                                ToastUtils.showSafeToast(SignActivity.this, "注册成功");
                            }
                            return null;
                        }

                        @Override
                        public Void onError(String result) {
                            return null;
                        }
                    });
                }
            }
        });

        // 设置刷新监听
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // Pull-to-refresh always requests page 1, which makes the handler replace mlistdata.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //拉下刷新
                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);
            }
        });
        // 设置加载监听
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            // Load-more requests the page the handler stored after the last reply, so those rows
            // are appended.
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //加载更多
                getdatafrominternet(asktime, page, BLANCE, burnnumber, stepnumber);
            }
        });
        // This button does the same as the month tab: it highlights month_paihang and switches to
        // the balance ranking.
        zhuanqian_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTomorrow_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mToday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mYesterday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                month_paihang.setTextColor(getResources().getColor(R.color.biaoti));
                SELECT_PAIHANG = 3;
                BLANCE = "balance";
                asktime = DateUtils.getCurMONTHWithZero();
                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);

            }
        });
    }

    /**
     * 初始化视图
     */
    private void initview() {
        // Finds all views and attaches the adapter and the own like icon listener. mRefreshLayout
        // is found last but must be set before any handler message arrives.
        mToday_paihang = (TextView) findViewById(R.id.today_paihang);
        today_step = (TextView) findViewById(R.id.today_step);
        mYesterday_paihang = (TextView) findViewById(R.id.yesterday_paihang);
        mTomorrow_paihang = (TextView) findViewById(R.id.tomorrow_paihang);
        month_paihang = (TextView) findViewById(R.id.month_paihang);

        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        today_zhuanqu_money = (TextView) findViewById(R.id.today_zhuanqu_money);
        start_gold = (Button) findViewById(R.id.start_gold);
        zhuanqian_list = (Button) findViewById(R.id.zhuanqian_list);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        self_name = (TextView) findViewById(R.id.self_name);
        self_rank = (TextView) findViewById(R.id.self_rank);
        self_stepcount = (TextView) findViewById(R.id.self_stepcount);
        self_calulicount = (TextView) findViewById(R.id.self_calulicount);
        self_zancount = (TextView) findViewById(R.id.self_zancount);
        self_total_bill = (TextView) findViewById(R.id.self_total_bill);
        self_zan_image = (ImageView) findViewById(R.id.self_zan_image);
        self_zhuanqian = (LinearLayout) findViewById(R.id.self_zhuanqian);
        layout_ranking = (LinearLayout) findViewById(R.id.layout_ranking);
        // The tap plays a 500 ms grow-from-center animation, and the like is sent only when it
        // ends.
        self_zan_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(500);
                v.startAnimation(scaleAnimation);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Log.e(TAG, "ranking:" + ranking + ",AppApplication.baseInfo.ID:" + AppApplication.baseInfo.ID + ",fabulousid:" + fabulousid);
                        // Sends the signed-in user's ID and the reply's fabulousid, with ranking -
                        // 1 as the row index. dianzan only updates a row if that index is within
                        // the loaded list.
                        dianzan(ranking - 1, AppApplication.baseInfo.ID, fabulousid);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        // The adapter reads the shared static mlistdata directly, so any change to that list needs
        // notifyDataSetChanged to appear.
        list_paihang = (ListViewForScrollView) findViewById(R.id.list_paihang);
        mAdapter = new MyAdapter();
        list_paihang.setAdapter(mAdapter);
        //刷新视图
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

    }

    /**
     * Static, so one list is shared by every instance and outlives the activity. It is replaced
     * whenever page 1 arrives.
     */
    public static List<QiandaoDetail.DataBean.RankingBean> mlistdata = new ArrayList<>();

    /**
     * Renders one row per entry in mlistdata: a rank badge, the figures for the current tab, the
     * names of people who liked it, and its comments.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 for both a null list and an empty one.
            return mlistdata != null && mlistdata.size() > 0 ? mlistdata.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the ranking entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // 每次都重新创建条目视图，不复用convertView
            if (true) {
                holder = new ViewHolder();
                convertView = View.inflate(SignActivity.this, R.layout.listitem_signqiandao, null);
                holder.mImageView = (ImageView) convertView.findViewById(R.id.mImageView);
                holder.numbercount = (TextView) convertView.findViewById(R.id.numbercount);
                holder.name = (TextView) convertView.findViewById(R.id.name);

                holder.stepcount = (TextView) convertView.findViewById(R.id.stepcount);
                holder.calulicount = (TextView) convertView.findViewById(R.id.calulicount);
                holder.zancount = (TextView) convertView.findViewById(R.id.zancount);
                holder.toatalbill = (TextView) convertView.findViewById(R.id.total_bill);
                holder.zanimage = (ImageView) convertView.findViewById(R.id.zan_image);
                holder.zanheart = (ImageView) convertView.findViewById(R.id.zan_heart);
                holder.dianzan = (LinearLayout) convertView.findViewById(R.id.dianzan);
                holder.zhuanqian = (LinearLayout) convertView.findViewById(R.id.zhuanqian);
                holder.zanname = (TextView) convertView.findViewById(R.id.zan_name);
                holder.mCommentList = (LinearLayout) convertView.findViewById(R.id.comment_list);
                holder.mBtnInput = (TextView) convertView.findViewById(R.id.btn_input_comment);
                holder.mBtnInput.setOnClickListener(new MyTextviewListener(position));
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows 0 to 2 show a badge image and hide the number. Every other row hides the image
            // and shows its 1-based rank, so position 3 shows "4".
            switch (position) {
                case 0:
                    holder.numbercount.setVisibility(View.GONE);
                    holder.mImageView.setImageResource(R.drawable.ic_i_1);
                    break;
                case 1:
                    holder.numbercount.setVisibility(View.GONE);
                    holder.mImageView.setImageResource(R.drawable.ic_i_2);
                    break;
                case 2:
                    holder.numbercount.setVisibility(View.GONE);
                    holder.mImageView.setImageResource(R.drawable.ic_i_3);
                    break;
                default:
                    holder.mImageView.setVisibility(View.GONE);
                    holder.numbercount.setVisibility(View.VISIBLE);
                    holder.numbercount.setText((position + 1) + "");
                    break;
            }
            // Code 3 shows the balance and hides steps, calories, likes and comments. Code 4 and
            // every other code show the step layout.
            switch (SELECT_PAIHANG) {
                case 3:
                    holder.calulicount.setVisibility(View.GONE);
                    holder.zanimage.setVisibility(View.GONE);
                    holder.zancount.setVisibility(View.GONE);
                    holder.toatalbill.setVisibility(View.VISIBLE);
                    holder.stepcount.setVisibility(View.GONE);
                    Log.d(TAG, "显示赚钱排行榜");
                    holder.zhuanqian.setVisibility(View.VISIBLE);
                    holder.mCommentList.setVisibility(View.GONE);
                    holder.mBtnInput.setVisibility(View.GONE);
                    holder.dianzan.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.calulicount.setVisibility(View.VISIBLE);
                    holder.zanimage.setVisibility(View.VISIBLE);
                    holder.zancount.setVisibility(View.VISIBLE);
                    holder.toatalbill.setVisibility(View.GONE);
                    holder.stepcount.setVisibility(View.VISIBLE);
                    Log.d(TAG, "隐藏赚钱排行榜");
                    holder.zhuanqian.setVisibility(View.GONE);
                    holder.mCommentList.setVisibility(View.VISIBLE);
                    holder.mBtnInput.setVisibility(View.VISIBLE);
                    holder.dianzan.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.calulicount.setVisibility(View.VISIBLE);
                    holder.zanimage.setVisibility(View.VISIBLE);
                    holder.zancount.setVisibility(View.VISIBLE);
                    holder.toatalbill.setVisibility(View.GONE);
                    holder.stepcount.setVisibility(View.VISIBLE);
                    Log.d(TAG, "隐藏赚钱排行榜");
                    holder.zhuanqian.setVisibility(View.GONE);
                    holder.mCommentList.setVisibility(View.VISIBLE);
                    holder.mBtnInput.setVisibility(View.VISIBLE);
                    holder.dianzan.setVisibility(View.VISIBLE);
                    break;
            }
            // Likers' names are joined with "、" and the last name gets a suffix. With three names
            // A, B, C the text is "A、B、C等人觉得很赞". With two names it is "A、B觉得很赞".
            if (mlistdata.get(position).getFabulous().size() > 0) {
                holder.zancount.setText(mlistdata.get(position).getFabulous().size() + "");
                String zanpeople = "";
                for (int i = 0; i < mlistdata.get(position).getFabulous().size(); i++) {
                    if (i == mlistdata.get(position).getFabulous().size() - 1) {
                        if (mlistdata.get(position).getFabulous().size() > 2) {
                            zanpeople += mlistdata.get(position).getFabulous().get(i).getPeoplename() + "等人觉得很赞";

                        } else {
                            zanpeople += mlistdata.get(position).getFabulous().get(i).getPeoplename() + "觉得很赞";

                        }
                    } else {
                        zanpeople += mlistdata.get(position).getFabulous().get(i).getPeoplename() + "、";
                    }
                }
                holder.zanname.setText(zanpeople);
            } else {
                // With no likes, the liker strip is hidden even on step tabs and the count reads
                // "0".
                holder.dianzan.setVisibility(View.GONE);
                holder.zancount.setText("0");
            }
            holder.name.setText(mlistdata.get(position).getPeoplename());
            holder.stepcount.setText(mlistdata.get(position).getStepnum() + "步");
            holder.calulicount.setText("消耗" + (mlistdata.get(position).getBrun()) + "卡路里");
            holder.toatalbill.setText(mlistdata.get(position).getBalance() + "");
            // Each row gets its own listener holding that row's position.
            holder.zanimage.setOnClickListener(new MyAdapterListener(position));

            //评论
            ArrayList<Comment> mComment = new ArrayList<>();
            // Comments are converted into Comment objects. A comment with a second name becomes a
            // reply to that user, and without one the receiver is null.
            if (mlistdata.get(position).getComment() != null) {
                for (int k = 0; k < mlistdata.get(position).getComment().size(); k++) {
                    if (mlistdata.get(position).getComment().get(k).peoplename2 != null) {
                        Comment comment = new Comment(new User(mlistdata.get(position).getComment().get(k).getAccountid(), mlistdata.get(position).getComment().get(k).getPeoplename1()), mlistdata.get(position).getComment().get(k).getContent(), new User(mlistdata.get(position).getComment().get(k).getAccountidfabulous(), mlistdata.get(position).getComment().get(k).getPeoplename2()));
                        mComment.add(comment);
                    } else {
                        Comment comment = new Comment(new User(mlistdata.get(position).getComment().get(k).getAccountid(), mlistdata.get(position).getComment().get(k).getPeoplename1()), mlistdata.get(position).getComment().get(k).getContent(), null);
                        mComment.add(comment);
                    }

                }
            }

            // CommentFun builds the comment views into the row's container. Each click callback
            // opens the comment input unless the clicked user is the signed-in user, matched by
            // ID. A null user still opens it.
            CommentFun.parseCommentList(SignActivity.this, mComment, holder.mCommentList, position, holder.mBtnInput, new CustomTagHandler(SignActivity.this, new CustomTagHandler.OnCommentClickListener() {
                @Override
                public void onCommentatorClick(View view, User commentator) {
                    if (commentator == null || !android.text.TextUtils.equals(commentator.mId, AppApplication.baseInfo.ID)) {
                        inputComment(view, commentator, position);
                    }

                }

                @Override
                public void onReceiverClick(View view, User receiver) {
                    if (receiver == null || !android.text.TextUtils.equals(receiver.mId, AppApplication.baseInfo.ID)) {
                        inputComment(view, receiver, position);
                    }

                }

                @Override
                public void onContentClick(View view, User commentator, User receiver) {
                    if (commentator == null || !android.text.TextUtils.equals(commentator.mId, AppApplication.baseInfo.ID)) {
                        inputComment(view, commentator, position);
                    }

                }
            }));
            return convertView;
        }

        /**
         * Holds the row views created in getView.
         */
        class ViewHolder {
            ImageView mImageView, zanimage, zanheart;
            TextView numbercount, zancount, stepcount, calulicount, toatalbill, name, zanname;
            LinearLayout mCommentList, dianzan, zhuanqian;
            TextView mBtnInput;
        }


        /**
         * Opens comment input for a fixed row with no receiver, so the comment goes to the row
         * rather than as a reply.
         */
        class MyTextviewListener implements View.OnClickListener {
            private int position;

            public MyTextviewListener(int pos) {
                position = pos;
            }

            @Override
            public void onClick(View v) {
                inputComment(v, null, position);
            }
        }

        /**
         * Like button for a fixed row: plays the same 500 ms grow animation and sends the like
         * when it finishes.
         */
        class MyAdapterListener implements View.OnClickListener {
            private int position;

            public MyAdapterListener(int pos) {
                position = pos;
            }

            @Override
            public void onClick(View v) {
                Animation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(500);
                v.startAnimation(scaleAnimation);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Passes the row's own id and fabulousid. The position is read from
                        // mlistdata when the animation ends, so the list must still hold that row.
                        dianzan(position, mlistdata.get(position).getId(), mlistdata.get(position).getFabulousid());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        }

    }


    /**
     * 发评论
     */
    public static User sUser = new User(AppApplication.baseInfo.ID, AppApplication.baseInfo.PEOPLENAME);

    /**
     * Hands comment entry to CommentFun, with list_paihang for positioning. After a comment is
     * committed the adapter is only redrawn, and no new ranking is fetched.
     */
    public void inputComment(View v, User receiver, final int position) {
        CommentFun.inputComment(position, this, list_paihang, v, receiver, new CommentFun.InputCommentListener() {
            @Override
            public void onCommitComment() {
                Log.d(TAG, "更新数据");
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    private ArrayList<Moment> mMoments = new ArrayList<>();

    /**
     * Sends a like and, when the reply contains "点赞成功", adds a liker entry with the signed-in
     * user's name to the row at position, then remeasures and redraws the list. A reply containing
     * "重复" shows the already-liked toast, and any other reply shows the failure toast. Errors are
     * ignored.
     */
    private void dianzan(final int position, String fabulousid, String id) {
        ProtocolUtils.getInstance().dianzan(SignActivity.this, fabulousid, id, new ProtocolUtils.OnDataCallBackListener() {
            @Override
            public Void onSucces(String result) {
                if (result.contains("点赞成功")) {
                    QiandaoDetail.DataBean.RankingBean.FabulousBean foc = new QiandaoDetail.DataBean.RankingBean.FabulousBean();
                    foc.peoplename = AppApplication.baseInfo.PEOPLENAME;
                    // An index outside the loaded list, for example -1 from a rank of 0 or a rank
                    // past the loaded pages, skips the local update but still redraws.
                    if (position >= 0 && position < mlistdata.size()) {
                        mlistdata.get(position).getFabulous().add(foc);
                    }
                    // The height is recomputed because a new liker line can change the row's
                    // height inside the scroll view.
                    setListViewHeightBasedOnChildren(list_paihang);
                    mAdapter.notifyDataSetChanged();
                } else if (result.contains("重复")) {
                    ToastUtils.showSafeToast(SignActivity.this, "您已经点过赞了");
                } else {
                    ToastUtils.showSafeToast(SignActivity.this, "点赞失败");

                }
                return null;
            }

            @Override
            public Void onError(String result) {
                return null;
            }
        });
    }

    /**
     * Shows one comment list for a row: each item has the author, the content after a colon, and
     * an optional reply target.
     */
    class PingLunAdapter extends BaseAdapter {
        private List<QiandaoDetail.DataBean.RankingBean.CommentBean> mypinglun;
        private int listposition;

        public PingLunAdapter(List<QiandaoDetail.DataBean.RankingBean.CommentBean> comment, int listposition) {
            mypinglun = comment;
            this.listposition = listposition;
        }

        @Override
        public int getCount() {
            // Null input is treated as an empty list.
            return mypinglun != null ? mypinglun.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // 每次都重新创建条目视图，不复用convertView
            if (true) {
                holder = new ViewHolder();
                convertView = View.inflate(SignActivity.this, R.layout.list_item_pinglun, null);
                holder.pingluncontent = (TextView) convertView.findViewById(R.id.pingluncontent);
                holder.name1 = (TextView) convertView.findViewById(R.id.name1);
                holder.name2 = (TextView) convertView.findViewById(R.id.name2);
                holder.huifu = (TextView) convertView.findViewById(R.id.huifu);
            } else {
                convertView.setTag(holder);
            }
            holder.pingluncontent.setText(":" + mypinglun.get(position).getContent());
            holder.name1.setText(mypinglun.get(position).getPeoplename1() + "");
            // A null second name hides the reply marker and clears the name. A non-empty name
            // shows both. An empty string changes neither, so they keep the freshly inflated
            // layout's defaults.
            if (mypinglun.get(position).getPeoplename2() == null) {
                holder.huifu.setVisibility(View.GONE);
                holder.name2.setText("");
            } else if (mypinglun.get(position).getPeoplename2().length() != 0) {
                holder.huifu.setVisibility(View.VISIBLE);
                holder.name2.setText(mypinglun.get(position).getPeoplename2() + "");
            }

            return convertView;
        }

        class ViewHolder {
            TextView pingluncontent, name1, name2, huifu;
        }

    }


}
