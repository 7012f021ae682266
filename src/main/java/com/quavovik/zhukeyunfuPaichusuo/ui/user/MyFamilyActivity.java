/*
 * Shows the user's family members in a list and lets them add a member or open one for editing.
 * The BaseActivity hook onActivityStart binds the views and attaches an adapter over the shared
 * data list. onResume fetches the list from the server whenever the screen comes back into view,
 * so changes made on the add or update screens appear on return. requestSuccessList replaces the
 * list's contents in place and tells the adapter to redraw.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.MyFamily;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.MyToast;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyActivity extends BaseActivity implements OkHttp.DataCallBackList {
    private static final String TAG = "MyFamilyActivity";
    private LinearLayout layout_my_family;
    private ListView lv_my_family;
    /**
     * The adapter is given this same list instance, so results must be put into it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<MyFamily> data = new ArrayList<>();
    private MyFamilyAdapter adapter;

    @Override
    protected void onActivityStart() {

        layout_my_family = (LinearLayout) findViewById(R.id.layout_my_family);
        lv_my_family = (ListView) findViewById(R.id.lv_my_family);

        adapter = new MyFamilyAdapter(MyFamilyActivity.this,data);
        lv_my_family.setAdapter(adapter);

        layout_my_family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityWithAnimator(AddMyFamilyActivity.class);
            }
        });

        lv_my_family.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The clicked position indexes data directly, and that entry is passed under the
               // key MyFamily as a Parcelable.
               Intent intent = new Intent(MyFamilyActivity.this, UpdateMyFamilyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("MyFamily", (Parcelable) data.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list reloads after returning from the add or update
        // screens; offline, only a toast is shown and the old rows stay.
        if (IsInternet.isNetworkAvalible(this)) {
            OkHttp.postAsyncList(Contances.Comm + Contances.folklist,
                    new TypeToken<List<MyFamily>>() {
                    }, this, 9);
        } else {
            MyToast.showToast(this, "无网络");
        }
    }

    @Override
    protected String setToolBarTitle() {
        return "我的家人";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_my_family;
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
        // On failure the existing rows are kept and the server's message is shown.
        if (success == true) {
            // Clearing before addAll replaces the contents rather than appending, so repeated
            // resumes do not duplicate rows.
            data.clear();
            final List<MyFamily> MyFamilys = (List<MyFamily>) list;
            data.addAll(MyFamilys);
            adapter.notifyDataSetChanged();
        } else {
            MyToast.showToast(this, message);
        }
    }

    class MyFamilyAdapter extends BaseAdapter {
        Context context;
        List<MyFamily> data;

        public MyFamilyAdapter(Context context, List<MyFamily> data) {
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
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_family_item, null);
                viewHolder.tv_family_name = (TextView) convertView.findViewById(R.id.tv_family_name);
                viewHolder.tv_family_phone = (TextView) convertView.findViewById(R.id.tv_family_phone);
                viewHolder.tv_family_email = (TextView) convertView.findViewById(R.id.tv_family_email);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MyFamily myFamily = data.get(position);
            // Each null field shows only its label, so a member with a null NAME reads "姓名：" with
            // nothing after it.
            if (myFamily.NAME == null) {
                viewHolder.tv_family_name.setText("姓名：");
            } else {
                viewHolder.tv_family_name.setText("姓名：" + myFamily.NAME);
            }
            if (myFamily.PHONE == null) {
                viewHolder.tv_family_phone.setText("手机：");
            } else {
                viewHolder.tv_family_phone.setText("手机：" + myFamily.PHONE);
            }
            if (myFamily.MAILBOX == null) {
                viewHolder.tv_family_email.setText("邮箱：");
            } else {
                viewHolder.tv_family_email.setText("邮箱：" + myFamily.MAILBOX);
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_family_name, tv_family_phone, tv_family_email;
    }
}
