/*
 * Lists help-centre entries fetched from the server; tapping an entry opens
 * HelpCenterDetailActivity for it. onActivityStart builds the list and adapter, attaches the click
 * listener, creates the handler and then starts an asynchronous POST behind a loading dialog. A
 * reply that contains the success marker is parsed into mHelpCenter. A message with what = 1 then
 * goes to the handler, which closes the dialog and refreshes the adapter. Before any reply
 * arrives, the adapter and the click listener treat mHelpCenter as empty.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.HelpCenter;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.LoadingDialog;
import com.quavovik.zhukeyunfuPaichusuo.utils.MyToast;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class HelpCenterActivity extends BaseActivity {
    private ListView mList_help;
    private MyAdapter mAdapter;
    private String[] data = {"《筑客云服app注册协议》", "筑客云服app使用说明", "筑客云服app功能介绍"};
    private Gson mGson;
    private Handler mMyHandler;
    private LoadingDialog mDialog;
    /**
     * Stays null until the first reply that passes the success check; getCount returns 0 while it
     * is null, so the list starts empty.
     */
    private HelpCenter mHelpCenter;
    private String TAG = HelpCenterActivity.class.getSimpleName();


    @Override
    protected void onActivityStart() {

        // Order matters: the list and adapter must exist before the listener is attached, and the
        // handler must exist before initdata starts the request whose callback posts to it.
        initView();
        initlistener();
        inithandler();
        initdata();

    }

    private void initdata() {
        //联网获取相关帮助
        showdialog();
        boolean iscoonectinternet = IsInternet.isNetworkAvalible(this);
        if (iscoonectinternet) {
            //网络可用
            String URL = Contances.Comm + Contances.HELPCENTER;
            Map<String, String> info = new HashMap<>();
            // The request needs the logged-in account's ID and session from
            // AppApplication.baseInfo. Because sessionid is concatenated with an empty string, a
            // null session is sent as the text "null".
            info.put("accountid", AppApplication.baseInfo.ID);
            // Only page 1 is requested; no later pages are fetched.
            info.put("page", "1");
            info.put("sessionid", "" + AppApplication.baseInfo.sessionid);

            // The returned instance is discarded; postAsync is called statically on the class.
            OkHttp.getInstance();
            OkHttp.postAsync(URL, info, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    closeddialog();
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    mGson = new Gson();
                    Log.d(TAG, result);
                    // Success is decided by a substring match on the raw reply, not by a parsed
                    // status field. A reply without the marker closes the dialog and leaves the
                    // list empty.
                    if (result.contains("成功")) {
                        mHelpCenter = mGson.fromJson(result, HelpCenter.class);
                        // what = 1 is the only code the handler acts on; any other value is
                        // ignored apart from the base handleMessage call.
                        Message message = new Message();
                        message.what = 1;
                        mMyHandler.sendMessage(message);
                    } else {
                        closeddialog();
                    }
                }
            });

        } else {
            // With no network, no request is made: the dialog opened just before is closed and a
            // toast asks the user to check the connection.
            closeddialog();
            MyToast.showToast(this, "网络不可用,请检查网络");

        }
    }

    private void inithandler() {
        // A Handler built with the no-argument constructor runs handleMessage on the looper of the
        // thread that creates it, the thread running onActivityStart. This lets the adapter
        // refresh happen there, whichever thread delivers the OkHttp callback.
        mMyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The loading dialog is closed here, or at once when the request fails,
                        // the reply lacks the success marker or there is no network.
                        closeddialog();
                        mAdapter.notifyDataSetChanged();
                        mList_help.requestLayout();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void closeddialog() {
        Log.d(TAG, "关闭dialog");
        // The null check covers a call before showdialog has ever created the dialog.
        if (mDialog != null) {
            mDialog.close();
        }
    }

    private void showdialog() {
        Log.d(TAG, "显示dialog");
        // The dialog is created once and then reused for later shows.
        if (mDialog == null) {
            mDialog = new LoadingDialog(this, "正在刷新数据...");
        }
        mDialog.show();
    }

    private void initlistener() {
        mList_help.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(HelpCenterActivity.this, HelpCenterDetailActivity.class);
                // If no data has loaded, the detail screen still starts, but without extras, so it
                // receives null for both loadurl and title. Position i indexes the same list that
                // getView reads, so the tapped row and the opened entry match.
                if (mHelpCenter != null && mHelpCenter.getData() != null && mHelpCenter.getData().getList() != null) {
                    intent.putExtra("loadurl", mHelpCenter.getData().getList().get(i).getPARAM1());
                    intent.putExtra("title", mHelpCenter.getData().getList().get(i).getTITLE());

                }
                startActivity(intent);
                // Opens the detail screen with the slide_right_in / slide_left_out transition.
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }


    @Override
    protected String setToolBarTitle() {
        return "帮助中心";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_help_center;
    }

    private void initView() {
        mList_help = (ListView) findViewById(R.id.list_help);
        mAdapter = new MyAdapter();
        mList_help.setAdapter(mAdapter);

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

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count is the list size once data and its list are present; before that it is 0.
            // For example, a reply with three entries shows three rows.
            if (mHelpCenter != null && mHelpCenter.getData() != null && mHelpCenter.getData().getList().size() > 0) {
                return mHelpCenter.getData().getList().size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (holder == null) {
                holder = new ViewHolder();
                view = View.inflate(HelpCenterActivity.this, R.layout.list_help_item, null);
                holder.title = (TextView) view.findViewById(R.id.textTitle);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The row shows the entry's DESCRIBE text, while the click listener passes TITLE and
            // PARAM1 to the detail screen.
            holder.title.setText(mHelpCenter.getData().getList().get(i).getDESCRIBE());
            return view;
        }

        class ViewHolder {
            TextView title;
        }
    }

}
