/*
 * Home-screen card for blood pressure. It shows the first reading as high/low plus a unit when the
 * reading is dated today and both values are non-zero; otherwise it shows a dash placeholder with
 * today's date. The constructor renders the empty state, and callers supply readings through
 * setDBmodelsToView. For a shown reading, a pre-draw listener moves a marker along the progress
 * image by the high value, scaled to the image's measured width. Tapping anywhere on the card
 * starts the blood-pressure activity.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.BloodPressureActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;

import java.util.List;

public class HomeBloodPressureView extends FrameLayout implements View.OnClickListener {

	private Context mContext;
	private View mView;
	private TextView mItem_time;
	private TextView mItem_proj_value;
	private RelativeLayout rl_bp;
	private ImageView not_available_data;
	private DBModel mBPModel;
	private boolean hasMeasure = false;
	private ImageView iv_blood_pressure_progress;
	private ImageView iv_position_pregress;
	/**
	 * Kept as a field because the pre-draw listener reads it after setDBmodelsToView has returned.
	 */
	private int bloodPressure_high = 0;

	public HomeBloodPressureView(Context context) {
		this(context, null);
	}

	public HomeBloodPressureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mView = View.inflate(context, R.layout.item_home_blood_pressure, null);
		addView(mView);

		this.setClickable(true);
		this.setOnClickListener(this);

		setDBmodelsToView(null);

	}

	public void setDBmodelsToView(List<DBModel> models) {

		// Today's date is not trimmed here. It must equal the trimmed first six characters of the
		// measure time for the reading to count as today.
		String todayDate = DateUtils.getADate(mContext);

		mItem_proj_value = (TextView) mView.findViewById(R.id.home_blood_pressure_value);
		mItem_time = (TextView) mView.findViewById(R.id.home_blood_pressure_time);
		rl_bp = (RelativeLayout) mView.findViewById(R.id.rl_bp);
		iv_blood_pressure_progress = (ImageView) mView.findViewById(R.id.iv_blood_pressure_progress);
		iv_position_pregress = (ImageView) mView.findViewById(R.id.iv_position_pregress);
		not_available_data = (ImageView) mView.findViewById(R.id.not_available_data);
		if (models == null || models.size() == 0) {

			rl_bp.setVisibility(View.GONE);
			not_available_data.setVisibility(View.VISIBLE);
			mItem_proj_value.setText("--" + getResources().getString(R.string.blood_pressure_unit));
			mItem_time.setText(todayDate);

			return;
		}

		mBPModel = models.get(0);
		int bloodPressure_low = mBPModel.getBloodPressure_low();
		bloodPressure_high = mBPModel.getBloodPressure_high();
		String measureTime = DateUtils.getDayHourMinutes(mContext, mBPModel.getTimeInMillis()).trim();
		String measureDate = measureTime.substring(0, 6).trim();

		// A reading counts only if its date prefix matches today and neither value is zero. A zero
		// in either value falls through to the placeholder branch.
		if (todayDate.equals(measureDate) && bloodPressure_low != 0 && bloodPressure_high != 0) {
			rl_bp.setVisibility(View.VISIBLE);
			not_available_data.setVisibility(View.GONE);
			mItem_proj_value.setText(bloodPressure_high + "/" + bloodPressure_low
					+ getResources().getString(R.string.blood_pressure_unit));
			mItem_time.setText(measureTime);
			ViewTreeObserver viewTreeObserver = iv_blood_pressure_progress.getViewTreeObserver();
			// Only the high value positions the marker. hasMeasure is reset here, so the marker
			// is placed again for each new reading.
			hasMeasure = false;
			viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				//图片控件宽度
				int measuredWidth = 0;
				@Override
				public boolean onPreDraw () {
					if (!hasMeasure) {
						measuredWidth = iv_blood_pressure_progress.getMeasuredWidth();
						android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						if (measuredWidth==0) {
							// The margin is the high value times the width, divided by 202. A
							// measured width of 404 and a high of 120 give 120*2 = 240 px. While
							// the width is still 0, 450 is used in its place.
							params.leftMargin = (int)(bloodPressure_high*(450f/202f));
						} else {
							params.leftMargin =(int) (bloodPressure_high*((float)measuredWidth/202f));
						}
						iv_position_pregress.setLayoutParams(params);
						hasMeasure = true;
					}
					// The listener is removed after its first pre-draw, so later frames leave the
					// marker in place until the next reading registers a new listener.
					iv_blood_pressure_progress.getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
				}
			});

		} else {

			rl_bp.setVisibility(View.GONE);
			not_available_data.setVisibility(View.VISIBLE);
			mItem_proj_value.setText("--" + getResources().getString(R.string.blood_pressure_unit));
			mItem_time.setText(todayDate);

		}

	}

	/**
	 * Intercepting all touches keeps taps away from the child views, so the card's own click
	 * listener handles them.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return true;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext, BloodPressureActivity.class);
		mContext.startActivity(intent);
	}

}
