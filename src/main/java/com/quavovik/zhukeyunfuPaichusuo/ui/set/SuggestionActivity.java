/*
 * Collects a feedback text with a category and an optional contact, posts them as a form to the
 * server, and reports the outcome in dialogs. onCreate injects the views, places HelpSolveFragment
 * in help_content, and wires listeners that keep type and the empty-content warning in step with
 * the UI. post reads the fields, shows a waiting dialog and enqueues the request. OkHttp calls
 * back off the main thread, so each callback hands its UI work to handler, which belongs to the
 * main thread. The dialog field is shared between post and those callbacks, which dismiss it.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.SuggestionBean;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.help.HelpSolveFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 意见反馈
 */
public class SuggestionActivity extends WeikeBaseActivity {

    @InjectView(R.id.common_top_bar)
    CommonTopBar commonTopBar;
    @InjectView(R.id.radio_Bracelet)
    RadioButton radioBracelet;
    @InjectView(R.id.radio_app_suggestion)
    RadioButton radioAppSuggestion;
    @InjectView(R.id.radio_app_error)
    RadioButton radioAppError;
    @InjectView(R.id.button2)
    Button button2;
    @InjectView(R.id.radio_group)
    RadioGroup radioGroup;
    @InjectView(R.id.suggest_editext)
    EditText suggestEditext;
    @InjectView(R.id.content_empty)
    TextView contentEmpty;
    @InjectView(R.id.contact_edit)
    EditText contactEdit;

    ItemLinearLayout problem2;

    FrameLayout mFragment;  // 帮助解决的refragment布局FrameLayout

    private HelpSolveFragment mHelpSolveFragment;     //  帮助解决的refragment对象

    // type=1手环问题，type=2APP建议，type=3APP异常

    private String type = "1", content, contact, sid = "0";

