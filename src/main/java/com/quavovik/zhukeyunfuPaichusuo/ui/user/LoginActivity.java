/*
 * Runs the full-screen login screen: it restores the last account and, if the remember box is
 * checked, the saved password from SPUtils, then posts the credentials when denglu is tapped. The
 * request goes through OkHttp.postAsync with this activity as the callback. requestFailure or
 * requestSuccess then closes the loading dialog. On a response containing 成功 (success),
 * requestSuccess parses it with Gson into Login and copies the user fields into the shared
 * AppApplication.baseInfo. It then saves that object and the login preferences and replaces this
 * screen with MainActivity. onCreate must run initview before the listener and restore steps,
 * because those steps read the view fields it fills.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.Login;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.ImageCacheUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.LoadingDialog;
import com.quavovik.zhukeyunfuPaichusuo.utils.PackageUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SaveBaseInfoUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Gets the login POST outcome through the OkHttp.DataCallBack methods; denglu passes this activity
 * as that callback.
 */
public class LoginActivity extends Activity implements OkHttp.DataCallBack {
    private static final String TAG = "LoginActivity";
    private EditText mUsername;
    private EditText mPassword;
    private LinearLayout mRootview;
    private Gson mGson;
    private Login mLogin;
    private LoadingDialog dialog;
    private CheckBox cb_feedback_bug;
    private long startTime;
    private long endTime;
    private int versionCode;
    private String versionName;
    boolean toggleState = true;
    boolean toggleCustomMovement = true;
    boolean isRememberPassword = true;
    private LoadingDialog mDialog;
    private TextView mForget_password;
    /**
     * ARGB status-bar colour used by initStatusBarColor; the leading FF makes it fully opaque.
     */
    private int color = 0xFF2C9FDD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login);
        initStatusBarColor();
        // initview has to come first: initlistener and initloginuser dereference the fields it
        // assigns and would throw NullPointerException on nulls.
        initview();
        initlistener();
        initloginuser();
        initdialog();
        //将此Activity加入Activity集合中
        AppApplication.getInstance().addActivity(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public  void initStatusBarColor() {
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  // 清除设置的状态栏透明效果
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);  // 设置view的背景显示在状态栏后
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  // 允许绘制系统栏背景

            window.setStatusBarColor(color);
        }
    }

    private void initlistener() {
        mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        // The stored password is read once here and captured by the checkbox listener. Re-checking
        // the box restores the value stored when the screen opened, not anything typed since. With
        // nothing stored, the box defaults to checked and the field gets an empty string.
        String password = SPUtils.getString(LoginActivity.this, "userpassword", "");
        boolean isselect = SPUtils.getBoolean(LoginActivity.this, "isChecked", true);
        if (isselect==true){
            cb_feedback_bug.setChecked(true);
        }else {
            cb_feedback_bug.setChecked(false);
        }
        if(cb_feedback_bug.isChecked()){
            mPassword.setText("" + password);
        }else {
            mPassword.setText("");
        }
        //记住密码checkbox功能
        cb_feedback_bug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, isChecked+"");
                // Unchecking only records the preference and leaves the field as is; the stored
                // password is blanked at the next successful login.
                if (isChecked==true){
                    mPassword.setText("" + password);
                    SPUtils.putBoolean(LoginActivity.this, "isChecked", true);

                }else {
                    SPUtils.putBoolean(LoginActivity.this, "isChecked", false);
                }
            }
        });

        //忘记密码功能
        mForget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    private void initloginuser() {
        //获取之前登陆过的用户
        String loginUser = SPUtils.getString(LoginActivity.this, "userphone", "");
        // An empty default means no earlier login was saved. setSelection puts the cursor after
        // the text, so an 11-character account leaves it at 11.
        if (!loginUser.equals("")){
            mUsername.setText(loginUser);
            mUsername.setSelection(loginUser.length());
        }
    }

    private void initdialog() {
        //显示正在登录的进度条信息
        mDialog = new LoadingDialog(LoginActivity.this, "正在登录中...");
    }

    //获取所有的控件对象，并初始化
    private void initview() {
        mUsername = (EditText) findViewById(R.id.username);
        mPassword = (EditText) findViewById(R.id.password);
        mRootview = (LinearLayout) findViewById(R.id.rootview);
        cb_feedback_bug = (CheckBox) findViewById(R.id.cb_feedback_bug);
        mForget_password = (TextView) findViewById(R.id.forget_password);
    }
    //设置状态栏颜色与页面背景色一致
    private void changeColor() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimary));
        }
    }

    public void denglu(View view) {
        Log.d(TAG, "登录");
        // Rebuilds the loading dialog if it is missing, so the show and close calls below have
        // something to act on.
        if (mDialog==null){
            initdialog();
        }
        // Both fields are checked after trimming, so input of only spaces counts as empty; the
        // same trimmed values are the ones sent.
        if (mUsername.getText().toString().trim().isEmpty()||mPassword.getText().toString().trim().isEmpty()){
            Toast.makeText(LoginActivity.this, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String URL = Contances.Comm + Contances.LOGIN_URL;
        Map<String, String> logoin = new HashMap<>();
        logoin.put("account", mUsername.getText().toString().trim());
        logoin.put("password", mPassword.getText().toString().trim());
        logoin.put("packagename", "com.quavovik.zhukeyunfu");
        // If the version name lookup fails, the edition key is simply left out and the request
        // still goes ahead.
        try {
            logoin.put("edition", PackageUtils.getAppVersonName(this));
        } catch (PackageManager.NameNotFoundException e) {
        }
        logoin.put("model", "1");
        //检查网络是否可用
        boolean iscoonectinternet = IsInternet.isNetworkAvalible(this);
        if (iscoonectinternet){
            // The dialog is shown after the async post is queued; whichever callback runs closes
            // it again.
            OkHttp.postAsync(URL, logoin, this);
            if (mDialog != null) {
                mDialog.show();
            }
        }else {
            Toast.makeText(LoginActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.close();
            }
        }
    }

    public void zhuCe(View view) {
        Intent intent = new Intent(LoginActivity.this, ZhuCeActivity.class);
        // Sets the boolean extra login_skip to true for the registration screen to read.
        intent.putExtra("login_skip", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }
    public void forgetPassword(View view) {

    }

    @Override
    public void requestFailure(Request request, IOException e) {
        Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
        if (mDialog != null) {
            mDialog.close();
        }
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        // Logs whether baseInfo is null. The writes below dereference it, so a null would throw
        // into the catch and show the parse-error toast.
        Log.d(TAG, AppApplication.baseInfo == null ? true+"" : false+"");
        // Success is decided by a substring test on the raw response text, not by a parsed field,
        // so any body containing 成功 takes this branch.
        if (result.contains("成功")) {
            mGson = new Gson();
            try {
                // A parse error, or a null getData() or getCAROUSEL(), throws into the catch
                // below, which closes the dialog and asks the user to update.
                mLogin = mGson.fromJson(result, Login.class);
                //保存用户基本信息
                AppApplication.baseInfo.ID = mLogin.getData().getUSERID();
                AppApplication.baseInfo.PASSWORD = mLogin.getData().getPASSWORD();
                AppApplication.baseInfo.PEOPLENAME = mLogin.getData().getNAME();
                AppApplication.baseInfo.IMGURL = mLogin.getData().getIMGURL();
                AppApplication.baseInfo.WORKTYPEID = mLogin.getData().getWORKTYPEID();
                AppApplication.baseInfo.AUTHENTICATIONSTATUS = mLogin.getData().getAUTHENTICATIONSTATUS()+"";
                AppApplication.baseInfo.ORGID = mLogin.getData().getORGID();
                AppApplication.baseInfo.IDENTIFICATION = mLogin.getData().getIDENTIFICATION();
                AppApplication.baseInfo.UPDATE_DATE = mLogin.getData().getUPDATE_DATE();
                AppApplication.baseInfo.SYS_COMPANY_CODE = mLogin.getData().getSYS_COMPANY_CODE();
                AppApplication.baseInfo.AGE = mLogin.getData().getAGE();
                AppApplication.baseInfo.SEXTEXT = mLogin.getData().getSEXTEXT();
                AppApplication.baseInfo.IMGBASE64 = mLogin.getData().getIMGBASE64();
                AppApplication.baseInfo.ORGNAME = mLogin.getData().getORGNAME();
                AppApplication.baseInfo.LABORTEAMID = mLogin.getData().getLABORTEAMID();
                AppApplication.baseInfo.LABORGROUPID = mLogin.getData().getLABORGROUPID();
                AppApplication.baseInfo.ONLINESTATUS = mLogin.getData().getONLINESTATUS();
                AppApplication.baseInfo.LASTONLINETIME = mLogin.getData().getLASTONLINETIME();
                AppApplication.baseInfo.IDPHOTOFILE = mLogin.getData().getIDPHOTOFILE();
                AppApplication.baseInfo.WORKTYPE = mLogin.getData().getWORKTYPE();
                // Needs both the local CAROUSEL object and the response's carousel to be non-null.
                AppApplication.baseInfo.CAROUSEL.IMAURL = mLogin.getData().getCAROUSEL().getIMGURL();
                AppApplication.baseInfo.UPLOADINTERVALLONLAT = mLogin.getData().getUPLOADINTERVALLONLAT();
                AppApplication.baseInfo.sessionid = mLogin.getData().getSessionid();
                AppApplication.baseInfo.INFORMATION = mLogin.getData().getINFORMATION();

                //保存头像到本地
                ImageCacheUtils.saveImageToDisk(this,AppApplication.baseInfo.IMGURL);
                //保存用户名和密码，下次登录时直接显示；不记住密码时清除已存的密码
                SPUtils.putString(LoginActivity.this, "userphone", mUsername.getText().toString().trim());
                // With the box unchecked, an empty string overwrites any stored password, so the
                // next launch shows an empty password field.
                SPUtils.putString(LoginActivity.this, "userpassword", cb_feedback_bug.isChecked() ? mPassword.getText().toString().trim() : "");
                Log.e(TAG, AppApplication.baseInfo.toString());
                //保存用户的基本信息
                try {
                    // A failure to serialize or save baseInfo is only printed; login still goes on
                    // to the main screen.
                    SaveBaseInfoUtils.saveObject(SaveBaseInfoUtils.serialize(AppApplication.baseInfo), LoginActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //关闭进度条
                if (mDialog != null) {
                    mDialog.close();
                }
                //保存用户ID
                SPUtils.putString(LoginActivity.this, "userID", "" + mLogin.getData().getUSERID());
                SPUtils.putBoolean(LoginActivity.this,"isfromloginActivity",true);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                // Finishing removes this activity from the back stack, so Back on the main screen
                // does not return to login.
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                finish();

            } catch (Exception e) {
                mDialog.close();
                Toast.makeText(LoginActivity.this, "数据解析异常,请下载最新版本", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(LoginActivity.this, "登录失败，请检查账号及密码", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                mDialog.close();
            }
        }
    }

    //重写返回键，按下即退出软件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back calls AppApplication.exit, whose collection this activity joined in
                // onCreate, and then ends the process with System.exit. Returning true consumes
                // the key so the default back handling never runs.
                AppApplication.getInstance().exit();
                System.exit(0);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
