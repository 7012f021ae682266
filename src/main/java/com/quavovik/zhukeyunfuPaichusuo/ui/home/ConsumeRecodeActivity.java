/*
 * Displays consumption records grouped by month: each row of the outer ListView shows a month
 * label and a nested ListView of that month's entries. Records arrive through requestSuccessList,
 * the OkHttp.DataCallBackList callback, which replaces the shared data list and refreshes
 * ConsumeRecodeAdapter. That adapter reads data directly, so every change to it must be followed
 * by notifyDataSetChanged. Each outer row builds a ConsumeRecodeItemAdapter for its month and then
 * sizes the nested list with ListViewUtil.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.Consumptions;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.utils.ListViewUtil;
import com.quavovik.zhukeyunfuPaichusuo.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRecodeActivity extends BaseActivity implements OkHttp.DataCallBackList {

    private static final String TAG = "ConsumeRecodeActivity";
    /**
     * Backing list for the outer adapter; only requestSuccessList fills it, so the screen starts
     * empty.
     */
    private List<Consumptions> data = new ArrayList<>();
    ConsumeRecodeAdapter adapter;

    @Override
    protected void onActivityStart() {
        initView();
    }

    @Override
    protected String setToolBarTitle() {
        return "消费记录";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_consume_recode;
    }

    /**
     * adapter is created here, so requestSuccessList relies on onActivityStart having run before
     * any result arrives.
     */
    private void initView() {
        lv_consume_recode = (ListView) findViewById(R.id.lv_consume_recode);
        adapter = new ConsumeRecodeAdapter(this);
        lv_consume_recode.setAdapter(adapter);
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
    public void requestSuccessList(List<?> list, boolean success, int code, String message) throws Exception {
        // Code 0 carries data; codes 1 and 2 only show an error toast, and any other code is
        // ignored without touching the list.
        if (code == 0) {
            // Clearing before addAll makes each successful result replace the previous months
            // instead of appending to them.
            data.clear();
            // Unchecked cast: the caller must pass Consumptions elements, because a wrong type
            // fails only later, when getView reads them.
            List<Consumptions> consumptions = (List<Consumptions>) list ;
            data.addAll(consumptions);
            adapter.notifyDataSetChanged();

        } else if (code == 1) {
            MyToast.showToast(this, "参数错误");
        } else if (code == 2) {
            MyToast.showToast(this, "系统异常");
        }

    }

    class ConsumeRecodeAdapter extends BaseAdapter {

        Context context;

        public ConsumeRecodeAdapter(Context context) {
            this.context = context;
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
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.consume_recode_item, null);
                viewHolder.tv_consume_recode_date = (TextView) convertView.findViewById(R.id.tv_consume_recode_date);
                viewHolder.lv_consume_recode = (ListView) convertView.findViewById(R.id.lv_consume_recode);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Consumptions consumptions = data.get(position);
            viewHolder.tv_consume_recode_date.setText(consumptions.month);

            List<Consumptions.Consumption> list = consumptions.list;
            // A fresh inner adapter is set on each bind because a recycled row may now show a
            // different month.
            ConsumeRecodeItemAdapter consumerecodeitemadapter = new ConsumeRecodeItemAdapter(context, list);
            viewHolder.lv_consume_recode.setAdapter(consumerecodeitemadapter);

            // Sizes the nested list from its children after the adapter is set, so the height
            // follows this month's entries.
            ListViewUtil.setListViewHeightBasedOnChildren(viewHolder.lv_consume_recode);
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_consume_recode_date;
        ListView lv_consume_recode;
    }


    /**
     * Outer list from the activity layout; the holder's field of the same name is a different
     * ListView found in each row layout.
     */
    private ListView lv_consume_recode;


    class ConsumeRecodeItemAdapter extends BaseAdapter {
        /**
         * The initial empty list is replaced by the constructor argument, which must not be null
         * because getCount calls size() on it.
         */
        List<Consumptions.Consumption> list = new ArrayList<>();
        Context context;

        public ConsumeRecodeItemAdapter(Context context,List<Consumptions.Consumption> list){
            this.context = context;
            this.list = list;
        }


        @Override
        public int getCount() {
            return list.size();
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
            ViewItemHolder viewItemHolder  = new ViewItemHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.consume_recode_item_item, null);
                viewItemHolder.tv_consume_recode_item_day = (TextView) convertView.findViewById(R.id.tv_consume_recode_item_day);
                viewItemHolder.tv_consume_recode_item_amount = (TextView) convertView.findViewById(R.id.tv_consume_recode_item_amount);
                viewItemHolder.tv_consume_recode_item_time = (TextView) convertView.findViewById(R.id.tv_consume_recode_item_time);
                viewItemHolder.tv_consume_recode_item_balance = (TextView) convertView.findViewById(R.id.tv_consume_recode_item_balance);
                convertView.setTag(viewItemHolder);
            } else {
                viewItemHolder = (ViewItemHolder) convertView.getTag();
            }
            Consumptions.Consumption consumption = list.get(position);
            // Builds the day label from day and week, e.g. day 5 gives "5日(" followed by the week
            // and ")".
            viewItemHolder.tv_consume_recode_item_day.setText(consumption.day+"日("+consumption.week+")");

            // Positive amounts turn green; zero and negative amounts take the red branch, so an
            // amount of 0 is red.
            if(consumption.amount>0){
                viewItemHolder.tv_consume_recode_item_amount.setTextColor(ContextCompat.getColor(context,R.color.green_salary));
            }else{
                viewItemHolder.tv_consume_recode_item_amount.setTextColor(ContextCompat.getColor(context,R.color.red_salary));
            }
            // Appending an empty string turns each field into a string before setText.
            viewItemHolder.tv_consume_recode_item_amount.setText(consumption.amount+"");
            viewItemHolder.tv_consume_recode_item_time.setText(consumption.time+"");
            viewItemHolder.tv_consume_recode_item_balance.setText(consumption.balance+"");
            return convertView;
        }
    }

    /**
     * Caches the four text views of one entry row so recycled rows skip findViewById.
     */
    class ViewItemHolder {
        TextView tv_consume_recode_item_day;
        TextView tv_consume_recode_item_amount;
        TextView tv_consume_recode_item_time;
        TextView tv_consume_recode_item_balance;
    }

}
