/*
 * Registration screen that checks the phone, password, confirm-password and code fields, recolours
 * the register button as they change, requests a verification code with a 60-second resend
 * countdown, and posts the registration form. Both requests report to this activity's single
 * OkHttp callback, so requestSuccess tells them apart by the text of the reply. A registration
 * success stores the user's info and opens MainActivity. Error code 4 puts an administrator number
 * on the dial label, which a tap calls once CALL_PHONE is granted.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.BaseInfo;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.LoadingDialog;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SaveBaseInfoUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class ZhuCeActivity extends FragmentActivity implements View.OnClickListener, OkHttp.DataCallBack {
    private static final String TAG = "ZhuCeActivity";

    private EditText mPassword, again_password;
    private EditText mPhoneUnmber;
    private ImageView mDeletePhoneNumber, again_isShowPassword;
    private ImageView mShowPassword;
    private Button mZhuce;
    /**
     * Created fresh for each registration attempt and closed by whichever callback arrives; it
     * stays null until the first attempt, hence the null checks.
     */
    private LoadingDialog mDialog;
    /**
     * isShow and isShow2 are true while the password and confirm fields are masked; changeImage
     * and changeImage2 each flip their own flag, so the two fields toggle independently.
     */
    private boolean isShow = true, isShow2 = true;
    private Gson mGson;
    private TextView tv_send_code;
    private EditText et_code;
    private TextView tv_zhuce_phone_call;
    private TextView tv_back_login;

    private LinearLayout layout_zhuce_phone_call;
    /**
     * Cleared by every edit of the code field and set true only when a successful reply carries an
     * empty data value.
     */
    private boolean isCode = false;
    /**
     * Mirrors the agreement checkbox and starts true; while it is false, setZhuCe keeps the light
     * background and a register tap returns without any message.
     */
    private boolean isAgree = true;
    /**
     * ARGB value passed to setStatusBarColor in initStatusBarColor.
     */
    private int color = 0xff2c9fdd;
    private CheckBox cb_zhuce_agree;

    /**
     * phone, password and code are overwritten from the inputs by each setZhuCe pass and each
     * click; requestSuccess saves phone, so it holds the last value read. shortmessage keeps the
     * code returned by the send-code reply.
     */
    String shortmessage, phone = "", password = "", code = "";
    /**
     * Read from the launching Intent, default false; when true, the back link only finishes this
     * screen instead of also opening LoginActivity.
     */
    boolean login_skip;
    private String str;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuce);
        initStatusBarColor();
        login_skip = getIntent().getBooleanExtra("login_skip", false);
        initlistener();
        // Runs after initStatusBarColor, so on API 21 and above the final status-bar colour is the
        // black resource rather than the colour field.
        changeColor();
    }

    @TargetApi(21)
    public void initStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消半透明状态栏和导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar; the
            // translucent flags are cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS added because
            // setStatusBarColor only takes effect under those window flags.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN//此处即为将界面占位第一状态栏的位置
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * 监听
     */
    private void initlistener() {
        mPassword = (EditText) findViewById(R.id.password);
        // This watcher and the two below call setZhuCe after every change, so the register
        // button's background always follows the current input.
        mPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setZhuCe();
            }
        });
        again_password = (EditText) findViewById(R.id.again_password);
        again_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setZhuCe();
            }
        });

        mPhoneUnmber = (EditText) findViewById(R.id.phoneNumber);
        mPhoneUnmber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setZhuCe();
            }
        });
        et_code = (EditText) findViewById(R.id.et_code);
        mDeletePhoneNumber = (ImageView) findViewById(R.id.deletePhoneNumber);
        mShowPassword = (ImageView) findViewById(R.id.isShowPassword);
        again_isShowPassword = (ImageView) findViewById(R.id.again_isShowPassword);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        // The send-code label, the dial label and the register button share this activity's
        // onClick, which dispatches on the view id.
        tv_send_code.setOnClickListener(this);
        tv_zhuce_phone_call = (TextView) findViewById(R.id.tv_zhuce_phone_call);
        tv_back_login = (TextView) findViewById(R.id.back_login);
        tv_zhuce_phone_call.setOnClickListener(this);
        layout_zhuce_phone_call = (LinearLayout) findViewById(R.id.layout_zhuce_phone_call);
        //点击完同意协议
        cb_zhuce_agree = (CheckBox) findViewById(R.id.cb_zhuce_agree);

        mZhuce = (Button) findViewById(R.id.zhuce);
        mZhuce.setOnClickListener(this);
        mShowPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //点击更换图片
                changeImage();
            }
        });

        again_isShowPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //点击更换图片
                changeImage2();
            }
        });
        // Clearing isCode both before and during each edit means any typing in the code field
        // drops a flag set by an earlier reply.
        et_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                isCode = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                isCode = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                setZhuCe();
            }

        });

        // Keeps isAgree in step with the checkbox and re-runs setZhuCe, so unticking greys the
        // button at once.
        cb_zhuce_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
                setZhuCe();
            }
        });
        TextView zhucexieyi=(TextView)findViewById(R.id.zhucexieyi);
        zhucexieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZhuCeActivity.this, ZhuCeAgreementActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });

        // finish is called in both branches, so this screen always closes; LoginActivity is opened
        // first only when login_skip is false.
        tv_back_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击返回登录页面
                if (!login_skip) {
                    Intent i = new Intent(ZhuCeActivity.this, LoginActivity.class);
                    startActivity(i);
                }
                finish();
            }
        });
    }

    /**
     * 更换默认显示图片，和输入密码类型
     */
    private void changeImage() {
        // HideReturnsTransformationMethod shows the password as plain text and
        // PasswordTransformationMethod masks it again; the eye icon is swapped to match the new
        // state.
        if (isShow) {
            mShowPassword.setImageResource(R.mipmap.btn_see);
            mPassword
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            isShow = false;
        } else {
            mShowPassword.setImageResource(R.mipmap.icon_invisible);
            mPassword
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            isShow = true;
        }
    }

    /**
     * 更换默认显示图片，和输入密码类型
     */
    private void changeImage2() {
        // Same toggle as changeImage, applied to the confirm field with its own flag isShow2.
        if (isShow2) {
            again_isShowPassword.setImageResource(R.mipmap.btn_see);
            again_password
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            isShow2 = false;
        } else {
            again_isShowPassword.setImageResource(R.mipmap.icon_invisible);
            again_password
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            isShow2 = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                phone = mPhoneUnmber.getText().toString();
                // Only emptiness is checked here; the mobile format is checked only at
                // registration, so a malformed number still triggers a code request.
                if (phone.isEmpty() || phone == "") {
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!(IsInternet.isNetworkAvalible(this))) {
                    Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    // The label is made unclickable and the countdown started before the request
                    // goes out, so repeated taps send once; the timer's onFinish or requestFailure
                    // make it clickable again.
                    tv_send_code.setClickable(false);
                    downTimer.start();
                    Map<String, String> forgetpassword = new HashMap<String, String>();
                    forgetpassword.put("phone", phone);
                    forgetpassword.put("code", "1");
                    OkHttp.postAsync(Contances.Comm + Contances.SENDMESSAGE_URL, forgetpassword, this);
                }
                break;
            case R.id.zhuce:
                // Checks run in order: agreement, empty phone, mobile format, empty code, empty
                // password, confirm mismatch. The first one that fails stops the tap, each with a
                // toast except the agreement check.
                if (!isAgree) {
                    return;
                }
                phone = mPhoneUnmber.getText().toString();
                if (phone.isEmpty() || phone == "") {
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean judge = isMobile(phone);
                if (!judge) {
                    Toast.makeText(this, "号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                //密码
                password = mPassword.getText().toString().trim();
                code = et_code.getText().toString().trim();

                if (code.isEmpty() || code == "") {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password.isEmpty() || password == "") {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both sides are trimmed, so "abc " in the confirm field matches a password typed
                // as "abc".
                if (!again_password.getText().toString().trim().equals(password)) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The loading dialog is built before the request and shown right after postAsync;
                // requestSuccess and requestFailure both close it.
                if (IsInternet.isNetworkAvalible(this)) {
                    //注册中
                    mDialog = new LoadingDialog(this, "注册中...");
                    Map<String, String> register = new HashMap<String, String>();
                    register.put("account", phone);
                    register.put("password", password);
                    register.put("shortmessage", code);
                    register.put("model", "1");
                    OkHttp.postAsync(Contances.Comm + Contances.REGISTER, register, this);
                    if (mDialog != null) {
                        mDialog.show();
                    }
                } else {
                    Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_zhuce_phone_call:
                // Dials whatever the label currently shows, which requestSuccess replaces on error
                // code 4. Without CALL_PHONE permission this tap only requests it, with request
                // code 1, and places no call.
                String callPhone = tv_zhuce_phone_call.getText().toString();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据输入内容更新注册按钮背景
     */
    private void setZhuCe() {
        // Repeats the register click's checks in the same order but only picks a background: light
        // gray on the first failing check, gray when all pass. Example: phone "13812345678", code
        // "1234", password "ab", confirm "ab " and the box ticked give gray. It never enables or
        // disables the button, so a tap still goes through onClick's own checks.
        phone = mPhoneUnmber.getText().toString();
        if (phone.isEmpty() || phone == "") {
            mZhuce.setBackgroundResource(R.drawable.shape_button_rectangle_lightgray);
            return;
        }
        boolean judge = isMobile(phone);
        if (judge) {
            password = mPassword.getText().toString().trim();
            code = et_code.getText().toString().trim();
            if (code.isEmpty() || code == "") {
                mZhuce.setBackgroundResource(R.drawable.shape_button_rectangle_lightgray);
            } else {
                if (password.isEmpty() || password == "") {
                    mZhuce.setBackgroundResource(R.drawable.shape_button_rectangle_lightgray);
                } else {
                    if (!again_password.getText().toString().trim().equals(password)) {
                        mZhuce.setBackgroundResource(R.drawable.shape_button_rectangle_lightgray);
                    } else {
                        if (!isAgree) {
                            mZhuce.setBackgroundResource(R.drawable.shape_button_rectangle_lightgray);
                        } else {
                            mZhuce.setBackgroundResource(R.drawable.shape_button_rectangle_gray);
                        }
                    }
                }
            }
        } else {
            mZhuce.setBackgroundResource(R.drawable.shape_button_rectangle_lightgray);
        }
    }

    /**
     * 验证码倒计时
     */
    private CountDownTimer downTimer = new CountDownTimer(1000 * 60, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tv_send_code.setText("重新发送" + millisUntilFinished / 1000 + "s");
            tv_send_code.setTextColor(ContextCompat.getColor(ZhuCeActivity.this, R.color.grayline));
        }

        @Override
        public void onFinish() {
            tv_send_code.setClickable(true);
            tv_send_code.setText("获取验证码");
            tv_send_code.setTextColor(ContextCompat.getColor(ZhuCeActivity.this, R.color.blue));
        }
    };

    private void changeColor() {

        if (Build.VERSION.SDK_INT >= 21)  //android5.0以上 修改状态栏
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
    }

    /**
     * 判断手机号是否正确
     */
    public static boolean isMobile(String number) {
        // matches needs the whole string to fit: "13912345678" passes, "12912345678" fails on the
        // second digit, and a ten-digit number fails on length. Null or empty input returns false
        // before matching.
        String num = "[1][3-9][0-9]{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9，"[0-9]{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return number.matches(num);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to the label after the activity is torn
        // down.
        downTimer.cancel();
        super.onDestroy();
        finish();
    }

    /*注册出错
     */
    @Override
    public void requestFailure(Request request, IOException e){
        // Shared by both requests, so a failed registration also resets the code countdown: cancel
        // stops the ticks and the direct onFinish call restores the label and makes it clickable
        // at once.
        Log.e(TAG, "requestFailure");
        if (mDialog != null) {
            mDialog.close();
        }
        downTimer.cancel();
        downTimer.onFinish();
        Toast.makeText(this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    /*获取验证码和注册返回的数据
     */
    @Override
    public void requestSuccess(String result) throws Exception {
        if (mDialog != null) {
            mDialog.close();
        }
        // The reply must carry success, code, message and data, otherwise the matching get call
        // throws and the exception leaves this method.
        JSONObject jsonObject = new JSONObject(result);
        boolean success = jsonObject.getBoolean("success");
        int code = jsonObject.getInt("code");
        String message = jsonObject.getString("message");
        String data = jsonObject.getString("data");
        mGson = new Gson();
        if (success) {
            // The branch is chosen by substring search over the whole reply text: a reply
            // containing "shortmessage" is handled as the code reply, and otherwise one containing
            // "USERID" as a registration success.
            if (result.contains("shortmessage")) {
                //返回验证码
                shortmessage = jsonObject.getJSONObject("data").getString("shortmessage");
            } else {
                // A successful reply with an empty data value only sets isCode and stops here.
                if (data.isEmpty() || data == ""|| data=="null") {
                    isCode = true;
                    return;
                }
                //返回注册成功
                if (result.contains("USERID")) {
                    // The data text is parsed into BaseInfo and kept app-wide. Then the phone is
                    // stored, the trimmed password only when the isChecked preference is true or
                    // absent, the serialized BaseInfo and its ID, before opening MainActivity and
                    // finishing.
                    AppApplication.baseInfo= mGson.fromJson(data, BaseInfo.class);
                    //保存用户手机号和密码
                    SPUtils.putString(this, "userphone", phone);
                    if (SPUtils.getBoolean(this, "isChecked", true)) {
                        SPUtils.putString(this, "userpassword", mPassword.getText().toString().trim());
                    }
                    //以对象的序列化保存在本地
                    SaveBaseInfoUtils.saveObject(SaveBaseInfoUtils.serialize(AppApplication.baseInfo),this);
                    SPUtils.putString(this, "userID",AppApplication.baseInfo.ID+"");
                    //注册成功，进入主界面
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            //返回4时显示管理员电话
            if(code == 4){
                try {
                    // This local phone shadows the field, so the number read for registration is
                    // left unchanged.
                    String phone = jsonObject.getJSONObject("data").getString("phone");
                    if(phone!=null&&!phone.equals("")&&!phone.equals("null")){
                        tv_zhuce_phone_call.setText(phone);
                    }
                    Toast.makeText(this,message+",请联系管理员添加您的电话号码，管理员电话："+phone, Toast.LENGTH_LONG).show();

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
