/*
 * Shows a balance and a list of top-up records, filled in when an OkHttp.DataCallBackList result
 * arrives through requestSuccessList. On code 0 the message string becomes the balance text, and
 * the record list replaces the contents of the shared data list that IcCardAdapter reads. Each row
 * shows the record's date, time and amount with a leading plus sign. Codes 1 and 2 show a toast,
 * and any other code changes nothing.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.IcCard;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;

import java.util.ArrayList;
import java.util.List;

public class IcCardActivity extends BaseActivity implements OkHttp.DataCallBackList {

    private ListView lv_iccard;
    private TextView tv_iccard_balance;
    /**
     * IcCardAdapter keeps this same list object, so updates must change it in place (clear and
     * addAll); assigning a new list to this field would leave the adapter showing the old rows.
     */
    private ArrayList<IcCard> data = new ArrayList<>();
    IcCardAdapter icCardAdapter;

    @Override
    protected void onActivityStart() {
        initView();
    }

    @Override
    protected String setToolBarTitle() {
        return "IC余额";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_iccard;
    }

    private void initView() {
        lv_iccard = (ListView) findViewById(R.id.lv_iccard);
        tv_iccard_balance = (TextView) findViewById(R.id.tv_iccard_balance);
        icCardAdapter = new IcCardAdapter(this, data);
        lv_iccard.setAdapter(icCardAdapter);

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
        // On success the message argument carries the balance to display, not a status text.
        if (code == 0) {//请求成功
            tv_iccard_balance.setText(message);
            data.clear();
            // The cast is unchecked: a list holding something other than IcCard passes here and
            // fails only when getView reads an element.
            List<IcCard> IcCards = (List<IcCard>) list;
            data.addAll(IcCards);
            // Tells the list to re-read the data just replaced in place.
            icCardAdapter.notifyDataSetChanged();
        } else if (code == 1) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
        } else if (code == 2) {
            Toast.makeText(this, "系统异常", Toast.LENGTH_SHORT).show();
        }
    }

    class ViewHolder {
        TextView tv_iccard_record_date;
        TextView tv_iccard_record_time;
        TextView tv_iccard_record_number;
    }

    class IcCardAdapter extends BaseAdapter {

        Context context;
        ArrayList<IcCard> data;

        public IcCardAdapter(Context cn, ArrayList<IcCard> dt) {
            this.context = cn;
            this.data = dt;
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
            // A row view is inflated only when none is offered for reuse; its holder is stored as
            // the tag, so reused rows skip the findViewById calls.
            if (convertView == null) {
                ViewHolder viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_iccard_item, null);
                viewHolder.tv_iccard_record_date = (TextView) convertView.findViewById(R.id.tv_iccard_record_date);
                viewHolder.tv_iccard_record_time = (TextView) convertView.findViewById(R.id.tv_iccard_record_time);
                viewHolder.tv_iccard_record_number = (TextView) convertView.findViewById(R.id.tv_iccard_record_number);
                convertView.setTag(viewHolder);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            IcCard icCard = data.get(position);

            viewHolder.tv_iccard_record_date.setText(icCard.rechargedate);
            viewHolder.tv_iccard_record_time.setText(icCard.time);
            // The amount is shown with a leading plus sign, for example a rechargeamount of 50 is
            // shown as "+50".
            viewHolder.tv_iccard_record_number.setText("+" + icCard.rechargeamount);

            return convertView;
        }
    }
}
