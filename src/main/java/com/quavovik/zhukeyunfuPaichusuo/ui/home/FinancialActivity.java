/*
 * Financial services hub: three account panels open their account screens through the base class's
 * JumpActivityWithAnimator, while a grid of shortcut tiles, the help center and the risk
 * evaluation entry each show the same not-yet-available toast. initview must run before
 * initlistener, because the listeners are attached to the views it looks up and a null field would
 * throw. Myadapter fills the grid from datatitle and images, two arrays read at the same position.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.MyGridView;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;

public class FinancialActivity extends BaseActivity {
    private MyGridView grid_list;
    private Myadapter mMyadapter;
    private LinearLayout yuesave;
    private LinearLayout dingqisave;
    private LinearLayout gongzisave;
    private LinearLayout risk_evaluation;
    private LinearLayout help_center;
    /**
     * Tile labels; getCount takes this length, seven, so images needs at least seven entries in
     * the same order.
     */
    private String[] datatitle = new String[]{
            "充值",
            "提现",
            "银行卡",
            "邀请同事",
            "交易明细",
            "工资单",
            "信用卡还款",
    };
    /**
     * Icon for each tile, matched to datatitle by index.
     */
    private int[] images = new int[]{
            R.drawable.jinrong_chongzhi,
            R.drawable.jinrong_tixian,
            R.drawable.jinrong_ka,
            R.drawable.jinrong_yaoqing,
            R.drawable.jinrong_mingxi,
            R.drawable.jinrong_gongzi,
            R.drawable.jinrong_xinyongka
    };

    @Override
    protected void onActivityStart() {
        initview();
        initlistener();
    }

    private void initlistener() {
        yuesave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityWithAnimator(AccountBalanceActivity.class);
            }
        });
        dingqisave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               JumpActivityWithAnimator(AccountRegularActivity.class);
            }
        });
        gongzisave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityWithAnimator(AccountSalaryActivity.class);
            }
        });
        // The position is ignored, so every tile reacts the same way whichever one is tapped.
        grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtils.showSafeToast(FinancialActivity.this,"暂时未开发，请等待官方公告");
            }
        });
        help_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showSafeToast(FinancialActivity.this,"暂时未开发，请等待官方公告");
            }
        });
        risk_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showSafeToast(FinancialActivity.this,"暂时未开发，请等待官方公告");
            }
        });

    }

    /**
     * Looks up every panel by id; an id missing from activity_financial would leave a field null
     * and make initlistener throw.
     */
    private void initview() {
        grid_list = (MyGridView) findViewById(R.id.grid_list);
        yuesave = (LinearLayout)findViewById(R.id.yuesave);
        dingqisave = (LinearLayout)findViewById(R.id.dingqisave);
        gongzisave = (LinearLayout)findViewById(R.id.gongzisave);
        gongzisave = (LinearLayout)findViewById(R.id.gongzisave);
        risk_evaluation = (LinearLayout)findViewById(R.id.risk_evaluation);
        help_center = (LinearLayout)findViewById(R.id.help_center);
        // Set once here; the arrays behind it are never changed in this class, so no refresh call
        // follows.
        mMyadapter = new Myadapter();
        grid_list.setAdapter(mMyadapter);
    }

    @Override
    protected String setToolBarTitle() {
        return "金融理财";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_financial;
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
     * Grid adapter whose tile count comes from datatitle; getItem returns null and getItemId
     * returns 0, and nothing here reads items through them because tiles are built straight from
     * the arrays.
     */
    class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datatitle.length;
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
            // holder starts null, so every item view is inflated anew
            if (holder == null) {
                holder = new ViewHolder();
                convertView = View.inflate(FinancialActivity.this, R.layout.griditem_financial, null);
                holder.name = (TextView) convertView.findViewById(R.id.tv_item);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Position indexes both arrays, e.g. position 4 shows the fifth label with the fifth
            // icon.
            holder.name.setText(datatitle[position]);
            holder.imageView.setImageResource(images[position]);
            return convertView;
        }

        /**
         * Holds one tile's label and icon views, found in griditem_financial.
         */
        class ViewHolder {
            TextView name;
            ImageView imageView;
        }
    }
}
