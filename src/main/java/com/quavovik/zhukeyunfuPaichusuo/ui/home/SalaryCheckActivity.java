/*
 * Shows the user's salary total and a list of salary records fetched from the server, with an eye
 * icon that hides or reveals the total. onActivityStart binds the views, installs the toggle,
 * attaches SalaryAdapter to the data list and, if a network is available, posts an asynchronous
 * list request with this activity as the callback. requestSuccessList gets the parsed list plus a
 * message string. For requestcode 0, it takes the total from the message and refills data in place
 * before notifying the adapter. salay_number keeps the unmasked total so the toggle can restore
 * it.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.Salarys;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.MyToast;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SalaryCheckActivity extends BaseActivity implements OkHttp.DataCallBackList {
    private TextView tv_salay_number;
    private ImageView iv_salary;
    private ListView lv_salary;
    /**
     * Mask text that also serves as the toggle's state: the click handler compares the displayed
     * text with it.
     */
    private String strInvisible = " * * * ";
    /**
     * Unmasked total; starts at "0" and is replaced when a reply arrives.
     */
    private String salay_number = "0";
    private static final String SALAYDATE = "SALAYDATE";
    private static final String SALAYLIST = "SALAYLIST";
    SalaryAdapter adapter;
    /**
     * Same list instance the adapter reads, so it is refilled in place, never reassigned.
     */
    private ArrayList<Salarys> data = new ArrayList<Salarys>();
    private final static String TAG = "SalaryCheckActivity";
    @Override
    protected void onActivityStart() {
        initView();
        tv_salay_number.setText("" + salay_number);
        iv_salary.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Example: while " * * * " is shown, a tap restores salay_number and the open eye;
                // otherwise a tap shows the mask and the closed eye.
                if (tv_salay_number.getText().toString().equals(strInvisible)) {
                    iv_salary.setImageResource(R.drawable.eye);
                    tv_salay_number.setText("" + salay_number);
                } else {
                    tv_salay_number.setText(strInvisible);
                    iv_salary.setImageResource(R.drawable.close_eye);
                }
            }
        });
        adapter = new SalaryAdapter(SalaryCheckActivity.this, data);
        lv_salary.setAdapter(adapter);
        if (IsInternet.isNetworkAvalible(SalaryCheckActivity.this)) {
            // The anonymous TypeToken subclass keeps the List<Salarys> element type for parsing;
            // results arrive in requestSuccessList.
            OkHttp.postAsyncList(Contances.Comm + Contances.SALARYDETAIL, new TypeToken<List<Salarys>>() {
            }, this, 1);
        } else {
            MyToast.showToast(SalaryCheckActivity.this, "无网络");
        }

    }

    //设置toolbar的标题
    @Override
    protected String setToolBarTitle() {
        return "工资查看";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_salarycheck;
    }

    private void initView() {
        tv_salay_number = (TextView) findViewById(R.id.tv_salay_number);
        iv_salary = (ImageView) findViewById(R.id.iv_salary);
        lv_salary = (ListView) findViewById(R.id.lv_salary);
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
    public void requestSuccessList(List<?> list,boolean netsuccess, int requestcode,String message) throws Exception {
        // Code 0 updates the total and list, 1 and 2 only show an error toast, and any other code
        // is ignored.
        if (requestcode==0){
            // An empty message or the literal text "null" shows 0.00; e.g. "3500.00" is shown as
            // is.
            if (message != null && !message.equals("") && !message.equals("null")) {
                salay_number=message;
                // Setting the text here also removes the mask if it was showing.
                tv_salay_number.setText(""+message);
            }else {
                salay_number="0.00";
                tv_salay_number.setText("0.00");
            }
            // Cleared and refilled so the adapter's shared reference sees the new rows; an empty
            // reply leaves an empty list.
            data.clear();
            List<Salarys> Salarys = (List<com.quavovik.zhukeyunfuPaichusuo.bean.Salarys>) list;
            Log.e(TAG,"Salarys.size():"+Salarys.size());
            data.addAll(Salarys);
            adapter.notifyDataSetChanged();
        }else if (requestcode==1){
            MyToast.showToast(SalaryCheckActivity.this, "参数错误");
        }else if (requestcode==2){
            MyToast.showToast(SalaryCheckActivity.this, "系统异常");
        }
    }


    /**
     * One row per Salarys entry, showing PARAM1 as the type, CREATE_DATE as the date and AMOUNTDUE
     * as the amount.
     */
    class SalaryAdapter extends BaseAdapter {
        Context context;
        ArrayList<Salarys> data;

        public SalaryAdapter(Context context, ArrayList<Salarys> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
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
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_salarycheck_item, null);
                viewHolder.tv_salay_item_type = (TextView) convertView.findViewById(R.id.tv_salay_item_type);
                viewHolder.tv_salay_item_date = (TextView) convertView.findViewById(R.id.tv_salay_item_date);
                viewHolder.tv_salay_item_number = (TextView) convertView.findViewById(R.id.tv_salay_item_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Salarys Salarys = data.get(position);
            viewHolder.tv_salay_item_type.setText(Salarys.PARAM1);
            viewHolder.tv_salay_item_date.setText(Salarys.CREATE_DATE);
            viewHolder.tv_salay_item_number.setText(Salarys.AMOUNTDUE);
            return convertView;
        }

    }

    /**
     * Caches a row's three TextViews so recycled rows skip the view lookups.
     */
    class ViewHolder {
        TextView tv_salay_item_number;
        TextView tv_salay_item_type;
        TextView tv_salay_item_date;
    }
}
