/*
 * Feedback form that sends the typed text and a feedback type to the server. Two check boxes, bug
 * and suggestion, are kept mutually exclusive by their listeners, which also copy their state into
 * isBug and isSuggest. The confirm button turns those flags into option and builds the request map
 * from the text and AppApplication.baseInfo. When the network is available it posts the map
 * asynchronously. The reply comes back through the DataCallBack methods, where code 0 means
 * success and closes the screen.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.het.comres.widget.CommonTopBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户意见反馈
 * 页面上放两个复选框，一个是功能异常，bug即是反馈类型1，一个是建议咨询，即是反馈类型2，选择状态需要互斥
 */
public class FeedBackActivity extends WeikeBaseActivity implements OkHttp.DataCallBack  {
    private static final String TAG = "FeedBackActivity";
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    EditText et_feedback_content;
    CheckBox cb_feedback_bug;
    /**
     * Defaults to the bug type, so option becomes 1 if neither check box is touched.
     */
    boolean isBug = true;
    boolean isSuggest;
    CheckBox cb_feedback_suggest;
    RadioGroup rg_feedback;
    Button btn_feedback_confirm;
    /**
     * Sent as feedbacktype: 2 for suggestion, 1 for bug; -1 is replaced at submit whenever either
     * flag is true.
     */
    int option = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.suggestion);
    }

    private void initView(){
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        cb_feedback_bug = (CheckBox)findViewById(R.id.cb_feedback_bug);
        // Checking one box unchecks the other and unchecking one checks the other, so after any
        // user change one type is selected. The nested setChecked fires the other listener, which
        // updates its flag. The bounce stops because setChecked does not notify when the state is
        // unchanged.
        cb_feedback_bug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isBug = isChecked;
                if(isBug)
                    cb_feedback_suggest.setChecked(false);
                else
                    cb_feedback_suggest.setChecked(true);
            }
        });
        cb_feedback_suggest = (CheckBox)findViewById(R.id.cb_feedback_suggest);
        cb_feedback_suggest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSuggest = isChecked;
                if(isSuggest)
                    cb_feedback_bug.setChecked(false);
                else
                    cb_feedback_bug.setChecked(true);
            }
        });
        rg_feedback = (RadioGroup)findViewById(R.id.rg_feedback);
        btn_feedback_confirm = (Button)findViewById(R.id.btn_feedback_confirm);
        btn_feedback_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_feedback_content.getText().toString();
                // Only the exact empty string is rejected; whitespace-only text is sent.
                if(content.equals("")){
                    Toast.makeText(FeedBackActivity.this,"内容不能为空",Toast.LENGTH_SHORT).show();
                    return ;
                }
                // Suggestion is tested first, so it wins if both flags are true.
                if(isSuggest){//建议
                    option = 2;
                }else if(isBug){//bug
                    option = 1;
                }
                Map<String,String> suggest = new HashMap<String, String>();
                suggest.put("content",content);
                // userid and sessionid come from the shared login data in AppApplication.baseInfo,
                // which has to be set before a submit.
                suggest.put("userid",""+AppApplication.baseInfo.ID);
                suggest.put("feedbacktype",""+option);
                suggest.put("sessionid",AppApplication.baseInfo.sessionid);
                // Without a network only a toast is shown and nothing is sent.
                final boolean iscoonectinternet = IsInternet.isNetworkAvalible(FeedBackActivity.this);
                if (iscoonectinternet) {
                    OkHttp.postAsync(Contances.Comm+Contances.FEEDBACK,suggest,FeedBackActivity.this);
                }else {
                    Toast.makeText(FeedBackActivity.this,"网络不可用，请检查网络",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        Toast.makeText(FeedBackActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        // Stays -1 when the reply is not JSON or has no integer code, which falls into the failure
        // branch.
        int code = -1;
        try {
            code = new JSONObject(result).getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(code==0){
            Toast.makeText(FeedBackActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
            finish();
        }else
            Toast.makeText(FeedBackActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
    }
}
