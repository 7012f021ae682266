/*
 * Wires the two tiles of the patrol screen to their screens and shows the address that comes back
 * from the patrol check. The overrides at the end give BaseActivity this screen's layout, title,
 * colour and transition animations.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

/**
 * 巡逻定位: the patrol check opens AutoPositionActivity, which hands back the located address under
 * "result"; the address is shown here. Personal positioning opens PersonPostionActivity, which
 * uploads the position.
 */
public class PatrolActivity extends BaseActivity {
    /**
     * Request code that links the patrol-check launch to its result in onActivityResult.
     */
    private static final int REQUEST_PATROL_POSITION = 1;
    private TextView mPatrolAddress;

    @Override
    protected void onActivityStart() {
        mPatrolAddress = (TextView) findViewById(R.id.patrol_address);
        LinearLayout patrolCheck = (LinearLayout) findViewById(R.id.patrol_check);
        LinearLayout personPosition = (LinearLayout) findViewById(R.id.person_position);
        patrolCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the check for a result, so the located address comes back through
                // onActivityResult.
                startActivityForResult(new Intent(PatrolActivity.this, AutoPositionActivity.class), REQUEST_PATROL_POSITION);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
        personPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityWithAnimator(PersonPostionActivity.class);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request that carries an intent updates the label. A cancelled
        // check leaves the previous text in place.
        if (requestCode == REQUEST_PATROL_POSITION && resultCode == RESULT_OK && data != null) {
            String address = data.getStringExtra("result");
            // A missing or empty "result" shows the no-address string instead of a blank address.
            if (TextUtils.isEmpty(address)) {
                mPatrolAddress.setText(R.string.patrol_no_address);
            } else {
                // Inserts the address into the patrol_address format string.
                mPatrolAddress.setText(getString(R.string.patrol_address, address));
            }
        }
    }

    @Override
    protected String setToolBarTitle() {
        return "巡逻定位";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_patrol;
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
}
