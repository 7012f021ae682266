/*
 * Home-screen card for blood oxygen. It shows the first reading in the list only if that reading
 * is dated today and its value is non-zero; otherwise it shows a dash placeholder and today's
 * date. The constructor renders the empty state, and callers pass readings later through
 * setDBmodelsToView. A shown reading also places a marker along a progress image, scaled to the
 * value. A tap anywhere on the card opens the blood-oxygen activity.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.BloodOxActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;

import java.util.List;

public class HomeBloodOxygenView extends FrameLayout implements View.OnClickListener {

	private Context mContext;
	private View mView;
	private TextView mItem_time;
	private TextView mItem_proj_value;
	private RelativeLayout rl_bo;
	private ImageView not_available_data,iv_blood_oxygen_progress;
	private ImageView iv_bo;

	private DBModel mBPModel;
	private int bloodOxygen;
	private boolean hasMeasure = false;

	public HomeBloodOxygenView(Context context) {
		this(context, null);
	}

	public HomeBloodOxygenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mView = View.inflate(context, R.layout.item_home_blood_oxygen, null);
		addView(mView);

		this.setClickable(true);
		this.setOnClickListener(this);

		// Starts in the no-data state, so the card shows a placeholder before any data arrives.
		setDBmodelsToView(null);

	}

	/**
	 * Only the first element of models is read. The views are looked up again on every call, so
	 * the method works whether or not it has run before.
	 */
	public void setDBmodelsToView(List<DBModel> models) {

		String todayDate = DateUtils.getADate(mContext).trim();
		mItem_time = (TextView) mView.findViewById(R.id.home_blood_oxygen_time);
		mItem_proj_value = (TextView) mView.findViewById(R.id.home_blood_oxygen_value);
		rl_bo = (RelativeLayout) mView.findViewById(R.id.rl_bo);

		iv_blood_oxygen_progress =  (ImageView) mView.findViewById(R.id.iv_blood_oxygen_progress);
		iv_bo =(ImageView)mView.findViewById(R.id.iv_bo);
		not_available_data = (ImageView) mView.findViewById(R.id.not_available_data);

		if (models == null || models.size() <= 0) {
			rl_bo.setVisibility(View.GONE);
			not_available_data.setVisibility(View.VISIBLE);
			mItem_proj_value.setText("--" + getResources().getString(R.string.blood_oxygen_unit));
			mItem_time.setText(todayDate);
			return;
		}

		mBPModel = models.get(0);
		bloodOxygen = mBPModel.getBloodOxygen();
		String measureTime = DateUtils.getDayHourMinutes(mContext, mBPModel.getTimeInMillis()).trim();
		// The first six characters of the formatted time are taken as its date and compared with
		// today's string. The formatted string must be at least six characters long, or substring
		// throws.
		String measureDate = measureTime.substring(0, 6).trim();

		if (todayDate.equals(measureDate) && bloodOxygen != 0) {
			rl_bo.setVisibility(View.VISIBLE);
			not_available_data.setVisibility(View.GONE);
			mItem_proj_value.setText(bloodOxygen + "%");
			mItem_time.setText(measureTime);
			ViewTreeObserver viewTreeObserver = iv_blood_oxygen_progress.getViewTreeObserver();
			// This waits until layout so the bar width is known. hasMeasure is reset for each reading,
			// so the marker is placed once per reading.
			hasMeasure = false;
			viewTreeObserver.addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {
				int measuredWidth = 0;
				@Override
				public boolean onPreDraw() {
					// The listener removes itself on its first pre-draw, so each registration
					// positions the marker once. Returning true lets that frame draw.
					iv_blood_oxygen_progress.getViewTreeObserver().removeOnPreDrawListener(this);
					if (!hasMeasure) {
						measuredWidth = iv_blood_oxygen_progress.getMeasuredWidth();
						android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						Log.d("lq12", "measuredWidth:"+measuredWidth);
						if (measuredWidth==0) {
							// The margin is the value times the width, divided by 102. With a
							// measured width of 204, a reading of 98 gives 98*2 = 196 px. Before
							// layout has measured the bar, 300 is used as the width.
							params.leftMargin = (int)(bloodOxygen*(300f/102f));
						} else {
							params.leftMargin =(int) (bloodOxygen*((float)measuredWidth/102f));
						}
						iv_bo.setLayoutParams(params);
						hasMeasure = true;
					}
					return true;
				}
			});
		} else {
			rl_bo.setVisibility(View.GONE);
			not_available_data.setVisibility(View.VISIBLE);
			mItem_proj_value.setText("--%");
			mItem_time.setText(todayDate);
		}

	}

	/**
	 * Returning true sends every touch to this card rather than its children, so any tap reaches
	 * onClick.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return true;
	}

	@Override
	public void onClick(View v) {
		BloodOxActivity.startBloodOxActivity(mContext);
	}

}
