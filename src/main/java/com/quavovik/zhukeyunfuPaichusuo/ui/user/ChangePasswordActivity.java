/*
 * Changes the logged-in user's password. The button first requires all three fields to be
 * non-empty and the two new entries to match. initinternet then posts the account ID, the old and
 * new passwords, code "1" and the session ID, provided a network is available. Either response or
 * a failure is shown through showDialog. That dialog's OK button logs the user out when the
 * message contains "成功", by clearing the stored userID, opening LoginActivity and calling
 * AppApplication's exit(). The activity registers itself with AppApplication on start, the same
 * object whose exit() runs after a successful change.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.ChangePassword;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ChangePasswordActivity extends BaseActivity {

    private EditText mLastpassword;

    private EditText mNewpassword1;

    private EditText mNewpassword2;

    private Button mChangePassword;

    private Gson mGson;

    private String TAG="ChangePasswordActivity";

    private TextView forget_password;
    @Override
    protected void onActivityStart() {
        initview();
        initlistener();
        AppApplication.getInstance().addActivity(this);
    }

    private void initlistener() {
        mChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are not trimmed, so a password made only of spaces passes this check.
                if (mLastpassword.getText().toString().isEmpty() || mNewpassword1.getText().toString().isEmpty() || mNewpassword2.getText().toString().isEmpty()) {
                    Toast.makeText(ChangePasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (mNewpassword1.getText().toString().equals(mNewpassword2.getText().toString())) {
                    initinternet(mLastpassword.getText().toString(), mNewpassword1.getText().toString());

                } else {
                    Toast.makeText(ChangePasswordActivity.this, "密码输入不一致", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }
    private void initinternet(String lastpassword, String newpassword) {
        Log.d(TAG, "请求数据");
        boolean iscoonectinternet = IsInternet.isNetworkAvalible(this);
        if (iscoonectinternet) {
            String URL = Contances.Comm + Contances.CHANGEPASSWORD;
            Map<String, String> info = new HashMap<>();
            info.put("accountid", AppApplication.baseInfo.ID);
            info.put("newPasswor", newpassword);
            info.put("Password", lastpassword);
            info.put("code", "1");
            info.put("sessionid", AppApplication.baseInfo.sessionid);
            // The value returned by getInstance() is discarded; the post goes through the static
            // postAsync.
            OkHttp.getInstance();
            OkHttp.postAsync(URL, info, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    showDialog("修改密码失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);
                    // Success is decided by a substring test on the raw response text, not by a
                    // parsed flag. Both branches parse the same JSON into ChangePassword, and only
                    // the dialog text differs.
                    if (result.contains("成功")) {
                        mGson = new Gson();
                        ChangePassword changepassword = mGson.fromJson(result, ChangePassword.class);
                        // When the server sends an empty message, no dialog is shown and the saved
                        // password is left unchanged.
                        if (!changepassword.getMessage().isEmpty()) {
                            showDialog(changepassword.getMessage() + "，请重新登录");
                            // The "isChecked" preference defaults to true when absent. The saved
                            // password is read from the field when the response arrives, not from
                            // the value that was sent.
                            if (SPUtils.getBoolean(ChangePasswordActivity.this, "isChecked", true)) {
                                SPUtils.putString(ChangePasswordActivity.this, "userpassword", mNewpassword1.getText().toString());
                            }
                        }
                    } else {
                        mGson = new Gson();
                        ChangePassword changepassword = mGson.fromJson(result, ChangePassword.class);
                        showDialog(changepassword.getMessage());

                    }

                }
            });
        }else {
            Toast.makeText(this, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
        }

    }

    private void initview(){
        mLastpassword = (EditText) findViewById(R.id.lastpassword);
        mNewpassword1 = (EditText) findViewById(R.id.newpassword1);
        mNewpassword2 = (EditText) findViewById(R.id.newpassword2);
        mChangePassword = (Button) findViewById(R.id.changepasswordbutton);
    }

    @Override
    protected String setToolBarTitle() {
        return "修改密码";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_changepassword;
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
     * The message is final so the button listener can test it. Touching outside the dialog does
     * not cancel it, so logout happens only through the OK button. A success message keeps "成功"
     * after "，请重新登录" is appended, so the test below still matches.
     */
    private void showDialog(final String message) {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("提示");
        builer.setMessage(message);
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (message.contains("成功")) {
                    // Clears the same "userID" key that ForgetPasswordActivity fills with the
                    // account ID after a reset.
                    SPUtils.putString(ChangePasswordActivity.this, "userID", "");
                    JumpActivityWithAnimator(LoginActivity.class);
                    // LoginActivity is started before exit() is called.
                    AppApplication.getInstance().exit();
                }


            }
        });
        AlertDialog dialog = builer.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

}
