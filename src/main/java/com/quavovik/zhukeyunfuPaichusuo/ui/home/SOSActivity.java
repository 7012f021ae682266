/*
 * Lets the user submit a help request made of a title and a body to the server's feedback
 * endpoint. A text watcher on the body keeps a live remaining-characters hint against a
 * 1000-character budget. The submit button checks both fields and network access before posting,
 * and the response callbacks report the outcome; only a server code of 0 closes the screen.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.MyToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SOSActivity extends BaseActivity implements OkHttp.DataCallBack {
    private static final String TAG = "SOSActivity";
    EditText et_sos_title;
    EditText et_sos_content;
    TextView tv_sos_hint;

    /**
     * Holds the body's current length, recomputed after every edit; it starts at 1000 before any
     * text is typed.
     */
    int number = 1000;

    Button btn_feedback_confirm;

    int option = -1;

    @Override
    protected void onActivityStart() {
        initView();
    }

    @Override
    protected String setToolBarTitle() {
        return "我的求助";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sos;
    }

    private void initView() {
        et_sos_title = (EditText) findViewById(R.id.et_sos_title);
        et_sos_content = (EditText) findViewById(R.id.et_sos_content);
        tv_sos_hint = (TextView) findViewById(R.id.tv_sos_hint);
        et_sos_content.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The whole text is measured again on each change, so pasting or deleting a block
                // updates the hint just as typing does.
                number =  et_sos_content.getText().toString().length();
                // For example, 40 characters gives "剩余可以输入960个字符", and exactly 1000 shows the
                // maximum-reached message instead.
                if((1000-number)==0)
                {
                    tv_sos_hint.setText("亲，最多只能输入1000个字符！！！");
                }else {
                    tv_sos_hint.setText("剩余可以输入"+(1000-number)+"个字符");
                }
            }
        });

        btn_feedback_confirm = (Button)findViewById(R.id.btn_feedback_confirm);
        btn_feedback_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The title is checked before the body, so with both empty only the title toast
                // appears; a string of spaces counts as filled in.
                String title = et_sos_title.getText().toString();
                if (title.equals("")) {
                    Toast.makeText(SOSActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    String content = et_sos_content.getText().toString();
                    if (content.equals("")) {
                        Toast.makeText(SOSActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> suggest = new HashMap<>();
                        suggest.put("content", content);
                        suggest.put("userid", AppApplication.baseInfo.ID + "");
                        // A fixed feedback type value is sent with every submission, together with
                        // the user id and session id.
                        suggest.put("feedbacktype", "3");
                        suggest.put("title", title);
                        suggest.put("sessionid", AppApplication.baseInfo.sessionid);

                        boolean iscoonectinternet = IsInternet.isNetworkAvalible(SOSActivity.this);
                        if (iscoonectinternet) {
                            // The callback is the activity itself, so the outcome arrives in
                            // requestFailure or requestSuccess below.
                            OkHttp.postAsync(Contances.Comm + Contances.FEEDBACK, suggest, SOSActivity.this);
                        } else {
                            Toast.makeText(SOSActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            }
        });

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
        MyToast.showToast(SOSActivity.this, "提交失败");
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        // Starts at -1 so a body that is not JSON or lacks "code" is reported as a failure.
        int code = -1;
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only code 0 counts as success and closes the screen; any other code keeps the typed text
        // so the user can try again.
        if (code == 0) {
            MyToast.showToast(SOSActivity.this, "提交成功");
            SOSActivity.this.finish();
        } else {
            MyToast.showToast(SOSActivity.this, "提交失败");
        }
    }
}
