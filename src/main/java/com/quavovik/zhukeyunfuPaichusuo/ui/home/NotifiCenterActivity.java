/*
 * Lists the current user's stored notification messages in a ListView and lets the user select
 * entries and delete them. getdatafromSQL loads mDatalist for AppApplication.baseInfo.ID, and
 * initdata rebuilds mShow, a list of "0"/"1" selection flags that shares its indexes with
 * mDatalist. The toolbar's right button steps isAll through its states, switching isshowPicture
 * and the delete button. The adapter reads isshowPicture and mShow to draw each row's selection
 * icon. Tapping a row opens NotificationCenterDetailActivity with that message's date, title and
 * description.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.NotificationCenter;
import com.quavovik.zhukeyunfuPaichusuo.bean.NotificationMessage;
import com.quavovik.zhukeyunfuPaichusuo.db.DataManage;
import com.quavovik.zhukeyunfuPaichusuo.db.DbAdapter2;
import com.quavovik.zhukeyunfuPaichusuo.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NotifiCenterActivity extends BaseActivity {
    private ListView mListView;
    private Myadadpter mMyadadpter;
    private List<String> datalist = new ArrayList<>();
    private String[] time = new String[]{"01-10 22：00","5-22 14:00"};
    private LoadingDialog mDialog;
    /**
     * Messages for the current user as returned by DataManage; index i here matches index i in
     * mShow.
     */
    private List<NotificationMessage> mDatalist;
    private TextView mBtnRight;
    /**
     * When true, every row shows its selection icon; the toolbar button and the adapter both
     * depend on this flag.
     */
    private boolean isshowPicture = false;
    /**
     * Toolbar button state: 1 is the initial edit state, 2 means the next press selects all, and 3
     * means the next press clears every selection and returns to 1.
     */
    private int isAll = 1;
    /**
     * Per-row selection flags, "0" unselected and "1" selected; initdata rebuilds the list with
     * all "0" on every load.
     */
    private List<String> mShow;
    private Button mdelete;
    private String TAG ="NotifiCenterActivity";
    private NotificationMessage mNotificationMessage;
    private Gson mGson;
    private NotificationCenter mNotificationCenter;
    private int intevertime;
    private DbAdapter2 dBadapter;
    private Handler mMyHandler;
    LinearLayout layout_undata;

    @Override
    protected void onActivityStart() {
        // initView must run first because it creates layout_undata, the adapter and the buttons
        // that the listeners and getdatafromSQL use.
        initView();
        initlistener();
        inithandler();
        getdatafromSQL();

    }

    //从数据库中取数据
    private void getdatafromSQL() {
        // When this returns null, the empty-state layout is left unchanged and the adapter is not
        // notified; getCount then reports zero rows.
        mDatalist = DataManage.getInstance(this).getNotificationMessage(AppApplication.baseInfo.ID);
        if (mDatalist != null){
            if (mDatalist.size() > 0){
                layout_undata.setVisibility(View.GONE);
            }else {
                layout_undata.setVisibility(View.VISIBLE);
            }
            Log.d(TAG,mDatalist.size()+"数据长度");
            mMyadadpter.notifyDataSetChanged();
        }
        // initdata runs after every load, including the reload after a deletion, so all selection
        // flags reset. For example, three messages give mShow ["0","0","0"].
        initdata();
    }

    private void inithandler() {

    }
    /**
     * Creates the LoadingDialog on first use and reuses the same instance afterwards.
     */
    private void showdialog(){
        Log.d(TAG,"显示dialog");
        if (mDialog == null){
            mDialog = new LoadingDialog(this,"正在刷新数据...");
        }
        mDialog.show();
    }
    private void closeddialog(){
        Log.d(TAG,"关闭dialog");
        if (mDialog != null)
            mDialog.close();
    }
    @Override
    protected String setToolBarTitle() {
        return "通知中心";
    }

    /**
     * If mDatalist is null, mShow keeps its previous value, which is null before the first
     * successful load.
     */
    private void initdata() {
        if (mDatalist!=null){
            mShow = new ArrayList<>();
            for (int i = 0; i < mDatalist.size(); i++) {
                mShow.add("0");
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_notification_center;
    }

    private void initlistener() {
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//设置当前页面所有的数据可见，显示选中项和删除按钮
                if (isAll == 2){//点击全选，值为2
                    isshowPicture = true;
                    for (int i = 0; i < mDatalist.size(); i++) {
                        mShow.set(i,"1");
                    }
                    isAll = 3;//全选之后点击反选，值为3
                    mdelete.setVisibility(View.VISIBLE);
                    mMyadadpter.notifyDataSetChanged();
                }else if (isAll == 1){//首次点击编辑按钮，值为1
                    isshowPicture = true;
                    mBtnRight.setText("全选");
                    isAll = 2;//点击编辑之后，点击全选，值为2
                    mdelete.setVisibility(View.VISIBLE);
                    mMyadadpter.notifyDataSetChanged();
                }
                else if (isAll == 3){//全选之后点击反选
                    isAll =1;//反选之后为初始状态，值为1
                    for (int i = 0; i < mDatalist.size(); i++) {
                        mShow.set(i,"0");
                    }
                    mBtnRight.setText("编辑");
                    isshowPicture = false;
                    mdelete.setVisibility(View.GONE);
                    mMyadadpter.notifyDataSetChanged();

                }

            }
        });
        mdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//删除那些选中的信息
                Log.d(TAG,mShow.toString()+"数据前");
                // With no row marked "1", nothing is deleted and only a toast asks the user to
                // pick at least one item.
                if (mShow.contains("1")){//先判断有没有选中所删除的
                    for(int i=mDatalist.size()-1;i >=0; i--){//反向for循环，移除元素时下标不错位
                        if(mShow.get(i)=="1"){// 0==不删除，1==删除
                            String id =mDatalist.get(i).getData().ID;//数据id
                            String userid = AppApplication.baseInfo.ID;//用户id
                            Log.d(TAG,"数据id  "+id+"   个人id"+userid);
                            // Deletion is keyed by message ID plus user ID; the result is only
                            // logged, and a failure does not stop the loop.
                            boolean isdelete = DataManage.getInstance(NotifiCenterActivity.this).deleteNotificationMessage(id,userid);
                            if (isdelete){
                                Log.d(TAG,"删除成功");
                            }else {
                                Log.d(TAG,"删除失败");
                            }
                            Log.d(TAG,"移除了数据"+ i);
                            mShow.remove(i);
                        }
                    }
                    // Reloading from the database refreshes mDatalist and the empty-state view,
                    // and resets mShow. isAll and isshowPicture are left as they were, so the list
                    // stays in selection mode.
                    getdatafromSQL();
                    Log.d(TAG,mShow.toString()+"数据后");
                    mMyadadpter.notifyDataSetChanged();
                }else{
                    Toast.makeText(NotifiCenterActivity.this,"请至少选择一项进行删除",Toast.LENGTH_SHORT).show();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra keys "time", "title" and "desc" must match the names
                // NotificationCenterDetailActivity reads.
                Intent intent = new Intent(NotifiCenterActivity.this,NotificationCenterDetailActivity.class);
                    intent.putExtra("time",mDatalist.get(position).getData().getCreate_date());
                    intent.putExtra("title",mDatalist.get(position).getData().getTITLE());
                    intent.putExtra("desc",mDatalist.get(position).getData().getDescribe());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    private void initView() {
        layout_undata = (LinearLayout) findViewById(R.id.layout_undata);
        mListView = (ListView) findViewById(R.id.list_notification);
        mBtnRight = (TextView) findViewById(R.id.btnRight);
        mMyadadpter = new Myadadpter();
        mListView.setAdapter(mMyadadpter);
        mdelete = (Button) findViewById(R.id.delete);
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
     * Adapter that renders mDatalist and mShow directly from the activity's fields, so any change
     * to either list must be followed by notifyDataSetChanged.
     */
    class Myadadpter extends BaseAdapter {


        @Override
        public int getCount() {
            // A null list yields zero rows instead of an exception.
            return mDatalist != null?mDatalist.size():0;
        }

        @Override
        public Object getItem(int i) {
            // Rows carry no item object or ID, so callers locate a message by its position in
            // mDatalist.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // 每次都重新创建条目视图
            if (holder == null){
                holder = new ViewHolder();
                view = View.inflate(NotifiCenterActivity.this,R.layout.list_notification_item,null);
                holder.time = (TextView) view.findViewById(R.id.textTime);
                holder.desc = (TextView) view.findViewById(R.id.textDesc);
                holder.image = (ImageView) view.findViewById(R.id.imageSelect);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            holder.time.setText(mDatalist.get(i).getData().getCreate_date());
            holder.desc.setText(mDatalist.get(i).getData().getDescribe());
            // The icon is shown only in selection mode; a "0" flag draws the cycle image and any
            // other value draws xuanzhong.
            if (isshowPicture){
                holder.image.setVisibility(View.VISIBLE);
                    if (mShow.get(i)=="0"){
                        Log.d(TAG,i+"-----"+mDatalist.size());
                        holder.image.setImageResource(R.drawable.cycle);
                    }else{
                        holder.image.setImageResource(R.drawable.xuanzhong);
                    }
            }else{
                holder.image.setVisibility(View.GONE);
            }

            // Tapping the icon flips this row's flag between "0" and "1" and redraws the list, so
            // the new image appears.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShow.get(i)=="0"){
                        mShow.set(i,"1");
                    }else{
                        mShow.set(i,"0");
                    }
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        /**
         * Holds the row's time, description and selection views, stored as the view's tag.
         */
        class ViewHolder{
            TextView time;
            TextView desc;
            ImageView image;
        }
    }
}
