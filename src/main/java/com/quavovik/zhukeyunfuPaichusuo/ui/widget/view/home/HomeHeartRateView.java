/*
 * Home-screen card for heart rate. When the first reading is dated today and non-zero, it shows
 * that reading with a progress image; otherwise it shows a dash placeholder, a no-data image and
 * today's date. The value text comes from a format resource, filled with either the number or
 * "--". The constructor renders the empty state, and a tap anywhere on the card opens the
 * heart-rate activity.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.HeartRateActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;

import java.util.List;

public class HomeHeartRateView extends FrameLayout implements View.OnClickListener {

	private Context mContext;
	private View mView;
	private TextView mHome_heart_rate_time;
	private TextView mHome_heart_rate_value;
	private ImageView not_available_data,iv_heart_rate_progress;

	private DBModel mHRModel;
	private String heart_rate2;
	private String heart_rate_value;

	public HomeHeartRateView(Context context) {
		this(context, null);
	}

	public HomeHeartRateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mView = View.inflate(context, R.layout.item_home_heart_rate, null);
		addView(mView);

		this.setClickable(true);
		this.setOnClickListener(this);

		setDBmodelsToView(null);

	}

	/**
	 * Only models.get(0) is read. The views and the format string are fetched again on each call.
	 */
	public void setDBmodelsToView(List<DBModel> models) {

		String todayDate = DateUtils.getADate(mContext);

		mHome_heart_rate_time = (TextView) mView.findViewById(R.id.home_heart_rate_time);
		mHome_heart_rate_value = (TextView) mView.findViewById(R.id.home_heart_rate_value);
		iv_heart_rate_progress = (ImageView) mView.findViewById(R.id.iv_heart_rate_progress);
		not_available_data = (ImageView) mView.findViewById(R.id.not_available_data);
		// The heart_rate2 resource is used as a format string and filled by String.format with a
		// single argument, either the rate or "--".
		heart_rate2 = getResources().getString(R.string.heart_rate2);
		if (models == null || models.size() == 0) {

			iv_heart_rate_progress.setVisibility(View.GONE);
			not_available_data.setVisibility(View.VISIBLE);
			mHome_heart_rate_time.setText(todayDate);
			heart_rate_value = String.format(heart_rate2, "--");
			mHome_heart_rate_value.setText(heart_rate_value);

			return;
		}

		mHRModel = models.get(0);

		long mesureTimeLong = mHRModel.getTimeInMillis();
		String measureTime = DateUtils.getDayHourMinutes(mContext, mesureTimeLong);
		// The first six characters of the formatted time, trimmed, are taken as its date. They are
		// compared with today's untrimmed string.
		String measureDate = measureTime.substring(0, 6).trim();
		int heart_rate = mHRModel.getHeartRate();
		// A rate of 0 is treated the same as a missing reading.
		if (todayDate.equals(measureDate) && heart_rate != 0) {
			iv_heart_rate_progress.setVisibility(View.VISIBLE);
			not_available_data.setVisibility(View.GONE);
			mHome_heart_rate_time.setText(measureTime);
			heart_rate_value = String.format(heart_rate2, String.valueOf(heart_rate ));
			mHome_heart_rate_value.setText(heart_rate_value);
		} else {
			iv_heart_rate_progress.setVisibility(View.GONE);
			not_available_data.setVisibility(View.VISIBLE);
			mHome_heart_rate_time.setText(todayDate);
			heart_rate_value = String.format(heart_rate2, "--");
			mHome_heart_rate_value.setText(heart_rate_value);
		}

	}

	/**
	 * Returning true routes every touch to this card, so its click listener handles taps instead
	 * of the child views.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return true;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext,HeartRateActivity.class);
		mContext.startActivity(intent);
	}

}