    /**
     * Version name sent as appversion; filled once in onCreate by getVersionName, and "0" when the
     * package lookup fails.
     */
    private String appversion;
    /**
     * Band type read from AppApplication.band_type in onCreate, turned into a string and sent as
     * wristbandtype.
     */
    private String wristbandtype;
    /**
     * Created along with the activity on the main thread, so runnables posted from the OkHttp
     * callbacks run there and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Waiting dialog opened by post; it is replaced on each submit and dismissed by whichever
     * callback answers.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        ButterKnife.inject(this);
        // mFragment is not injected, so it is looked up by hand; it is the same container that
        // initFragment fills.
        mFragment = (FrameLayout) findViewById(R.id.help_content);
        initFragment();
        // Checked before the listener is attached, so no callback fires; the default type "1"
        // already matches this button.
        radioBracelet.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The three checks map each button id to the code sent as qustiontype; an id that
                // matches none of them leaves type unchanged.
                if (checkedId == radioBracelet.getId()) {
                    type = "1";
                }
                if (checkedId == radioAppSuggestion.getId()) {
                    type = "2";
                }
                if (checkedId == radioAppError.getId()) {
                    type = "3";
                }
            }
        });
        //监听输入
        suggestEditext.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("test", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("test", "onTextChanged");
                // Any edit hides the missing-content warning; only post shows it again, when the
                // text is empty.
                contentEmpty.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("test", "afterTextChanged");
            }
        });

        appversion = getVersionName(this);
        wristbandtype = String.valueOf(AppApplication.band_type);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        commonTopBar.setUpNavigateMode();
        commonTopBar.setTitle(R.string.suggestion);
    }

    //初始化帮助解决的refragment
    private void initFragment() {
        mHelpSolveFragment = new HelpSolveFragment();
        FragmentTransaction mFragmentTranscation = getSupportFragmentManager().beginTransaction();
        mFragmentTranscation.replace(R.id.help_content, mHelpSolveFragment);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of losing it if the activity is later restored.
        mFragmentTranscation.commitAllowingStateLoss();
    }

    private String getVersionName(Context context) {
        String versionName = "0";
        try {
            // Looks up the package "com.quavovik.zhukeyunfu" by name; if it is not installed,
            // NameNotFoundException leaves the result at "0".
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.quavovik.zhukeyunfu", 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Checks and submits the feedback. An empty text ("") only shows the warning and sends
     * nothing, while whitespace such as "  " counts as content, because TextUtils.isEmpty checks
     * only the length.
     */
    public void post(View view) {
        content = suggestEditext.getText().toString();
        contact = contactEdit.getText().toString();
        if(TextUtils.isEmpty(content)){
            contentEmpty.setVisibility(View.VISIBLE);
        }else{
            Log.i("zgy", "type:" + type + " content:" + content + " contact:" + contact + " sid:" + sid);
            // The waiting dialog uses item_comment and stays open until a callback dismisses it.
            View view2 = getLayoutInflater().inflate(R.layout.item_comment, null);
            builder = new AlertDialog.Builder(this);
            builder.setView(view2);
            dialog = builder.create();
            dialog.show();
            OkHttpClient okHttpClient = new OkHttpClient();
            // The form carries type, the text, the contact, a fixed sid of "0", the platform name,
            // and the two values read in onCreate.
            RequestBody requestBody = new FormBody.Builder().add("qustiontype",type).add("content",content)
                    .add("contacttype",contact).add("sid",sid).add("system","android")
                    .add("appversion",appversion).add("wristbandtype",wristbandtype).build();
            Request request = new Request.Builder().url(com.quavovik.zhukeyunfuPaichusuo.protocol.Contances.HOST + "/app.php/Suggest/addsuggest").post(requestBody).build();
            Call call = okHttpClient.newCall(request);
            // enqueue returns at once; one of the two callbacks runs later on an OkHttp worker
            // thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("zgy", String.valueOf(e.getMessage()));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the UI work if the activity is already finishing when the
                            // runnable runs.
                            if (isFinishing()) {
                                return;
                            }
                            dialog.dismiss();
                            Toast.makeText(SuggestionActivity.this, R.string.suggest_text, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    final Gson gson = new Gson();
                    SuggestionBean parsed;
                    try {
                        // Reads the whole body as a string and parses it; Gson returns null for an
                        // empty body, and then nothing below runs.
                        parsed = gson.fromJson(response.body().string(), SuggestionBean.class);
                    } catch (JsonSyntaxException e) {
                        // Not the reply's JSON (an error page, say): shown as a failed submission.
                        parsed = new SuggestionBean();
                    }
                    final SuggestionBean suggestion = parsed;
                    if (suggestion != null) {
                        Log.i("zgy",suggestion.toString());
                        // After a one-second delay on the main thread, the waiting dialog is
                        // closed and a result dialog is opened.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                dialog.dismiss();
                                // Both outcomes inflate item_comment2. On success it is shown as
                                // laid out; otherwise its two texts are replaced with the
                                // suggest_text and suggest_text2 strings.
                                if (suggestion.isBool()) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(SuggestionActivity.this);
                                    View view1 = getLayoutInflater().inflate(R.layout.item_comment2, null);
                                    builder1.setView(view1);
                                    AlertDialog dalog1 = builder1.create();
                                    dalog1.show();
                                } else {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(SuggestionActivity.this);
                                    View view1 = getLayoutInflater().inflate(R.layout.item_comment2, null);
                                    TextView suggest_text = (TextView) view1.findViewById(R.id.suggest_text);
                                    TextView suggest_text2 = (TextView) view1.findViewById(R.id.suggest_text2);
                                    suggest_text.setText(R.string.suggest_text);
                                    suggest_text2.setText(R.string.suggest_text2);
                                    builder1.setView(view1);
                                    AlertDialog dalog1 = builder1.create();
                                    dalog1.show();
                                }
                            }
                        }, 1000);
                    }
                }
            });
        }
    }
}
