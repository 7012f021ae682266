/*
 * Builds ViewPager pages, one per title in the given list, where each page holds a pull-to-refresh
 * list of articles loaded from the server page by page. setdata fills the list from a first
 * response and appends an extra TYPE 4 entry that acts as a load-more row. Tapping that row
 * requests the next page; tapping any other entry opens its URL in SafeDoctorDetailActivity.
 * Requests go through getdatafrominternet, whose callback parses the JSON and posts UPDATE_MORE,
 * REFRESH_PULLDOWN or LOAD_FAILED to mHandler, and the handler rebuilds mList and hands it to the
 * list adapter. Every request sends the current type, so setpagerselect should set it before
 * loading.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.SafeDoctor;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.ui.home.SafeDoctorDetailActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.LoadingDialog;
import com.quavovik.zhukeyunfuPaichusuo.utils.MyToast;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Each page inflates its own list, but mRecyclerView, mAdapter and mSwipeRefreshLayout are
 * overwritten on each instantiateItem. They refer to the most recently created page, except that a
 * pull-to-refresh points mSwipeRefreshLayout at the page being refreshed.
 */
public class SafeDoctorPagerAdapter extends PagerAdapter {
    /**
     * These are the message codes mHandler handles: a load-more page arrived, a refresh arrived,
     * or a load failed.
     */
    private static final int UPDATE_MORE = 1;
    private static final int REFRESH_PULLDOWN = 2;
    private static final int LOAD_FAILED = 3;
    private final FragmentActivity mContext;
    private List<String> mDataList;
    private RecyclerView mRecyclerView;
    private SafeDoctorRecyleviewAdapter mAdapter;
    private SafeDoctor mSafeDoctor;
    private Gson mGson;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    /**
     * Sent as the type parameter of every request; it is set through setpagerselect.
     */
    private int type;
    private LoadingDialog mDialog;
    /**
     * Holds the server entries followed by one TYPE 4 entry used as the load-more row. It stays
     * null until setdata runs.
     */
    private List<SafeDoctor.DataBean> mList;
    /**
     * 看总共有多少条目
     */
    private int totallength;
    int[] colors = {android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_red_light};
    @SuppressWarnings("FieldCanBeLocal")
    private String TAG = "SafeDoctorPagerAdapter";

    /**
     * Starts at 1. It is incremented before each load-more request, decremented when that
     * request fails and set back to 1 by a pull-to-refresh.
     */
    private int indexpage = 1;

    public SafeDoctorPagerAdapter(List<String> dataList, FragmentActivity context) {
        mDataList = dataList;
        mContext = context;
    }
    @Override
    public int getCount() {
        // A null title list gives no pages.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d(TAG, "切换到了" + position);
        View view = View.inflate(container.getContext(), R.layout.safedoctor_viewpager, null);
        // initview must run first, because initlistener uses the mAdapter and mSwipeRefreshLayout
        // that it has just created.
        initview(view);
        initlistener();
        container.addView(view);
        return view;
    }

