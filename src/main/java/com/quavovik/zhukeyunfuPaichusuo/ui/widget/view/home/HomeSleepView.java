/*
 * Home-screen card for sleep. For a sleep record dated today, it shows total sleep as hours and
 * minutes, plus the deep-sleep share as a percentage and a progress bar. A status flag on the
 * application decides which of the two passed models is read: sleepWeekModel when the flag equals
 * 0xC0, otherwise model, and the other argument is ignored. Both branches then run the same checks
 * and formatting. The constructor renders the empty state, and a tap opens the sleep activity.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepWeekModel;
import com.quavovik.zhukeyunfuPaichusuo.model.StepAndSleepModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.SleepActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;

public class HomeSleepView extends FrameLayout implements View.OnClickListener {

	private static final String TAG = "HomeSleepView";

	Context mContext;
	private View mView;
	private TextView tv_home_sleep_time;
	private TextView tv_home_sleep_proj_value;
	private ProgressBar iv_sleep_progress;
	private ImageView iv_not_available_data;
	private TextView not_available_data;
	private int mWakeup_times;
	private long mDeep_sleep_time;
	private long mShallow_sleep_time;
	private String mMeasureTime;
	private long sleepTime;
	private String sleep_time_value;

	public HomeSleepView(Context context) {
		this(context, null);
	}
	int type;
	float version;
	public HomeSleepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mView = View.inflate(context, R.layout.item_home_sleep, null);
		addView(mView);

		this.setClickable(true);
		this.setOnClickListener(this);

		setDBmodelToView(null,null);

	}

	/**
	 * Either argument may be null. If the selected one is null, the card shows the placeholder
	 * with "--" for hours and minutes.
	 */
	public void setDBmodelToView(StepAndSleepModel model,SleepWeekModel sleepWeekModel) {

		String todayDate = DateUtils.getADate(mContext).trim();
		tv_home_sleep_time = (TextView) mView.findViewById(R.id.home_sleep_time);
		tv_home_sleep_proj_value = (TextView) mView.findViewById(R.id.home_sleep_proj_value);
		iv_sleep_progress = (ProgressBar) mView.findViewById(R.id.iv_sleep_progress);
		iv_not_available_data = (ImageView) mView.findViewById(R.id.iv_not_available_data);
		not_available_data = (TextView) mView.findViewById(R.id.not_available_data);
		// sleep_total_time is a format string that String.format fills with two arguments: hours,
		// then minutes.
		String sleep_total_time = getResources().getString(R.string.sleep_total_time);
		//区分新旧数据
		if (AppApplication.status == 0xC0){
			Log.i("zst","homesleepview 新数据");
			if (sleepWeekModel == null){
				iv_sleep_progress.setVisibility(View.GONE);
				not_available_data.setText(mContext.getString(R.string.not_available_data));
				iv_not_available_data.setVisibility(View.VISIBLE);
				tv_home_sleep_time.setText(todayDate);
				sleep_time_value = String.format(sleep_total_time, "--", "--");
				tv_home_sleep_proj_value.setText(sleep_time_value);
			}else{
				Log.e("zgy","setDBmodelToView"+sleepWeekModel.toString());
				long mTimeInMillis = sleepWeekModel.getTimeInMillis();
				mMeasureTime = DateUtils.getDayHourMinutes(mContext, mTimeInMillis);
				String measureDate = mMeasureTime.substring(0, 6).trim();

				mDeep_sleep_time = sleepWeekModel.getDeep_sleep_time();
				mShallow_sleep_time = sleepWeekModel.getShadow_sleep_time();

				// The total is treated as minutes below: 450 splits into 450/60 = 7 hours and
				// 450%60 = 30 minutes.
				sleepTime = mDeep_sleep_time + mShallow_sleep_time;

				// A total above 900 is only logged. No view is changed, so the card keeps whatever
				// it showed before this call.
				if (sleepTime > 900){

					Log.i("zst","睡眠数据异常");
				}else {
					long Minute = sleepTime%60;
					long Hour = sleepTime/60;
					// Today's date is compared with the first six characters of the formatted
					// time. A total of zero counts as no data.
					if (todayDate.equals(measureDate) && sleepTime != 0) {
						iv_sleep_progress.setVisibility(View.VISIBLE);
						// With the max set to the total and the progress set to the deep-sleep
						// part, the bar's fill equals the deep-sleep share.
						iv_sleep_progress.setMax((int) sleepTime);
						iv_sleep_progress.setProgress((int) mDeep_sleep_time);
						// The deep-sleep percentage is an integer, rounded down but never shown
						// below 1. Deep 90 of 450 gives 20%; deep 2 of 450 computes 0 and shows
						// 1%. The not_available_data text view is reused to display this
						// percentage.
						not_available_data.setText((((mDeep_sleep_time * 100) / sleepTime)<1?1 :((mDeep_sleep_time * 100) / sleepTime))+ "%");
						// INVISIBLE, rather than GONE, keeps the no-data image's space in the
						// layout.
						iv_not_available_data.setVisibility(View.INVISIBLE);
						tv_home_sleep_time.setText(mMeasureTime);
						// Each part is zero-padded to two digits, so 7 hours and 5 minutes show as
						// 07 and 05.
						sleep_time_value = String.format(sleep_total_time,  String.format("%1$,02d",Hour),String.format("%1$,02d",Minute));
						tv_home_sleep_proj_value.setText(sleep_time_value);
					} else {
						iv_sleep_progress.setVisibility(View.GONE);
						not_available_data.setText(mContext.getString(R.string.not_available_data));
						iv_not_available_data.setVisibility(View.VISIBLE);
						tv_home_sleep_time.setText(todayDate);
						sleep_time_value = String.format(sleep_total_time, "--", "--");
						tv_home_sleep_proj_value.setText(sleep_time_value);
					}

				}
			}

		}else {
			Log.i("zst","homesleepview 旧数据");
			if (model == null){
				iv_sleep_progress.setVisibility(View.GONE);
				not_available_data.setText(mContext.getString(R.string.not_available_data));
				iv_not_available_data.setVisibility(View.VISIBLE);
				tv_home_sleep_time.setText(todayDate);
				sleep_time_value = String.format(sleep_total_time, "--", "--");
				tv_home_sleep_proj_value.setText(sleep_time_value);
			}else{
				long mTimeInMillis = model.getTimeInMillis();
				mMeasureTime = DateUtils.getDayHourMinutes(mContext, mTimeInMillis);
				String measureDate = mMeasureTime.substring(0, 6).trim();

				mDeep_sleep_time = model.getDeep_sleep_time();
				// The old-format model gives shallow sleep through getShallow_sleep_time, while
				// the new model uses getShadow_sleep_time. The rest of this branch repeats the
				// new-format logic.
				mShallow_sleep_time = model.getShallow_sleep_time();

				sleepTime = mDeep_sleep_time + mShallow_sleep_time;

				// This uses the same 900 cut-off as the new-format branch: larger totals are only
				// logged.
				if (sleepTime > 900){

					Log.i("zst","睡眠数据异常");
				}else {
					long Minute = sleepTime%60;
					long Hour = sleepTime/60;
					if (todayDate.equals(measureDate) && sleepTime != 0) {
						iv_sleep_progress.setVisibility(View.VISIBLE);
						iv_sleep_progress.setMax((int) sleepTime);
						iv_sleep_progress.setProgress((int) mDeep_sleep_time);
						not_available_data.setText((((mDeep_sleep_time * 100) / sleepTime)<1?1 :((mDeep_sleep_time * 100) / sleepTime))+ "%");
						iv_not_available_data.setVisibility(View.INVISIBLE);
						tv_home_sleep_time.setText(mMeasureTime);
						sleep_time_value = String.format(sleep_total_time,  String.format("%1$,02d",Hour),String.format("%1$,02d",Minute));
						tv_home_sleep_proj_value.setText(sleep_time_value);
					} else {
						iv_sleep_progress.setVisibility(View.GONE);
						not_available_data.setText(mContext.getString(R.string.not_available_data));
						iv_not_available_data.setVisibility(View.VISIBLE);
						tv_home_sleep_time.setText(todayDate);
						sleep_time_value = String.format(sleep_total_time, "--", "--");
						tv_home_sleep_proj_value.setText(sleep_time_value);
					}

				}


			}
		}


	}


	/**
	 * Opens the sleep activity for any click delivered to the card.
	 */
	@Override
	public void onClick(View v) {

		Intent targetIntent = new Intent(mContext, SleepActivity.class);
		mContext.startActivity(targetIntent);

	}

}
