/*
 * Shows the signed-in user's work history: a header with name, sex and age, and a list of past
 * project stints. On start the views are bound and, if a network is present, one request carrying
 * the account id and session id is posted while a loading dialog shows. The same list instance is
 * shared with the adapter, so the response handler refills it in place and then notifies the
 * adapter to redraw. The dialog is closed on both the failure and the success callback; with no
 * network, only a toast is shown and the list stays empty.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.ProfessionalHistory;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.CircleImageView;
import com.quavovik.zhukeyunfuPaichusuo.utils.ImageCacheUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.LoadingDialog;
import com.quavovik.zhukeyunfuPaichusuo.utils.MyToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class ProfessionalHistoryActivity extends BaseActivity implements OkHttp.DataCallBack {
    private static final String TAG = "ProfessionalHistoryActivity";
    /**
     * Created at the end of onActivityStart and used by requestSuccess to refresh the rows once
     * data arrives.
     */
    private MyAdapter adapter;
    private ListView lv_professional_history;
    /**
     * Holds the rows on screen; the adapter keeps this exact instance, so it must be cleared and
     * refilled, never reassigned.
     */
    private List<ProfessionalHistory> ProfessionalHistorys = new ArrayList<>();
    private CircleImageView civ_professional;
    private TextView tv_professional_name;
    private LoadingDialog mDialog;

    @Override
    protected void onActivityStart() {
        initView();
        if (IsInternet.isNetworkAvalible(this)) {
            // The dialog exists only on the network path, which is why every close below checks it
            // for null first.
            mDialog = new LoadingDialog(ProfessionalHistoryActivity.this, "加载中...");
            Map<String, String> params = new HashMap<>();
            params.put("accountid", "" + AppApplication.baseInfo.ID);
            params.put("sessionid", "" + AppApplication.baseInfo.sessionid);
            OkHttp.postAsync(Contances.Comm + Contances.PROFESSIONALEX, params, this);
            if (mDialog != null) {
                mDialog.show();
            }
        } else {
            MyToast.showToast(ProfessionalHistoryActivity.this, "无网络");
        }
        // The adapter is bound whether or not a request was sent, so with no network the list
        // shows zero rows.
        adapter = new MyAdapter(ProfessionalHistoryActivity.this, ProfessionalHistorys);
        lv_professional_history.setAdapter(adapter);
    }

    @Override
    protected String setToolBarTitle() {
        return "职业履历";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_professional_history;
    }

    private void initView() {
        lv_professional_history = (ListView) findViewById(R.id.lv_professional_history);
        tv_professional_name = (TextView) findViewById(R.id.tv_professional_name);
        civ_professional = (CircleImageView) findViewById(R.id.civ_professional);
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
    public void requestFailure(Request request, IOException e) {
        if (mDialog != null) {
            mDialog.close();
        }
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        JSONObject jsonObject = new JSONObject(result);
        boolean success = jsonObject.getBoolean("success");
        String message = jsonObject.getString("message");
        if (success) {
            JSONObject data = jsonObject.getJSONObject("data");
            // The avatar comes from the image cache keyed by the user's image URL, not from this
            // response; a cache miss or a failed set falls back to the default head icon.
            Bitmap bitmap = ImageCacheUtils.getbitmapfromCache(AppApplication.baseInfo.IMGURL);
            if (bitmap == null) {
                civ_professional.setImageResource(R.mipmap.ic_i_head);
            } else {
                try {
                    civ_professional.setImageBitmap(bitmap);
                } catch (Exception e) {
                    civ_professional.setImageResource(R.mipmap.ic_i_head);
                }
            }
            String professional_name = data.getString("uname");
            String sex = data.getString("sex");
            // org.json's getString returns the text "null" for a JSON null, so that string is
            // filtered out along with an empty value.
            if (sex == null || sex.equals("") || "null".equals(sex)) {

            } else {
                // Fields are joined with two spaces; for example uname "A", sex "男" and age "30"
                // give "A  男  30岁", and a null sex gives "A  30岁".
                professional_name += "  " + sex;
            }

            String age = data.getString("age");
            if (age == null || age.equals("") || "null".equals(age)) {

            } else {
                professional_name += "  " + age + "岁";
            }

            tv_professional_name.setText(professional_name);//显示姓名

            // getString on an array value returns its JSON text, which Gson then parses into
            // ProfessionalHistory objects.
            String list1 = data.getString("experience");
            ProfessionalHistorys.clear();
            Gson gson = new Gson();
            List<ProfessionalHistory> professionalhistorys = gson.fromJson(list1,
                    new TypeToken<List<ProfessionalHistory>>() {
                    }.getType());
            // Gson yields null for a JSON null, so the list is left empty instead of failing.
            if (professionalhistorys != null) {
                ProfessionalHistorys.addAll(professionalhistorys);
            }
            adapter.notifyDataSetChanged();
        } else {
            MyToast.showToast(ProfessionalHistoryActivity.this, message);
        }

        if (mDialog != null) {
            mDialog.close();
        }
    }

    /**
     * Maps each ProfessionalHistory in the shared list to one row; the count comes straight from
     * the list size.
     */
    class MyAdapter extends BaseAdapter {
        List<ProfessionalHistory> ProfessionalHistorys = new ArrayList<>();
        Context context;

        public MyAdapter(Context context, List<ProfessionalHistory> professionalHistorys) {
            this.context = context;
            this.ProfessionalHistorys = professionalHistorys;
        }

        @Override
        public int getCount() {
            return ProfessionalHistorys.size();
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
            // A new holder is filled only when a fresh row is inflated; recycled rows take their
            // holder back from the view tag set below.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.professional_history_item, null);
                viewHolder.tv_professional_history_time = (TextView) convertView.findViewById(R.id.tv_professional_history_time);
                viewHolder.tv_professional_history_work_time = (TextView) convertView.findViewById(R.id.tv_professional_history_work_time);
                viewHolder.tv_professional_project_name = (TextView) convertView.findViewById(R.id.tv_professional_project_name);
                viewHolder.tv_professional_team_group = (TextView) convertView.findViewById(R.id.tv_professional_team_group);
                viewHolder.tv_professional_type_work = (TextView) convertView.findViewById(R.id.tv_professional_type_work);
                viewHolder.tv_professional_native_place = (TextView) convertView.findViewById(R.id.tv_professional_native_place);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ProfessionalHistory professionalHistory = ProfessionalHistorys.get(position);
            // The period is shown as the join value and leave value joined by "-", exactly as the
            // server sends them.
            viewHolder.tv_professional_history_time.setText(professionalHistory.JOINPROJECTDATE + "-" + professionalHistory.LEAVEPROJECTDATE);
            viewHolder.tv_professional_history_work_time.setText(professionalHistory.years);
            viewHolder.tv_professional_project_name.setText(professionalHistory.ORGNAME);
            viewHolder.tv_professional_team_group.setText(professionalHistory.LABORGROUPNAME);
            viewHolder.tv_professional_type_work.setText(professionalHistory.WORKTYPE);
            viewHolder.tv_professional_native_place.setText(professionalHistory.ADDRESS);
            return convertView;
        }
    }

    /**
     * Caches the six TextViews of one row so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_professional_history_time;
        TextView tv_professional_history_work_time;
        TextView tv_professional_project_name;
        TextView tv_professional_team_group;
        TextView tv_professional_type_work;
        TextView tv_professional_native_place;
    }
}
