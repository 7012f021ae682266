/*
 * Prompt screen with two buttons that finishes with a result. It reads the integer extra "measure"
 * when created and hands it back under "flag", with result code 1 for remind_know and 2 for
 * remind_no. On API 21 and later it also draws the status bar in a fixed colour.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class RemindActivity extends Activity implements View.OnClickListener {


    @InjectView(R.id.remind_know)
    TextView remind_know;
    @InjectView(R.id.remind_no)
    TextView remind_no;
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind);
        // Injection must come before the listeners are set, since it assigns remind_know and
        // remind_no.
        ButterKnife.inject(this);
        remind_know.setOnClickListener(this);
        remind_no.setOnClickListener(this);
        // Defaults to 0 when the starting intent has no "measure" extra.
        flag = this.getIntent().getIntExtra("measure", 0);
        Log.i("aaa",""+flag);

        initStatusBarColor();
    }

    /**
     * 沉浸式状态栏
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initStatusBarColor() {

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            // The translucent flags are cleared and the bar-background flag is set so that
            // setStatusBarColor takes effect. The layout flags let content extend under the status
            // bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ED7771"));
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.remind_no:
                Intent intent2 = new Intent();
                intent2.putExtra("flag",flag);
                setResult(2, intent2);
                finish();
                break;
            case R.id.remind_know:
                Intent intent = new Intent();
                intent.putExtra("flag",flag);
                setResult(1, intent);
                finish();
                break;
        }
    }
}
