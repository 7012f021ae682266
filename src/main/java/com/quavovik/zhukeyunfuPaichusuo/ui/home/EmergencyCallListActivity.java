/*
 * Lists emergency service names beside their phone numbers and dials the tapped number directly.
 * strs and strcalls are parallel arrays indexed by row position: MyAdapter shows both entries of a
 * position and the click listener dials the strcalls entry at the same position. A tap starts an
 * ACTION_CALL intent when CALL_PHONE is granted; otherwise it requests that permission with
 * REQUEST_CALL_PHONE as the request code.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class EmergencyCallListActivity extends BaseActivity {

    /**
     * Request code that tags the CALL_PHONE permission request made from the click listener.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    private ListView lv_iccard;
    MyAdapter adapter;
    private String[] strs = new String[]{
            "匪警",
            "火警",
            "急救中心",
            "道路交通事故报警",
            "水上求救专用电话",
    };
    /**
     * Must stay aligned with strs and be at least as long, since getCount uses strs.length and the
     * same position indexes both arrays.
     */
    private String[] strcalls = new String[]{
            "110",
            "119",
            "120",
            "122",
            "12395",
    };

    @Override
    protected void onActivityStart() {
        // initView must come first because setAdapter and the click listener are both called on
        // lv_iccard.
        initView();
        adapter = new MyAdapter(this);
        lv_iccard.setAdapter(adapter);

        lv_iccard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String callPhone = strcalls[position];
                // Position 2, for example, yields tel:120; this string action is
                // Intent.ACTION_CALL, which dials without a further confirmation step, so it needs
                // CALL_PHONE.
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + callPhone));
                // If the permission is not granted, it is requested here and the number can be
                // tapped again once it is granted.
                if (ActivityCompat.checkSelfPermission(EmergencyCallListActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(EmergencyCallListActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                }
            }
        });

    }

    @Override
    protected String setToolBarTitle() {
        return "紧急电话列表";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_emergency_call_list;
    }


    private void initView() {
        lv_iccard = (ListView) findViewById(R.id.lv_iccard);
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
     * Holds the name and number views of one row, stored in the row's tag for reuse.
     */
    class ViewHolder {
        TextView tv_item;
        TextView tv_call_item;
    }

    class MyAdapter extends BaseAdapter {
        Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return strs.length;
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
            // A new holder is made on each call but replaced for recycled rows, whose tag already
            // holds the one found at inflation.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.emergency_call_list_item, null);
                viewHolder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
                viewHolder.tv_call_item = (TextView) convertView.findViewById(R.id.tv_call_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Logs each bound label at error level on every bind, including rebinds while
            // scrolling.
            Log.e("mmmm>", strs[position]);
            viewHolder.tv_item.setText(strs[position]);
            viewHolder.tv_call_item.setText(strcalls[position]);
            return convertView;
        }
    }

}
