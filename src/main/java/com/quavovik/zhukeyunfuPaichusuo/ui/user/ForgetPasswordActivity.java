/*
 * Resets a forgotten password through an SMS code and then logs the user in. "Get code" sends the
 * phone number with code "0" if it passes isMobile and no countdown is running. It then starts a
 * 60-second timer that blocks further requests and shows the seconds left in the label. Commit
 * validates the fields and posts the account, SMS code, model "1" and both passwords. On success,
 * the response "data" becomes the global BaseInfo, which is persisted along with the phone,
 * password and userID, and MainActivity opens in place of this screen. onDestroy cancels the
 * timer.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.BaseInfo;
import com.quavovik.zhukeyunfuPaichusuo.bean.MessageIdentifyCode;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SaveBaseInfoUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {

    private String TAG="ForgetPasswordActivity";

    private TextView mGetIdentifyCode;

    private EditText mTelephone;

    private String mIdentifyCode;

    private EditText mInputIdentifyCode;

    private EditText mPassword1;

    private EditText mPassword2;

    private int count=60;

    private Button commit;

    private Gson mGson;

    private Handler mMyHandler;

    private Thread mThread;

    /**
     * True while a new code may be requested. Each countdown tick sets it to false, and onFinish
     * sets it back to true.
     */
    private boolean istrue=true;

    @Override
    protected void onActivityStart() {
        initView();
        initlistener();
    }

    private void changetextview() {
        downTimer.start();
    }

    /**
     * Runs for 60000 ms, ticking about every 1000 ms. onTick receives the remaining milliseconds,
     * and integer division gives whole seconds; for example, 45300 becomes "重新发送45s". onFinish
     * restores the label and the blue colour.
     */
    private CountDownTimer downTimer=new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long l) {
            // The lock is set on each tick rather than in changetextview, so it takes effect once
            // the timer has started ticking.
            istrue=false;
            mGetIdentifyCode.setText("重新发送"+l/1000+"s");
            mGetIdentifyCode.setTextColor(ContextCompat.getColor(ForgetPasswordActivity.this,R.color.grayline));

        }

        @Override
        public void onFinish() {
            istrue=true;
            mGetIdentifyCode.setText("获取验证码");
            mGetIdentifyCode.setTextColor(ContextCompat.getColor(ForgetPasswordActivity.this,R.color.blue));

        }
    };
    private void initView(){
        mTelephone= (EditText) findViewById(R.id.telephonenumber);
        mGetIdentifyCode= (TextView) findViewById(R.id.getIdentifyCode);
        mInputIdentifyCode= (EditText) findViewById(R.id.inputIndentifycode);
        mPassword1= (EditText) findViewById(R.id.password1);
        mPassword2= (EditText) findViewById(R.id.password2);
        commit= (Button) findViewById(R.id.commit);
    }


    private void initlistener(){
        mGetIdentifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed phone number is checked here and is also the value sent, so
                // surrounding spaces never reach the server.
                if(mTelephone.getText().toString().trim().isEmpty()){
                    Toast.makeText(ForgetPasswordActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                }else{
                    String number=mTelephone.getText().toString().trim();
                    if(isMobile(number)){
                        Log.d(TAG, ""+istrue);
                        // While the countdown runs, a click is ignored with no message.
                        if(istrue) {

                            // The request and the countdown start together, so the countdown runs
                            // even if the request later fails.
                            getIdentifyCode(number);
                            changetextview();
                        }
                    }else{
                        Toast.makeText(ForgetPasswordActivity.this, "号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All checks use trimmed text, so whitespace-only input counts as empty. The same
                // trimmed values are the ones posted.
                if(mTelephone.getText().toString().trim().isEmpty()||mInputIdentifyCode.getText().toString().trim().isEmpty()){
                    Toast.makeText(ForgetPasswordActivity.this, "手机号和验证码不能为空", Toast.LENGTH_SHORT).show();
                }else if(mPassword1.getText().toString().trim().isEmpty()||mPassword2.getText().toString().trim().isEmpty()){
                    Toast.makeText(ForgetPasswordActivity.this, "登录密码不能为空", Toast.LENGTH_SHORT).show();
                }else if(!mPassword1.getText().toString().trim().equals(mPassword2.getText().toString().trim())){
                    Toast.makeText(ForgetPasswordActivity.this, "密码输入不一致", Toast.LENGTH_SHORT).show();
                }else{
                    changepassword();
                }
            }
        });
    }



    private void changepassword() {
        String URL = Contances.Comm + Contances.FORGET_PASSWORD_URL;
        Map<String, String> forgetpassword = new HashMap<>();
        forgetpassword.put("account", mTelephone.getText().toString().trim());
        forgetpassword.put("shortmessage", mInputIdentifyCode.getText().toString().trim());
        forgetpassword.put("model", "1");
        forgetpassword.put("Password", mPassword1.getText().toString().trim());
        forgetpassword.put("RepeatPasswor", mPassword2.getText().toString().trim());
        OkHttp.postAsync(URL, forgetpassword, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(ForgetPasswordActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();

            }
            @Override
            public void requestSuccess(String result) throws Exception {
                // Keys are read in order, and a JSONException stops reading at the failing key.
                // Values read before it are kept, and later ones keep these defaults. The getInt
                // result is discarded, so it only makes parsing fail when "code" is missing or not
                // an integer.
                JSONObject jsonObject = null;
                boolean success = false;
                String message = "";
                String data="";
                try {
                    jsonObject = new JSONObject(result);
                    success = jsonObject.getBoolean("success");
                    jsonObject.getInt("code");
                    message = jsonObject.getString("message");
                    data=jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (success) {
                    Toast.makeText(ForgetPasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                    mGson = new Gson();
                    // Replaces the global account info that other screens read, such as ID and
                    // sessionid in AddMyFamilyActivity. "data" must be a JSON object string that
                    // Gson can map to BaseInfo.
                    AppApplication.baseInfo = mGson.fromJson(data, BaseInfo.class);
                    SPUtils.putString(ForgetPasswordActivity.this, "userphone", mTelephone.getText().toString().trim());
                    // The password is stored only when the "isChecked" preference is true, which
                    // is also the default when the key is absent.
                    if (SPUtils.getBoolean(ForgetPasswordActivity.this, "isChecked", true)) {
                        SPUtils.putString(ForgetPasswordActivity.this, "userpassword", mPassword1.getText().toString().trim());
                    }
                    // The new BaseInfo is serialized and saved so it outlives this process, in
                    // addition to being held in AppApplication.
                    String baseinfo = SaveBaseInfoUtils.serialize(AppApplication.baseInfo);
                    SaveBaseInfoUtils.saveObject(baseinfo, ForgetPasswordActivity.this);
                    // The same "userID" key that ChangePasswordActivity clears on logout.
                    SPUtils.putString(ForgetPasswordActivity.this, "userID", AppApplication.baseInfo.ID + "");
                    // Finishing after starting MainActivity removes this screen from the back
                    // stack.
                    startActivity(new Intent(ForgetPasswordActivity.this,MainActivity.class));
                    finish();
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, message + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //获取验证码
    private void getIdentifyCode(String id) {
        // Uses code "0" for this request, while the reset post uses model "1" and
        // ChangePasswordActivity sends code "1".
        String URL=Contances.Comm+Contances.SENDMESSAGE_URL;
        Map<String,String> forgetpassword=new HashMap<>();
        forgetpassword.put("phone",id);
        forgetpassword.put("code","0");
        OkHttp.postAsync(URL, forgetpassword, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(ForgetPasswordActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();

            }
            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject jsonObject = null;
                boolean success = false;
                String message = "";
                try {
                    jsonObject = new JSONObject(result);
                    success = jsonObject.getBoolean("success");
                    jsonObject.getInt("code");
                    message = jsonObject.getString("message");
                    jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (success) {
                    mGson=new Gson();
                    MessageIdentifyCode messageIdentifyCode=mGson.fromJson(result,MessageIdentifyCode.class);
                     // Stores the code the server returns inside "data" as "shortmessage". The
                     // typed code is what changepassword posts.
                     mIdentifyCode = messageIdentifyCode.getData().getShortmessage();
                }else{
                    Toast.makeText(ForgetPasswordActivity.this, message+"", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /*
    *
    * 验证电话号码
    * */
    public static boolean isMobile(String number) {
        String num = "[1][3456789][0-9]{9}";//"[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3、4、5、6、7、8、9中的一个，"[0-9]{9}"代表后面是可以是0～9的数字，有9位。
        // Null or empty input returns false before the regex, the same rule as
        // AddMyFamilyActivity.isMobile.
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return number.matches(num);
        }
    }


    @Override
    protected String setToolBarTitle() {
        return "验证手机";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_forgetpassword;
    }

    /**
     * Its View parameter fits the signature Android uses for onClick handlers declared in layout
     * XML. It opens MainActivity without sending any request.
     */
    public void postPassword(View view) {
        JumpActivityWithAnimator(MainActivity.class);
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
    protected void onDestroy() {
        // The timer is cancelled first so that onTick and onFinish cannot update the label after
        // the activity is destroyed.
        downTimer.cancel();
        super.onDestroy();
    }
}
