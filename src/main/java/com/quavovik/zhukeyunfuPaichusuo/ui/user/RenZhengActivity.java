/*
 * Collects a name and ID card number, checks them locally, and posts them with the account id and
 * session id to the card-identify endpoint. The checks run in a fixed order: empty name, empty
 * number, length 15 or 18, the digit pattern, IdcardValidator, then network. Each failed check
 * shows its own toast and sends nothing. Both OkHttp callbacks report through a modal dialog. Only
 * when the shown message contains "成功" does pressing OK store isrenzheng as true, open
 * MainActivity and close this screen.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.Renzheng;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.IdcardValidator;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

public class RenZhengActivity extends BaseActivity implements OkHttp.DataCallBack {
private EditText mCardname ;
    private EditText mCardnumber ;
    private Button mMakesurebutton ;
    private  Gson mGson ;
    /**
     * Number read from the input at each confirm click; the request itself re-reads the field
     * text.
     */
    String idCard = "";
    /**
     * SPUtils key under which the verification result is stored as a boolean.
     */
    private String isrenzheng = "isrenzheng";
    private String TAG = "RenZhengActivity" ;
    @Override
    protected void onActivityStart() {
        initview();
        initlistener();

    }


    private void initlistener() {
        mMakesurebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 idCard = mCardnumber.getText().toString();

                if(mCardname.getText().toString().isEmpty()){
                    Toast.makeText(RenZhengActivity.this,"姓名不能为空", Toast.LENGTH_SHORT).show();
                }else if(mCardname.getText().toString().isEmpty()||idCard.isEmpty()){
                    Toast.makeText(RenZhengActivity.this,"身份证号不能为空", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Length is tested before the pattern so a wrong length gets its own message.
                    if(idCard.length()!=15&&idCard.length()!=18){
                        Toast.makeText(RenZhengActivity.this,"身份证号位数不对", Toast.LENGTH_SHORT).show();
                    }else{
                        //验证身份证格式
                        //无论是15位身份证还是18位身份证，最后一位可以是字母或数字
                        String regEx = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
                        //编译正则表达式
                        Pattern pattern = Pattern.compile(regEx);
                        // Accepts 14 digits plus one letter or digit (15 characters) or 17 digits
                        // plus one letter or digit (18 characters). For example, 17 digits
                        // followed by X passes, while a letter among the first 17 characters
                        // fails.
                        Matcher  matcher = pattern.matcher(idCard);
                        if(matcher.matches()){
                            //验证属性
                            boolean isSF = IdcardValidator.isValidatedAllIdcard(idCard);
                            if(isSF){
                                boolean iscoonectinternet = IsInternet.isNetworkAvalible(RenZhengActivity.this);
                                   if(iscoonectinternet){
                                       // The request carries the account id, raw field texts and
                                       // session id. Appending "" to sessionid turns a null into
                                       // the text "null".
                                       String URL = Contances.Comm + Contances.CARDIDENTIFY;
                                       Map<String, String> info = new HashMap<String, String>();
                                       info.put("accountid", AppApplication.baseInfo.ID);
                                       info.put("idCard",  mCardnumber.getText().toString() );
                                       info.put("name", mCardname.getText().toString());
                                       info.put("sessionid", AppApplication.baseInfo.sessionid  + "");
                                       OkHttp.getInstance();
                                       OkHttp.postAsync(URL, info, RenZhengActivity.this);
                                   }else {
                                       Toast.makeText(RenZhengActivity.this,"网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
                                   }
                            }else{
                                Toast.makeText(RenZhengActivity.this,"身份证号码错误", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(RenZhengActivity.this,"您输入的并不是身份证号", Toast.LENGTH_SHORT).show();
                        }


                    }

                }



            }
        });
    }

    private void initview() {
        mCardname = (EditText) findViewById(R.id.cardname);
        mCardnumber = (EditText) findViewById(R.id.cardnumber);
        mMakesurebutton = (Button) findViewById(R.id.makesurebutton);

    }

    /**
     * Settings for the base activity: toolbar title, layout, slide animations and the colour
     * resource.
     */
    @Override
    protected String setToolBarTitle() {
        return "实名认证";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_renzheng;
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
        // The failure text contains no "成功", so dismissing this dialog never records verification
        // or leaves the screen.
        showDialog("身份证信息同步服务器失败");
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        Log.d(TAG,result);
        // An empty body is treated as failure and also resets the stored flag to false.
        if(result.isEmpty()){
            showDialog("身份证信息同步服务器失败");
            SPUtils.putBoolean(RenZhengActivity.this, isrenzheng, false);
        }else{
        Log.d(TAG,result+"执行了没");
        // The JSON is mapped onto Renzheng, and its message alone decides, through showDialog,
        // whether verification is recorded; a null message is shown as "null".
        mGson = new Gson() ;
            Renzheng renzheng  = mGson.fromJson(result,Renzheng.class);
        showDialog(""+renzheng.getMessage());
        }
    }
    /**
     * The dialog cannot be dismissed by touching outside, so the outcome is acted on only when OK
     * is pressed, which does a substring test on the message.
     */
    private void showDialog(final String message) {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);

        builer.setTitle("提示");
        builer.setMessage(message);

        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(message.contains("成功")){
                    SPUtils.putBoolean(RenZhengActivity.this, isrenzheng, true);
                    JumpActivityWithAnimator(MainActivity.class);
                    finish();
                }
            }
        });
        AlertDialog dialog = builer.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
