/*
 * Shows a fixed list of six titles from strs and opens CommonListDetailActivity for the tapped
 * one, passing the title and, for some rows, a page count as intent extras. onActivityStart finds
 * the views and installs MyAdapter before initlistener attaches the click handler, since that
 * handler is set on lv_comon. Touching the list or clicking the root layout hides the soft
 * keyboard. The toolbar title comes from the "title" extra of the intent that opened this screen.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class CommonListActivity extends BaseActivity {
    private ListView lv_comon;
    private LinearLayout lv_rootview;
    private String mTitle;
    /**
     * Row labels; the row position indexes this array both for display in MyAdapter and for the
     * title extra sent on click, so their order decides what each row opens.
     */
    private String[] strs={"水泥基灌浆材料应用技术规范","建筑石膏","建筑用纱窗门","建筑装饰用塑木复合墙板","建筑无机仿砖材料","建筑用透光装饰板"};

    private String TAG = "CommonListActivity";

    @Override
    protected void onActivityStart() {

        initview();
        initlistener();
    }


    private void initlistener() {
        lv_comon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CommonListActivity.this,CommonListDetailActivity.class);
                intent.putExtra("title", strs[position]);
                // Only positions 0, 1 and 3 add a "count" extra ("2", "1" and "1"); taps on
                // positions 2, 4 and 5 start the detail screen without one, so its
                // getStringExtra("count") returns null there.
                if(position==0){
                    intent.putExtra("count","2");
                }else  if(position==1){
                    intent.putExtra("count","1");
                }else if(position==3){
                    intent.putExtra("count","1");
                }
                startActivity(intent);
                // Applies the slide pair to the transition just started, which is why it comes
                // right after startActivity.
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            }
        });
    }

    private void initview() {
        lv_comon = (ListView) findViewById(R.id.lv_listcomon);
        lv_rootview = (LinearLayout) findViewById(R.id.traceroute_rootview);
        lv_comon.setAdapter(new MyAdapter());
        lv_rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)  getSystemService(getApplication().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        // Returning false leaves the touch unconsumed, so the ListView still scrolls and delivers
        // item clicks after the keyboard is hidden.
        lv_comon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)  getSystemService(getApplication().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
    }

    @Override
    protected String setToolBarTitle() {
        // getStringExtra yields null when the launcher sent no "title", and that null is what this
        // returns.
        mTitle = getIntent().getStringExtra("title");
        return mTitle;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_list_common;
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

    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return strs.length;
        }

        @Override
        public Object getItem(int item) {
            return item;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is built on every call but kept only when a new row view is inflated;
            // recycled rows take the holder stored in their tag.
            ViewHolder viewHolder =new ViewHolder();
            if(convertView==null){
                convertView = View.inflate(CommonListActivity.this,R.layout.list_listcommon_item,null);
                viewHolder.tv_item= (TextView) convertView.findViewById(R.id.tv_item);
                viewHolder.tv_item2= (TextView) convertView.findViewById(R.id.tv_item2);
                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_item.setText(strs[position]);
            // Every row gets the same fixed text in its second field, whatever its position.
            viewHolder.tv_item2.setText("2017.7.25");
            return convertView;
        }
    }




    class ViewHolder{
        TextView tv_item;
        TextView tv_item2;
    }
}
