/*
 * Edits one family contact that arrives as a Parcelable under "MyFamily". The form is prefilled
 * from it, and the bottom button checks the phone and the optional e-mail before posting all
 * fields to the modifyfolk endpoint. The top-right text posts only the contact, account and
 * session ids to the removefolk endpoint. Both requests use this activity as the callback and
 * share mDialog, which both callbacks close. A response with success true finishes the screen, and
 * the server message is toasted whenever the response parses.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.MyFamily;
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

public class UpdateMyFamilyActivity extends BaseActivity  implements OkHttp.DataCallBack {
    private static final String TAG = "UpdateMyFamilyActivity";
    private EditText et_add_family_name;
    private EditText et_add_family_relation;
    private EditText et_add_family_phone;
    private EditText et_add_family_email;
    private Spinner spinner_add_family_sex;
    private TextView tv_add_family;
    private TextView tv_right;
    /**
     * Replaced on each request; the callbacks close whichever dialog was created last.
     */
    private LoadingDialog mDialog;

    /**
     * Supplies the form values and the familyid sent by both requests.
     */
    MyFamily myfamily;
    @Override
    protected void onActivityStart() {
        Intent intent=getIntent();
         // Requires extras holding a MyFamily under "MyFamily"; its fields are read straight away
         // below.
         myfamily=(MyFamily)intent.getExtras().getParcelable("MyFamily");
        tv_right= (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, this click sends nothing and shows no message.
                boolean isconnect= IsInternet.isNetworkAvalible(UpdateMyFamilyActivity.this);
                if (isconnect){
                    // The dialog is created before posting so either callback can close it, and it
                    // is shown once postAsync returns.
                    mDialog = new LoadingDialog(UpdateMyFamilyActivity.this, "添加...");
                    String URL = Contances.Comm + Contances.removefolk;
                    Map<String, String> register = new HashMap<String, String>();
                    register.put("familyid", myfamily.ID);
                    register.put("accountid",AppApplication.baseInfo.ID);
                    register.put("sessionid",AppApplication.baseInfo.sessionid);
                    OkHttp.postAsync(URL, register, UpdateMyFamilyActivity.this);
                    if (mDialog != null) {
                        mDialog.show();
                    }

                }
            }
        });

        et_add_family_name= (EditText) findViewById(R.id.et_add_family_name);
        et_add_family_relation= (EditText) findViewById(R.id.et_add_family_relation);
        et_add_family_phone= (EditText) findViewById(R.id.et_add_family_phone);
        et_add_family_email= (EditText) findViewById(R.id.et_add_family_email);
        spinner_add_family_sex= (Spinner) findViewById(R.id.spinner_add_family_sex);
        et_add_family_name.setText(myfamily.NAME);
        et_add_family_relation.setText(myfamily.RELATIONSHIP);
        et_add_family_phone.setText(myfamily.PHONE);
        et_add_family_email.setText(myfamily.MAILBOX);
        // GENDER "男" selects spinner item 0 and any other value selects item 1; GENDER must be
        // non-null, because equals is called on it.
        if (myfamily.GENDER.equals("男")){
            spinner_add_family_sex.setSelection(0);
        }else {
            spinner_add_family_sex.setSelection(1);
        }

        tv_add_family= (TextView) findViewById(R.id.tv_add_family);
        tv_add_family.setText("修改");
        tv_add_family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone is mandatory and is checked first, so an empty phone never reaches the
                // format or e-mail checks.
                if (et_add_family_phone.getText().toString().equals("")||et_add_family_phone.getText().toString()==null){
                    Toast.makeText(UpdateMyFamilyActivity.this, "联系电话必填", Toast.LENGTH_SHORT).show();
                }else {
                    // isMobile needs exactly 11 digits: 13 followed by nine digits passes, while a
                    // number starting with 12 or one only 10 digits long fails.
                    boolean judge = isMobile(et_add_family_phone.getText().toString());
                    if (!judge) {
                        Toast.makeText(UpdateMyFamilyActivity.this, "号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                    }else{
                        // E-mail is optional. A non-empty value must pass isEmail, while an empty
                        // one skips the check and is sent as an empty mailbox.
                        if (!et_add_family_email.getText().toString().equals("")&&et_add_family_email.getText().toString()!=null){
                            boolean is = isEmail(et_add_family_email.getText().toString());
                            if (!is){
                                Toast.makeText(UpdateMyFamilyActivity.this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
                            }else{
                                boolean isconnect= IsInternet.isNetworkAvalible(UpdateMyFamilyActivity.this);
                                if (isconnect){
                                    mDialog = new LoadingDialog(UpdateMyFamilyActivity.this, "添加...");
                                    // Both e-mail branches build the same request; gender is sent
                                    // as the spinner's displayed text, not its position.
                                    String URL = Contances.Comm + Contances.modifyfolk;
                                    Map<String, String> register = new HashMap<String, String>();
                                    register.put("familyid", myfamily.ID);
                                    register.put("accountid",AppApplication.baseInfo.ID);
                                    register.put("name",et_add_family_name.getText().toString());
                                    register.put("relationship",et_add_family_relation.getText().toString());
                                    register.put("gender",spinner_add_family_sex.getSelectedItem().toString());
                                    register.put("phone",et_add_family_phone.getText().toString());
                                    register.put("mailbox",et_add_family_email.getText().toString());
                                    register.put("sessionid",AppApplication.baseInfo.sessionid);
                                    OkHttp.postAsync(URL, register, UpdateMyFamilyActivity.this);
                                    if (mDialog != null) {
                                        mDialog.show();
                                    }

                                }
                            }
                        }else{
                            boolean isconnect= IsInternet.isNetworkAvalible(UpdateMyFamilyActivity.this);
                            if (isconnect){
                                mDialog = new LoadingDialog(UpdateMyFamilyActivity.this, "添加...");
                                String URL = Contances.Comm + Contances.modifyfolk;
                                Map<String, String> register = new HashMap<String, String>();
                                register.put("familyid", myfamily.ID);
                                register.put("accountid",AppApplication.baseInfo.ID);
                                register.put("name",et_add_family_name.getText().toString());
                                register.put("relationship",et_add_family_relation.getText().toString());
                                register.put("gender",spinner_add_family_sex.getSelectedItem().toString());
                                register.put("phone",et_add_family_phone.getText().toString());
                                register.put("mailbox",et_add_family_email.getText().toString());
                                register.put("sessionid",AppApplication.baseInfo.sessionid);
                                OkHttp.postAsync(URL, register, UpdateMyFamilyActivity.this);
                                if (mDialog != null) {
                                    mDialog.show();
                                }

                            }
                        }
                    }
                }

            }
        });


    }

    /**
     * Settings for the base activity. The layout activity_my_family_add is reused, and its button
     * text is set to "修改" in onActivityStart.
     */
    @Override
    protected String setToolBarTitle() {
        return "编辑联系人";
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
        // Closes the loading dialog and shows a toast; the form keeps its values so the user can
        // submit again.
        if (mDialog != null) {
            mDialog.close();
        }
        Toast.makeText(this , "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        if (mDialog != null) {
            mDialog.close();
        }


        // Expects a JSON object with a boolean success and a string message. A missing key or a
        // non-JSON body throws JSONException out of this callback, after the dialog is already
        // closed.
        JSONObject jsonObject=new JSONObject(result);
        boolean success=jsonObject.getBoolean("success");
        String message=jsonObject.getString("message");

        // Only success true closes the screen; the server message is toasted in both cases.
        if (success){
            finish();
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Null or empty input returns false before the regex is applied. String.matches must match the
     * whole string, so spaces or a country-code prefix make it fail.
     */
    public static boolean isMobile(String number) {
        String num = "[1][3456789][0-9]{9}";//"[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3、4、5、6、7、8、9，"[0-9]{9}"代表后面是可以是0～9的数字，有9位。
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