    private void initlistener() {
        mAdapter.setOnItemClickLitener(new SafeDoctorRecyleviewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d(TAG, position + "-------" + totallength);
                // The TYPE 4 entry is the load-more row. Its spinner is shown and kept in
                // mProgressBar so the handler can hide it when the load ends.
                if (mList.get(position).getTYPE() == 4) {
                    mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
                    mProgressBar.setVisibility(View.VISIBLE);
                    addmoredata();
                } else {
                    Intent intent = new Intent(mContext, SafeDoctorDetailActivity.class);
                    if (mList != null) {
                        intent.putExtra("newsurl", mList.get(position).getURL());
                    }
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            }
        });
//        刷新
        final SwipeRefreshLayout refreshLayout = mSwipeRefreshLayout;
        // refreshLayout keeps this page's own layout. onRefresh points the shared field back at it
        // so the handler stops the indicator on the page being refreshed.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Toast.makeText(mContext, "刷新", Toast.LENGTH_SHORT).show();
                mSwipeRefreshLayout = refreshLayout;
                // A refresh always asks for page 1; indexpage is reset to 1 only when the response
                // arrives.
                getdatafrominternet(type, 1, true);
            }
        });
    }

    private void initview(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE);
        mAdapter = new SafeDoctorRecyleviewAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * indexpage is raised before the request so the request carries the next page number;
     * loadFailed lowers it again if the request fails.
     */
    private void addmoredata() {
        indexpage++;
        getdatafrominternet(type, indexpage, false);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that every existing page is gone, so notifyDataSetChanged
        // removes all pages and calls instantiateItem again.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come straight from the list given to the constructor.
        return mDataList.get(position);
    }

    /**
     * Replaces mList with the response data plus the load-more entry. With 10 entries in the
     * response, mList and totallength both become 11. The data goes to mAdapter, the list of the
     * most recently created page, so at least one page must already exist.
     */
    public void setdata(SafeDoctor safeDoctor) {
        mList = new ArrayList<>();
        mList.addAll(safeDoctor.getData());
        SafeDoctor.DataBean dataBean = new SafeDoctor.DataBean();
        dataBean.setTYPE(4);
        mList.add(dataBean);
        mAdapter.addList(mList);
        totallength = mList.size();
        Log.d(TAG, "长度2-------" + totallength);
    }

    /**
     * 清除适配器的数据
     */
    public void cleardata() {
        mAdapter.cleardata();
    }

    public void setpagerselect(int type) {
        this.type = type;
    }


    /**
     * With no network, no request is sent and any increment from addmoredata is undone.
     */
    private void getdatafrominternet(int type, int page, final boolean ispullrefresh) {
        // When offline, no request is made and loadFailed runs at once.
        boolean iscoonectinternet = IsInternet.isNetworkAvalible(mContext);
        if (iscoonectinternet) {
            String URL = Contances.Comm + Contances.SAFEDOCTOR;
            Map<String, String> info = new HashMap<>();
            // The request carries the account id and session id from AppApplication.baseInfo, the
            // page type and the page number, all sent as strings.
            info.put("accountid", AppApplication.baseInfo.ID);
            info.put("type", "" + type);
            info.put("page", "" + page);
            info.put("sessionid", "" + AppApplication.baseInfo.sessionid);
            OkHttp.getInstance().postAsync(URL, info, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    MyToast.showToast(mContext, "网络不可用,请检查网络");
                    loadFailed(ispullrefresh);
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    mGson = new Gson();
                    Log.d(TAG, result);
                    // Only a body that contains the success text is parsed; any other body is
                    // handled as a failure.
                    if (result.contains("成功")) {
                        mSafeDoctor = mGson.fromJson(result, SafeDoctor.class);
                        if (ispullrefresh) {
                            // List changes go through mHandler, so they run on the thread of the
                            // handler's Looper rather than in the callback.
                            mHandler.sendEmptyMessage(REFRESH_PULLDOWN);
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            mHandler.sendEmptyMessage(UPDATE_MORE);
                        }
                    } else {
                        loadFailed(ispullrefresh);
                    }
                }
            });
        } else {
            MyToast.showToast(mContext, "网络不可用,请检查网络");
            loadFailed(ispullrefresh);
        }
    }

    /**
     * Undoes a load-more increment, so the next load-more asks for the same page again, and stops
     * the refresh indicator and the load-more spinner.
     */
    private void loadFailed(boolean ispullrefresh) {
        if (!ispullrefresh) {
            indexpage--;
        }
        mHandler.sendEmptyMessage(LOAD_FAILED);
    }

    /**
     * 接受消息
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //加载更多
                case UPDATE_MORE:
                    Log.d(TAG, "加载更多");
                    totallength = mList.size();
                    // Example: an mList of 11 (10 entries plus the load-more row) loses the row,
                    // gains a page of 10 and gets a new row, ending at 21. The scroll target is
                    // 10, where the old row was.
                    mList.remove(mList.size() - 1);
                    mList.addAll(mSafeDoctor.getData());
                    SafeDoctor.DataBean dataBean = new SafeDoctor.DataBean();
                    dataBean.setTYPE(4);
                    mList.add(dataBean);
                    mAdapter.addList(mList);
                    // Because getItemPosition returns POSITION_NONE, this also makes the ViewPager
                    // re-create its pages.
                    notifyDataSetChanged();
                    // totallength holds the count from before this page was added,
                    // which is where the old "load more" entry sat.
                    mRecyclerView.scrollToPosition(totallength - 1);
                    break;
                case REFRESH_PULLDOWN:
                    //下拉刷新
                    Log.d(TAG, "下拉刷新");
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    // A refresh restarts paging, so the next load-more asks for page 2.
                    indexpage = 1;
                    mList=null;
                    mList = new ArrayList<>();
                    mList.addAll(mSafeDoctor.getData());
                    SafeDoctor.DataBean dataBean2 = new SafeDoctor.DataBean();
                    dataBean2.setTYPE(4);
                    mList.add(dataBean2);
                    mAdapter.addList(mList);
                    notifyDataSetChanged();
                    Log.d(TAG, "下拉刷新完成");
                    break;
                case LOAD_FAILED:
                    // Used for both kinds of failure: it stops the refresh indicator and hides the
                    // load-more spinner if one was shown.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
