/*
 * Builds the home screen: a two-image banner, a rotating three-item news pager, the user's name
 * and avatar, a prompt to get verified, and a two-column grid of feature entries. The verified
 * flag is read from AppApplication.baseInfo when the view is created and decides where each grid
 * entry leads. On a first login, or when the stored verified flag is set, the fragment logs in
 * again in the background. It copies the response into baseInfo, then posts to mMyHandler, which
 * refreshes the name, the verification prompt and the news pager. A second handler advances the
 * news pager every 3000 ms.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.adapter.HomeAdapter;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseFragment;
import com.quavovik.zhukeyunfuPaichusuo.bean.Information;
import com.quavovik.zhukeyunfuPaichusuo.bean.Login;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.ui.home.HelpCenterActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.home.KaoqinActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.home.NotifiCenterActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.home.PatrolActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.NoRenzhengActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.user.RenZhengActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.CircleImageView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.DividerGridItemDecoration;
import com.quavovik.zhukeyunfuPaichusuo.utils.ImageCacheUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SaveBaseInfoUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class HomeFragment extends BaseFragment {


    private static final String TAG = "fragment_home";
    private String isren = "isrenzheng";
    private String renzheng = "isrenzheng";
    private LinearLayout layout_built_in, layout_peace, layout_regular_treasure;
    private Banner mBanner;
    private RecyclerView mRecyleView;
    private ImageView mAccountManage;
    /**
     * 认证按钮和描述
     */
    private LinearLayout mRenzheng;
    private TextView mRenzhengDesc, nameWorkType;
    /**
     * 分页
     */
    private ViewPager viewpager_message;
    /**
     * 头像
     */
    private CircleImageView mImage_head;
    private List<String> mMonths;
    private HomeAdapter mAdapter;
    private List<Integer> images = new ArrayList<>();
    private View view;
    //计数器
    private int currPage = 0;
    private ListView zhangdan;
    private Gson mGson;
    MyPagerAdapter adapter;
    List<View> viewList = new ArrayList<View>();
    /**
     * Same list as AppApplication.baseInfo.INFORMATION, not a copy. The page click listeners read
     * its first three entries when they are tapped.
     */
    List<Information> information;
    TextView tv_massage1, tv_massage2, tv_massage3;
    /**
     * Receives what == 1 after a successful background login and applies the new baseInfo to the
     * views. It is created in inithandler, which must run before any login request is sent.
     */
    private Handler mMyHandler;
    /**
     * Drives the news pager's auto-rotation. With three pages, currPage goes 1, 2, 0, 1 and so on.
     * Removing pending what == 0 messages before queueing the next one keeps a single 3000 ms loop
     * even if initviewpager arms it again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            currPage++;
            currPage %= viewList.size();
            viewpager_message.setCurrentItem(currPage);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    };
    /**
     * Starts from baseInfo.AUTHENTICATIONSTATUS in onCreateView and is recomputed after a
     * background login. Grid clicks and the visibility of the verification prompt depend on it.
     */
    private boolean isrenzheng;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no root, so layout params from the XML root are not applied. The parent
        // check before returning handles any case where the view already has a parent.
        view = inflater.inflate(R.layout.fragment_home, null);
        final Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Must run before initinternet, because a successful login posts to mMyHandler.
        inithandler();
        // Only the exact value 1 counts as verified. "1" gives true and "0" gives false. An empty
        // or null value gives false, and a non-numeric value such as "x" throws
        // NumberFormatException, which is caught and also gives false.
        try {
            if (AppApplication.baseInfo.AUTHENTICATIONSTATUS != null && !AppApplication.baseInfo.AUTHENTICATIONSTATUS.equals("")) {
                isrenzheng = Integer.parseInt(AppApplication.baseInfo.AUTHENTICATIONSTATUS) == 1 ? true : false;
            } else {
                isrenzheng = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isrenzheng = false;
        }
        Log.d(TAG, "是否认证了" + isrenzheng);
        images = new ArrayList<>();

        // initview reads isrenzheng to hide the verification prompt, so the flag has to be settled
        // before this call.
        initview(view);

        initbanner();

        initviewpager();

        initinternet();
        initlistener();
        // A view returned from onCreateView must not already have a parent, so any existing parent
        // gives it up first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initbanner() {

        // The entries are drawable resource IDs, not URLs, because GlideImageLoader casts each
        // path to int.
        images.add(R.drawable.jingwu_bg);
        images.add(R.drawable.jingwu_bgb);

//设置banner样式
        mBanner.setBannerStyle(1);
//设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
//设置图片集合
        mBanner.setImages(images);
//设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
//设置自动轮播，默认为true
        mBanner.isAutoPlay(true);
//设置轮播时间
        mBanner.setDelayTime(3000);
//设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);
//banner设置方法全部调用完毕时最后调用
        mBanner.start();

        // A tap only logs the banner position and opens nothing.
        mBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Log.e(TAG, "position:" + position);
            }
        });

    }

    /**
     * 将资讯条目放在viewpager中
     */
    private void initviewpager() {

        information = AppApplication.baseInfo.INFORMATION;
        // Only the first three entries are shown, even when the list is longer. With fewer than
        // three the pager is hidden and rotation is not started.
        if (3 <= information.size()) {
            viewpager_message.setVisibility(View.VISIBLE);
            // The list is replaced, not cleared, so calling this again after a background login
            // creates three fresh page views.
            viewList = new ArrayList<View>();
            View home_message1 = LayoutInflater.from(getActivity()).inflate(R.layout.home_message1, null);
            tv_massage1 = (TextView) home_message1.findViewById(R.id.tv_massage1);
            tv_massage1.setText("1/3" + " " + information.get(0).TITLE);
            home_message1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read from the shared list at tap time. If baseInfo.INFORMATION
                    // was replaced by a later login, the list this field still points to is used.
                    Uri uri = Uri.parse(information.get(0).URL);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });

            viewList.add(home_message1);

            View home_message2 = LayoutInflater.from(getActivity()).inflate(R.layout.home_message2, null);
            tv_massage2 = (TextView) home_message2.findViewById(R.id.tv_massage2);
            tv_massage2.setText("2/3" + " " + information.get(1).TITLE);
            home_message2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(information.get(1).URL);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });

            viewList.add(home_message2);

            View home_message3 = LayoutInflater.from(getActivity()).inflate(R.layout.home_message3, null);
            tv_massage3 = (TextView) home_message3.findViewById(R.id.tv_massage3);
            tv_massage3.setText("3/3" + " " + information.get(2).TITLE);
            home_message3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(information.get(2).URL);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });
            viewList.add(home_message3);

            adapter = new MyPagerAdapter();

            viewpager_message.setAdapter(adapter);
            // Clearing pending messages before queueing the next one stops a second call from
            // starting a parallel rotation loop.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 3000);
        } else {
            viewpager_message.setVisibility(View.GONE);
        }
    }

    /**
     * 如果是第一次登陆需要刷新
     */
    private void initinternet() {
        // The flag defaults to true when it was never stored. A successful login stores false, so
        // later creations skip the network call.
        boolean isfirsttologin = SPUtils.getBoolean(getContext(), Contances.ISFIRSTLOGOGIN, true);
        Log.d(TAG, isfirsttologin + "执行了么");
        if (isfirsttologin) {
            Log.d(TAG, isfirsttologin + "执行了么2");
            updatedatafrominternet();
        }

    }

    /**
     * 重新从网络获取数据
     */
    private void updatedatafrominternet() {
        // Logs in again with the phone number and password stored in SPUtils and reloads the whole
        // user profile. Both onCreateView (on first login) and onResume (when the stored verified
        // flag is set) call it.
        String URL = Contances.Comm + Contances.LOGIN_URL;
        final Map<String, String> logoin = new HashMap<>();
        final String username = SPUtils.getString(getContext(), "userphone", "");
        final String password = SPUtils.getString(getContext(), "userpassword", "");
        logoin.put("account", username);
        logoin.put("password", password);
        Log.d(TAG, "重新请求网络" + username);
        logoin.put("edition", "V1.0");
        logoin.put("model", "1");
        logoin.put("packagename", "com.quavovik.zhukeyunfu");
        // When the device is offline nothing is sent, and baseInfo keeps whatever it already
        // holds.
        boolean iscoonectinternet = IsInternet.isNetworkAvalible(getContext());
        // Without a remembered password (记住密码 off) there is nothing to log in again with.
        if (iscoonectinternet && !password.isEmpty()) {
            // Only a response containing the text 成功 counts as success. A response containing 错误
            // shows a toast asking the user to log in again. Any other response, or a request
            // failure, is only logged or ignored.
            OkHttp.postAsync(URL, logoin, new OkHttp.DataCallBack() {

                @Override
                public void requestFailure(Request request, IOException e) {
                    Log.d(TAG, "重新请求网络失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    if (result.contains("成功")) {
                        Log.d(TAG, "重新请求网络成功");
                        SPUtils.putBoolean(getContext(), Contances.ISFIRSTLOGOGIN, false);
                        mGson = new Gson();
                        //解析数据
                        Login login = mGson.fromJson(result, Login.class);
                        // Every profile field in the shared AppApplication.baseInfo is
                        // overwritten, so other screens that read baseInfo see the refreshed
                        // values.
                        AppApplication.baseInfo.ID = login.getData().getUSERID();
                        //密码
                        AppApplication.baseInfo.PASSWORD = login.getData().getPASSWORD();
                        //姓名
                        AppApplication.baseInfo.PEOPLENAME = login.getData().getNAME();
                        //头像
                        AppApplication.baseInfo.IMGURL = login.getData().getIMGURL();
                        AppApplication.baseInfo.WORKTYPEID = login.getData().getWORKTYPEID();
                        AppApplication.baseInfo.AUTHENTICATIONSTATUS = login.getData().getAUTHENTICATIONSTATUS();
                        AppApplication.baseInfo.ORGID = login.getData().getORGID();
                        AppApplication.baseInfo.IDENTIFICATION = login.getData().getIDENTIFICATION();
                        AppApplication.baseInfo.UPDATE_DATE = login.getData().getUPDATE_DATE();
                        AppApplication.baseInfo.SYS_COMPANY_CODE = login.getData().getSYS_COMPANY_CODE();
                        AppApplication.baseInfo.AGE = login.getData().getAGE();
                        AppApplication.baseInfo.SEXTEXT = login.getData().getSEXTEXT();
                        AppApplication.baseInfo.IMGBASE64 = login.getData().getIMGBASE64();
                        AppApplication.baseInfo.ORGNAME = login.getData().getORGNAME();
                        AppApplication.baseInfo.LABORTEAMID = login.getData().getLABORTEAMID();
                        AppApplication.baseInfo.LABORGROUPID = login.getData().getLABORGROUPID();
                        AppApplication.baseInfo.ONLINESTATUS = login.getData().getONLINESTATUS();
                        AppApplication.baseInfo.LASTONLINETIME = login.getData().getLASTONLINETIME();
                        AppApplication.baseInfo.IDPHOTOFILE = login.getData().getIDPHOTOFILE();
                        AppApplication.baseInfo.WORKTYPE = login.getData().getWORKTYPE();
                        AppApplication.baseInfo.CAROUSEL.IMAURL = login.getData().getCAROUSEL().getIMGURL();
                        AppApplication.baseInfo.UPLOADINTERVALLONLAT = login.getData().getUPLOADINTERVALLONLAT();
                        AppApplication.baseInfo.sessionid = login.getData().getSessionid();
                        AppApplication.baseInfo.INFORMATION = login.getData().getINFORMATION();

                        // Caches the avatar so initview can later load it through
                        // ImageCacheUtils.getbitmapfromCache. A failure here is only printed, and
                        // the login result is still applied.
                        try {
                            ImageCacheUtils.saveImageToDisk(getContext(), AppApplication.baseInfo.IMGURL);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The views are not touched directly in this callback. The update goes
                        // through mMyHandler as message what == 1.
                        Message message = new Message();
                        message.what = 1;
                        mMyHandler.sendMessage(message);
                        try {
                            // Persists the refreshed baseInfo after the UI refresh has been
                            // queued. An IOException here is printed and does not undo the
                            // in-memory update.
                            SaveBaseInfoUtils.saveObject(SaveBaseInfoUtils.serialize(AppApplication.baseInfo), getContext());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else if (result.contains("错误")) {
                        Toast.makeText(getContext(), "您的账号或者密码被修改,请重新登录", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void initlistener() {
        //跳转到认证界面
        mRenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), RenZhengActivity.class));
            }
        });
        //点击头像暂无操作
        mAccountManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void initview(View view) {
        mRenzheng = (LinearLayout) view.findViewById(R.id.renzheng);
        mRenzhengDesc = (TextView) view.findViewById(R.id.renzhengdesc);
        nameWorkType = (TextView) view.findViewById(R.id.nameWorkType);
        mBanner = (Banner) view.findViewById(R.id.banner);
        viewpager_message = (ViewPager) view.findViewById(R.id.viewpager_message);
        mImage_head = (CircleImageView) view.findViewById(R.id.image_head);

        // The verification prompt is only hidden here and never shown again. A stale true value
        // keeps it hidden for the life of this view.
        if (isrenzheng) {//已认证则将此部分去掉
            mRenzheng.setVisibility(View.GONE);
        }

        // With a known name, the label shows the name, a space and the work type, and the avatar
        // comes from the cache or falls back to the default head icon. Without a name, it shows
        // the stored phone number plus a space.
        if (AppApplication.baseInfo.PEOPLENAME != null && !AppApplication.baseInfo.PEOPLENAME.isEmpty()) {
            nameWorkType.setText(AppApplication.baseInfo.PEOPLENAME + " " + AppApplication.baseInfo.WORKTYPE);


            Bitmap bitmap = null;
            try {
                bitmap = ImageCacheUtils.getbitmapfromCache(AppApplication.baseInfo.IMGURL);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bitmap == null) {
                mImage_head.setImageResource(R.mipmap.ic_i_head);
            } else {
                try {
                    mImage_head.setImageBitmap(bitmap);
                } catch (Exception e) {
                    mImage_head.setImageResource(R.mipmap.ic_i_head);
                }

            }
            Log.d(TAG, "2name====" + AppApplication.baseInfo.PEOPLENAME);
        } else {
            String number = SPUtils.getString(getContext(), "userphone", "");
            Log.d(TAG, "2name====" + AppApplication.baseInfo.PEOPLENAME);
            Log.d(TAG, "1name====" + AppApplication.baseInfo.PEOPLENAME + "---" + number);
            nameWorkType.setText(number + " ");
        }

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The screen width in pixels feeds the grid item size computed below.
        int width = wm.getDefaultDisplay().getWidth();
        Log.e(TAG, "width" + width);

        // Uses the same view ID as mImage_head, so both fields refer to the avatar view.
        mAccountManage = (ImageView) view.findViewById(R.id.image_head);

        mRecyleView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        // Two columns. initlistener later attaches its click handler to mAccountManage, so this
        // method has to run first.
        mRecyleView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // Half of the width left after subtracting 30 + 15 * 2 = 60. On a 1080-pixel-wide screen
        // the value is (1080 - 60) / 2 = 510.
        mRecyleView.setAdapter(mAdapter = new HomeAdapter(getActivity(), (width - 30 - 15 * 2) / 2));
        mRecyleView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        mAdapter.setOnItemClickLitener(new HomeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions 0 to 3 open the matching feature only when the user is verified.
                // Otherwise NoRenzhengActivity opens, titled with the feature's name. Any other
                // position does nothing.
                switch (position) {
                    case 0://考勤管理
                        if (isrenzheng) {
                            JumpActivityWithAnimator(KaoqinActivity.class);
                        } else {
                            JumpActivityWithAnimatorWithTitle(NoRenzhengActivity.class, "考勤管理");
                        }

                        break;
                    case 1://巡逻定位
                        if (isrenzheng) {
                            JumpActivityWithAnimator(PatrolActivity.class);
                        } else {
                            JumpActivityWithAnimatorWithTitle(NoRenzhengActivity.class, "巡逻定位");
                        }

                        break;
                    case 2://通知公告
                        if (isrenzheng) {
                            JumpActivityWithAnimator(NotifiCenterActivity.class);
                        } else {
                            JumpActivityWithAnimatorWithTitle(NoRenzhengActivity.class, "通知公告");
                        }

                        break;
                    case 3://我的求助
                        if (isrenzheng) {
                            JumpActivityWithAnimator(HelpCenterActivity.class);
                        } else {
                            JumpActivityWithAnimatorWithTitle(NoRenzhengActivity.class, "我的求助");
                        }

                        break;
                }

            }
        });

        // Each of these three tiles opens a fixed web address in an external app through
        // ACTION_VIEW.
        layout_built_in = (LinearLayout) view.findViewById(R.id.layout_built_in);
        layout_built_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.portal.example");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });

        layout_peace = (LinearLayout) view.findViewById(R.id.layout_peace);
        layout_peace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://m.health.pingan.com/share/products/ejb.html?pa_from=m_96_gys&order_from=_bdpz1_B2_ejb&re_from=_bdpz1_B2_ejb");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });

        layout_regular_treasure = (LinearLayout) view.findViewById(R.id.layout_regular_treasure);
        layout_regular_treasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://m.lu.com");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
    }


    /**
     * Loads each banner image with Picasso. Because path is cast to int, the list passed to
     * setImages must hold resource IDs.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //具体方法内容自己去选择，次方法是为了减少banner过多的依赖第三方包，所以将这个权限开放给使用者去选择
            Picasso.with(context).load((int) path).into(imageView);
        }
    }

    /**
     * Puts the same spacing on all four sides of every grid item.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            outRect.top = mSpace;
            outRect.left = mSpace;
        }
    }


    /**
     * Advances currPage by one, wrapping around the page count, then sends message 0. The handler
     * then advances currPage again before it sets the page.
     */
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            //给当前界面改一个值 使当前界面向左滑动一下
            currPage++;
            currPage = currPage % viewList.size();
            handler.sendEmptyMessage(0);//给handler发送消息
        }

    }

    /**
     * The pages are the pre-inflated views in viewList themselves, so the object returned for a
     * position is its view.
     */
    private class MyPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            System.out.println("getCount");
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            System.out.println("isViewFromObject");
            // A page view matches only itself, by identity.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            System.out.println("destroyItem==" + position);
            // Detaches the page view without discarding it, so instantiateItem can add the same
            // view back later.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Attaches the stored view for this position and returns it as the page's key object.
            container.addView(viewList.get(position));
            System.out.println("instantiateItem===" + position + "====" + container.getChildCount());
            return viewList.get(position);
        }
    }

    @Override
    public void onResume() {
        // Reads the stored boolean under the key held in renzheng, which defaults to false. When
        // it is true, every resume triggers a background login and a refresh.
        boolean renzheng1 = SPUtils.getBoolean(getContext(), renzheng, false);
        if (renzheng1) {
            updatedatafrominternet();
        }
        Log.d(TAG, "onresume 是否认证" + renzheng1);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Clears everything queued on the rotation handler, so it stops turning a pager whose view
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void inithandler() {
        // Handles message what == 1 after updatedatafrominternet has filled baseInfo. It
        // re-evaluates verification, refreshes the name label and rebuilds the news pager.
        mMyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        // The login callback can finish after the view is destroyed. In that case
                        // nothing is updated.
                        if (getView() == null) {
                            break;
                        }
                        // Same rule as onCreateView: only the value 1 counts as verified, and a
                        // null or empty status gives false.
                        isrenzheng = AppApplication.baseInfo.AUTHENTICATIONSTATUS != null && !AppApplication.baseInfo.AUTHENTICATIONSTATUS.equals("")
                                && Integer.parseInt(AppApplication.baseInfo.AUTHENTICATIONSTATUS) == 1;
                        if (isrenzheng) {
                            mRenzheng.setVisibility(View.GONE);
                        }

                        if (AppApplication.baseInfo.PEOPLENAME != null && !AppApplication.baseInfo.PEOPLENAME.isEmpty()) {
                            nameWorkType.setText(AppApplication.baseInfo.PEOPLENAME + " " + AppApplication.baseInfo.WORKTYPE);
                            Log.d(TAG, "1name====" + AppApplication.baseInfo.PEOPLENAME);
                        } else {
                            String number = SPUtils.getString(getContext(), "userphone", "");
                            Log.d(TAG, "1name====" + AppApplication.baseInfo.PEOPLENAME + number);
                            nameWorkType.setText(number + " ");
                        }
                        // The news pager is rebuilt from the new INFORMATION list, and its
                        // rotation is re-armed, or the pager is hidden if the list has fewer than
                        // three items.
                        initviewpager();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }
}
