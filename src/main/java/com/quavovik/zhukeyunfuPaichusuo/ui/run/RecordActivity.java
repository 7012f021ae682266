/*
 * Hosts a RecordFragment in the hold_fragment container of activity_record, added in onCreate.
 * startRecordActivity is a static helper that starts this activity from a given Context.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.RecordFragment;

public class RecordActivity extends WeikeBaseActivity
{
  private RecordFragment mRecordFragment;

  public static void startRecordActivity(Context mContext)
  {
    mContext.startActivity(new Intent(mContext, RecordActivity.class));
  }

  private void initFragment()
  {
    this.mRecordFragment = new RecordFragment();
    // commitAllowingStateLoss lets the transaction commit even if the activity's state has already
    // been saved.
    getSupportFragmentManager().beginTransaction().add(R.id.hold_fragment, this.mRecordFragment).commitAllowingStateLoss();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_record);
    // The layout must be set first so that hold_fragment exists when the fragment is added.
    initFragment();
  }
}
