/*
 * Lists one row per value in a fixed five-value array, each row drawing its value in a CycleView,
 * and opens the regular-account detail screen when any row is tapped. onActivityStart runs the
 * three setup steps in a fixed order; the remaining overrides give the base activity the title,
 * layout, colour and animations.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.CycleView;

public class AccountRegularActivity extends BaseActivity {

    private ListView mList_accountregular;
    /**
     * One entry per list row; each value is passed unchanged to CycleView.setdata.
     */
    private int[] mData;

    @Override
    protected void onActivityStart() {
        // Data first: the adapter's getCount reads mData.length, so the array must exist before
        // the list asks the adapter for rows.
        initdata();
        initview();
        // The listener goes on the ListView that initview looks up, so swapping these two calls
        // would dereference a null field.
        initlistener();
    }

    private void initdata() {
        mData = new int[]{30, 50, 70, 90, 100};
    }

    private void initlistener() {
        mList_accountregular.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row leads to the same detail screen; position and id are ignored.
                JumpActivityWithAnimator(AccountRegularDetailActivity.class);
            }
        });
    }

    private void initview() {
        mList_accountregular = (ListView) findViewById(R.id.list_accountregular);
        mList_accountregular.setAdapter(new Myadapter());
    }

    @Override
    protected String setToolBarTitle() {
        return "定期宝";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_accountregular;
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

    class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.length;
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
            if (true) {
                holder = new ViewHolder();
                convertView = View.inflate(AccountRegularActivity.this, R.layout.listitem_accountregular, null);
                holder.mCycleView = (CycleView) convertView.findViewById(R.id.cycleview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mCycleView.setdata(mData[position]);
            return convertView;
        }

        class ViewHolder {
            TextView number;
            CycleView mCycleView;
            TextView percent1;
            TextView percent2;
            TextView percent3;
        }
    }
}
