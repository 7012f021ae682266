/*
 * Shows health articles in swipeable category tabs and fetches each tab's data from the server
 * when that tab is selected. onActivityStart sets up the ViewPager and adapter, then the tab strip
 * bound to the pager, then the page listener and the Handler, and only then requests the first
 * tab. Each request shows a loading dialog and posts the account, session, tab type and page. A
 * successful reply is parsed into a SafeDoctor and passed to mHandler tagged with its tab index.
 * The Handler fills the shared adapter only if that index is still the current page.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.adapter.SafeDoctorPagerAdapter;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.SafeDoctor;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.LoadingDialog;
import com.quavovik.zhukeyunfuPaichusuo.utils.MyToast;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Request;

public class SafeDoctorActivity extends BaseActivity {
    /**
     * Tab titles in display order; a tab's position here is the type sent to the server, so
     * reordering entries changes which category each tab loads.
     */
    private static final String[] CHANNELS = new String[]{"推荐", "中医养生", "美食营养", "常见病", "育儿", "疾病","两性","美容","工地防护"};
    /**
     * Fixed-size list over CHANNELS, read both by the pager adapter and by the tab strip's
     * getCount, so both show the same nine tabs.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private ViewPager mViewPager;
    /**
     * One adapter serves every tab: onPageSelected clears it and the Handler refills it, so it
     * holds the data of the tab filled last.
     */
    private SafeDoctorPagerAdapter mSafeDoctorPagerAdapter=new SafeDoctorPagerAdapter(mDataList,this);
    private String TAG="SafeDoctorActivity";
    private LoadingDialog mDialog;
    private Gson mGson;
    /**
     * Latest parsed reply; the same object also travels in the Handler message.
     */
    private SafeDoctor mSafeDoctor;
    /**
     * Created in inithandler; the success callback posts to it, so it must exist before any
     * request is sent.
     */
    private Handler mHandler;

    @Override
    protected void onActivityStart() {
        // Order matters: the pager must exist before the indicator binds to it and before the
        // listener is attached, and the Handler must exist before the first request.
        initview();
        initMagicIndicator3();
        initlistener();
        inithandler();
        // ViewPager does not fire onPageSelected for its initial item, so the first tab (type 0,
        // page 0) is loaded explicitly here.
        getdatafrominternet(0,0);//先拿推荐界面
    }

    private void initlistener() {
        //设置viewpager的监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Example: swiping to 美食营养 at index 2 clears the shown data and posts type=2,
                // page=0, because the page index doubles as the type.
                Log.d(TAG, "界面被选中了"+i);
                //清除界面上的数据
                mSafeDoctorPagerAdapter.cleardata();
                //请求网络界面
                getdatafrominternet(i,0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    //请求网络
    private void getdatafrominternet(final int type, int page) {
        // The tab's type is handed to the adapter before the request goes out, for its refresh and load-more.
        mSafeDoctorPagerAdapter.setpagerselect(type);
        //显示dialog
        showdialog();
        // When offline, no request is made; the dialog just shown is closed and a toast is shown
        // instead.
        boolean iscoonectinternet = IsInternet.isNetworkAvalible(this);
        if (iscoonectinternet){//网络可用
            String URL=Contances.Comm+Contances.SAFEDOCTOR;
            Map<String, String> info = new HashMap<String, String>();
            // Account id and session id come from AppApplication.baseInfo; concatenating with ""
            // turns a null sessionid into the text "null".
            info.put("accountid", AppApplication.baseInfo.ID);
            info.put("type",type+"");
            info.put("page",page+"");
            info.put("sessionid",""+ AppApplication.baseInfo.sessionid);
            OkHttp.getInstance();
            OkHttp.postAsync(URL, info, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    //关闭dialog
                    dismissdialog();
                }

                @Override
                public void requestSuccess(String result)throws Exception {
                    mGson = new Gson();
                    Log.d(TAG, result);
                    //成功拿到了网络数据
                    if (result.contains("成功")){//请求成功
                        //关闭进度条
                        dismissdialog();
                        //得到数据
                        mSafeDoctor = mGson.fromJson(result, SafeDoctor.class);
                        // Carries the parsed data and the tab type it was requested for.
                        Message message=new Message();
                        message.what=1;//填充适配器
                        // The requested tab index rides in arg1 so the Handler can drop replies
                        // for a tab the user has already left.
                        message.arg1=type;
                        message.obj=mSafeDoctor;
                        mHandler.sendMessage(message);
                    }else {
                        // Any other reply closes the dialog and leaves the adapter untouched.
                        dismissdialog();
                        Message message=new Message();
                        message.what=3;
                        mHandler.sendMessage(message);
                    }

                }
            });
        }else {
            dismissdialog();
            MyToast.showToast(this,"网络不可用,请检查网络");
        }
    }

    //显示dialog
    private void showdialog() {
        Log.d(TAG, "显示dialog");
        // One dialog is created lazily and reused for every later request.
        if(mDialog == null) {
                mDialog = new LoadingDialog(this,"正在刷新数据...");
        }
        mDialog.show();
    }

    //关闭dialog
    private void dismissdialog(){
        Log.d(TAG,"关闭dialog");
        // Guarded so closing before the dialog was ever created does nothing.
        if (mDialog!=null){
            mDialog.close();
        }
    }

    private void initview() {
        //初始化viewpage
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        //viewpage设置适配器
        mViewPager.setAdapter(mSafeDoctorPagerAdapter);
    }

    //设置toolbar的标题
    @Override
    protected String setToolBarTitle() {
        return "健康医生";
    }

    //设置导航栏
    private void initMagicIndicator3() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator3);
        //设置magicIndicator的背景颜色
        magicIndicator.setBackgroundColor(Color.parseColor("#F8F8F8"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows mDataList, matching the pager's pages one to one.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title fades between black and orange as the pager scrolls between tabs.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.BLACK);   //未选中时颜色
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FF5B00"));   //选中时颜色
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager, which triggers onPageSelected and
                        // therefore a fresh request for that tab.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is as wide as the title text rather than the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#FF5B00"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the tab strip's selection and underline in step with pager scrolling and page
        // changes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
    //初始化handler
    private void inithandler() {
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                        // Example: a request for tab 1 is sent, then the user swipes to tab 3
                        // before it returns; arg1 1 ≠ current item 3, so the reply is discarded.
                        if (msg.arg1 == mViewPager.getCurrentItem()) {
                            //填充数据,让适配器去填充ui
                            mSafeDoctorPagerAdapter.setdata((SafeDoctor) msg.obj);
                            //刷新适配器
                            mSafeDoctorPagerAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * BaseActivity hook overrides supplying the layout, slide animations and title bar colour.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_safedoctor;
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
