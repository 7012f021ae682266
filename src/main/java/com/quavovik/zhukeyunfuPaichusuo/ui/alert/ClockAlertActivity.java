/*
 * Lists the stored alarms from the LitePal AlertModel table in a ListView and leads to
 * ClockSettingActivity for adding or editing one. onCreate binds the views and builds the adapter
 * once. onResume reloads the rows and hands them to that same adapter, so changes saved on the
 * setting screen show on return, and it shows the add hint only when the list is empty. The static
 * isAddClock flag tells the setting screen which of the two modes it was opened in.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.adapter.AlertAdapter;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.model.AlertModel;
import com.het.comres.widget.CommonTopBar;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 闹钟提醒界面
 */
public class ClockAlertActivity extends WeikeBaseActivity implements AdapterView.OnItemClickListener {
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.lv_clock)
    ListView lv_clock;
    @InjectView(R.id.tv_add_clock)
    TextView tv_add_clock;
    private CommandManager mManager;
    private List<AlertModel> alertModels;
    private AlertAdapter alertAdapter;
    /**
     * Read by ClockSettingActivity to choose add or edit mode; set true by the add icon and false
     * by a list tap.
     */
    public static boolean isAddClock = false;

    public static void startClockAlertActivity(Context context) {
        Intent targetIntent = new Intent(context, ClockAlertActivity.class);
        context.startActivity(targetIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_alert);
        ButterKnife.inject(this);
        mManager = CommandManager.getInstance(this);
        initTitleBar();
        initAdapter();
    }

    private void initAdapter() {
        alertModels = DataSupport.findAll(AlertModel.class);
        alertAdapter = new AlertAdapter(this, alertModels, mManager);
        lv_clock.setAdapter(alertAdapter);
        lv_clock.setOnItemClickListener(this);
    }

    private void upUI() {
        if (alertModels.size() > 0) {
            tv_add_clock.setVisibility(View.GONE);
        } else {
            tv_add_clock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.clock_alert);
    }

    @Override
    @OnClick(R.id.iv_add_clock)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_clock:
                isAddClock = true;
                ClockSettingActivity.startClockSettingActivity(mContext);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        alertModels = DataSupport.findAll(AlertModel.class);
        alertAdapter.setAlertModels(alertModels);
        upUI();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ClockSettingActivity.class);
        // The setting screen reloads all rows and indexes them by this position, so it relies on
        // findAll returning them in the order shown here.
        intent.putExtra("position", position);
        startActivity(intent);
        // Clearing the flag after startActivity still takes effect, because the new screen's
        // onCreate runs only after this handler returns.
        isAddClock = false;
    }
}
