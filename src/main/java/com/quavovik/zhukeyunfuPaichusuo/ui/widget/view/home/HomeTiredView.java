/*
 * Shows the latest fatigue reading on the home screen as a tappable card that opens TireActivity.
 * setDBmodel takes a list but uses only its first element. A reading from today gets a level label
 * and a marker placed along a bar; anything else gets a placeholder with today's date. The marker
 * is positioned in a one-shot pre-draw listener, because the bar's width is only known after
 * layout has measured it. The hasMeasure flag is shared between setDBmodel and that listener.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.TireActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;

import java.util.List;

public class HomeTiredView extends FrameLayout implements View.OnClickListener {


    private TextView mItem_time;
    private TextView mItem_proj_value;
    Context mContext;
    private ImageView not_available_data;
    private ImageView iv_tired_progress;
    private RelativeLayout rl_tired;
    private ImageView iv_tired;
    private View mView;
    /**
     * Level of the displayed reading, read later by the pre-draw listener to place the marker.
     */
    private int tiredType;

    public HomeTiredView(Context context) {
        this(context,null);
    }

    public HomeTiredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mView = View.inflate(context, R.layout.item_home_tired, null);
        addView(mView);
        setClickable(true);//设置为可以点击
        setOnClickListener(this);
        // Starts in the placeholder state until data arrives.
        setDBmodel(null);
    }

    public void setDBmodel(List<DBModel> dbModels){
        String nowTime = DateUtils.getADate(mContext);
        final String today = nowTime.trim();// 今天的日期
        mItem_time = (TextView) mView.findViewById(R.id.home_tired_time);
        mItem_proj_value = (TextView) mView.findViewById(R.id.home_tired_proj_value);
        iv_tired_progress = (ImageView) mView.findViewById(R.id.iv_tired_progress);
        not_available_data = (ImageView) mView.findViewById(R.id.not_available_data);
        rl_tired = (RelativeLayout) mView.findViewById(R.id.rl_tired);
        iv_tired = (ImageView) mView.findViewById(R.id.iv_tired);

        // A null list and an empty list both give the placeholder.
        if (dbModels == null || dbModels.size()<=0){
            rl_tired.setVisibility(GONE);
            not_available_data.setVisibility(VISIBLE);
            mItem_proj_value.setText("--");
            mItem_time.setText(today);
        }else {
            // Only the first element is shown, so the caller must put the reading to display at
            // index 0.
            DBModel dbModel = dbModels.get(0);
            String timedate = DateUtils.getDayHourMinutes(mContext, dbModel.getTimeInMillis());
            // The first six characters of the formatted time, trimmed, are compared with today's
            // date string. A mismatch means the reading is older, and the placeholder is shown.
            String day = timedate.substring(0, 6).trim();
            tiredType = dbModel.getTiredType();
            if (!today.equals(day)) {//判断是否是当天的数据
                rl_tired.setVisibility(GONE);
                not_available_data.setVisibility(VISIBLE);
                mItem_proj_value.setText("--");
                mItem_time.setText(today);
            }else {
                rl_tired.setVisibility(VISIBLE);
                not_available_data.setVisibility(GONE);
                // Types 1, 2 and 3 each get their own label. Any other value, including 0 or a
                // negative, falls through to the heaviest label.
                if (tiredType == 1){
                    mItem_proj_value.setText(getResources().getString(R.string.no_tired));
                }else if (tiredType == 2) {
                    mItem_proj_value.setText(getResources().getString(R.string.mild_tired));
                }else if (tiredType == 3){
                    mItem_proj_value.setText(getResources().getString(R.string.middle_tired));
                }else {
                    mItem_proj_value.setText(getResources().getString(R.string.heavy_tired));
                }
                mItem_time.setText(timedate);
                //当前布局显示完毕之后执行里面的样子：
                hasMeasure = false;
                // hasMeasure is cleared just before this, so the new listener places the marker
                // once for this reading.
                ViewTreeObserver observer = iv_tired_progress.getViewTreeObserver();
                // Layout has not run yet when data arrives, so positioning waits for the next
                // pre-draw pass, when the bar has a measured width.
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    int measuredWidth ;
                    @Override
                    public boolean onPreDraw() {
                        if (!hasMeasure) {
                            measuredWidth = iv_tired_progress.getMeasuredWidth();
                            // An unmeasured bar falls back to a width of 400 so the marker still
                            // gets a margin.
                            if (measuredWidth==0){
                                measuredWidth = 400;
                            }
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The bar is split into eighths and the marker goes to the odd ones,
                            // the centre of each quarter. With width 400 that is 50, 150, 250 and
                            // 350. Division happens before multiplication, so a width of 406 gives
                            // 50 and then 150.
                            if (tiredType == 1){
                                layoutParams.leftMargin  = measuredWidth/8  ;
                            }else if(tiredType == 2){
                                layoutParams.leftMargin  = measuredWidth/8 * 3 ;
                            }else if (tiredType == 3){
                                layoutParams.leftMargin  = measuredWidth/8 * 5;
                            }else {
                                layoutParams.leftMargin  = measuredWidth/8 * 7 ;
                            }
                            iv_tired.setLayoutParams(layoutParams);

                            hasMeasure  = true;
                        }
                        // The listener removes itself on its first pre-draw, whether or not it
                        // changed anything, so later frames do not move the marker again.
                        iv_tired_progress.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning true lets the current frame draw.
                        return true;
                    }
                });
            }
        }
    }
    /**
     * Guards the pre-draw listener so the margin is applied at most once per setDBmodel call.
     */
    private boolean hasMeasure;
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, TireActivity.class);
        mContext.startActivity(intent);

    }
}
