/*
 * Collects a family contact's name, relationship, gender, phone and email and posts them to the
 * server under the logged-in account's ID and session ID. onActivityStart binds the views, and the
 * spinner listener records the chosen position. The submit click then validates, builds the form
 * and posts it asynchronously, with this activity as the callback. requestFailure and
 * requestSuccess close the loading dialog the click created. On a true "success" flag the screen
 * finishes, and the server's message is toasted either way.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONObject;

public class AddMyFamilyActivity extends BaseActivity implements OkHttp.DataCallBack{


    private static final String TAG = "AddMyFamilyActivity";

    private EditText et_add_family_name;
    private EditText et_add_family_relation;
    private EditText et_add_family_phone;
    private EditText et_add_family_email;
    private Spinner spinner_add_family_sex;
    private TextView tv_add_family;
    /**
     * Index of the selected spinner item. It starts at 0, so the first entry of data is sent if no
     * selection event ever arrives.
     */
    int number=0;

    /**
     * Gender labels loaded from R.array.sex. The value posted is data[number], so spinner
     * positions must line up with this array's order.
     */
    String[] data;

    private LoadingDialog mDialog;
    @Override
    protected void onActivityStart() {
        et_add_family_name= (EditText) findViewById(R.id.et_add_family_name);
        et_add_family_relation= (EditText) findViewById(R.id.et_add_family_relation);
        et_add_family_phone= (EditText) findViewById(R.id.et_add_family_phone);
        et_add_family_email= (EditText) findViewById(R.id.et_add_family_email);
        spinner_add_family_sex= (Spinner) findViewById(R.id.spinner_add_family_sex);
        data = getResources().getStringArray(R.array.sex);
        spinner_add_family_sex.setOnItemSelectedListener(new AdapterView.
                OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                number=position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_add_family= (TextView) findViewById(R.id.tv_add_family);
        tv_add_family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_add_family_phone.getText().toString().equals("")||
                        et_add_family_phone.getText().toString()==null){
                    Toast.makeText(AddMyFamilyActivity.this, "联系电话必填", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean judge= isMobile(et_add_family_phone.getText().toString());
                if(!judge){
                    Toast.makeText(AddMyFamilyActivity.this, "号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Email is optional and is checked only when non-empty. An empty string is still
                // posted as "mailbox".
                if(!et_add_family_email.getText().toString().equals("")&&et_add_family_email.getText().toString()!=null){
                    if(!isEmail(et_add_family_email.getText().toString())){
                        Toast.makeText(AddMyFamilyActivity.this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                // If the check reports no network, nothing is posted and no dialog is created.
                if(!IsInternet.isNetworkAvalible(AddMyFamilyActivity.this)){
                    return;
                }
                // The dialog is created before the post so that either callback can close it. It
                // is shown only after the request has been queued.
                mDialog=new LoadingDialog(AddMyFamilyActivity.this,"添加...");
                Map<String,String> register = new HashMap<>();
                // AppApplication.baseInfo must already hold the logged-in account here; reading ID
                // from a null baseInfo throws.
                register.put("accountid", AppApplication.baseInfo.ID);
                // Name and relationship are not validated and may be posted empty.
                register.put("name",et_add_family_name.getText().toString());
                register.put("relationship",et_add_family_relation.getText().toString());
                register.put("gender",data[number]);
                register.put("phone",et_add_family_phone.getText().toString());
                register.put("mailbox",et_add_family_email.getText().toString());
                register.put("sessionid", AppApplication.baseInfo.sessionid);
                OkHttp.postAsync(Contances.Comm+ Contances.addfolk,register,AddMyFamilyActivity.this);
                if (mDialog!=null){
                    mDialog.show();
                }
            }
        });
    }

    @Override
    protected String setToolBarTitle() {
        return "添加联系人";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_my_family_add;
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
        if (mDialog!=null){
            mDialog.close();
        }
        Toast.makeText(AddMyFamilyActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        if (mDialog!=null){
            mDialog.close();
        }
        JSONObject jsonObject=new JSONObject(result);
        boolean success=jsonObject.getBoolean("success");
        String message=jsonObject.getString("message");
        if(success){
            finish();
        }
        Toast.makeText(AddMyFamilyActivity.this, message, Toast.LENGTH_SHORT).show();
    }




    /**
     * Requires exactly 11 digits: a 1, then one of 3 to 9, then nine more digits. For example,
     * "13812345678" matches, but "12812345678" fails on the second digit. Null or empty input
     * returns false before the regex runs.
     */
    public static boolean isMobile(String number) {
        String num = "[1][3456789][0-9]{9}";//"[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3、4、5、6、7、8、9中的一个，"[0-9]{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return number.matches(num);
        }
    }

    public static boolean isEmail(String number) {
        Pattern p = Pattern.compile("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$");

        Matcher m = p.matcher(number);

        return m.matches();
    }
}
