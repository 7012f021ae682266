/*
 * Chart marker popup that, on each highlight, shows the point's Y value with a unit chosen by
 * content type, and its X value as an hour, weekday or day of month chosen by period type. The
 * chart calls refreshContent to fill the two text views, then getOffset to place the popup centred
 * above the touched point.
 */
package com.quavovik.zhukeyunfuPaichusuo.barcharformatter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

public class BloodOxygenXYMarkerView extends MarkerView {
    private TextView tvContent;
    private TextView tv_time;
    private RelativeLayout marker;

    private DecimalFormat format; //格式化类型
    private int type;//0日 1周 2月
    private int mContentType;//数据的类型 0步数，2心率，3血氧，4血压

    private Context mContext;

    public BloodOxygenXYMarkerView(Context context, int layoutResource, int dwmType, int myType) {
        // The layout is always blood_custom_marker_view. layoutResource is only applied as the
        // background of the root marker view, and 0 keeps the layout's own background.
        super(context, R.layout.blood_custom_marker_view);
        marker = (RelativeLayout) findViewById(R.id.marker);
        if (0 != layoutResource) {
            marker.setBackgroundResource(layoutResource);
        }
        tvContent = (TextView) findViewById(R.id.tvContent);
        tv_time = (TextView) findViewById(R.id.tv_time);

        type = dwmType;
        mContentType = myType;
        // The "###" pattern prints no fraction digits and rounds half-even, so a Y of 97.6 shows
        // as 98.
        format = new DecimalFormat("###");
        mContext = context;


    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Content type 1, or any value other than 0, 2, 3 and 4, skips the update, so tvContent
        // keeps the text from the previous highlight.
        switch (mContentType) {
            case 0:
                tvContent.setText(format.format(e.getY())+mContext.getString(R.string.step_walking_unit));
                break;
            case 2:
                tvContent.setText(format.format(e.getY())+mContext.getString(R.string.heart_rate_unit));
                break;
            case 3:
                tvContent.setText(format.format(e.getY())+"% spO2");
                break;
            case 4:
                tvContent.setText(format.format(e.getY())+"mmhg");
                break;
            default:
                break;
        }


        // Period types other than 0, 1 and 2 leave tv_time unchanged.
        switch (type) {
            case 0:
                //日
                tv_time.setText(String.format("%1$,02d:00", (int) e.getX()));
                break;
            case 1:
                //周
                tv_time.setText(getDayForWeek((int) e.getX()));
                break;
            case 2:
                //月
                tv_time.setText((int) e.getX() + mContext.getResources().getString(R.string.run_dayunit));
                break;
        }

        // Runs after both texts are set because the base MarkerView measures and lays out the view
        // here, so the popup size follows the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the popup left by half its width and up by its full height, so it sits centred
        // above the point. For example, a 120x60 view gets offset (-60, -60). The width is halved
        // with integer division.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    /*** 获取星期 */
    private String getDayForWeek(int i) {
        // Maps 1 to Sunday through 7 to Saturday. Any other index returns the empty string.
        String weekUri = "";
        switch (i) {
            case 1:
                weekUri = mContext.getString(R.string.sunday);
                break;
            case 2:
                weekUri = mContext.getString(R.string.monday);
                break;
            case 3:
                weekUri = mContext.getString(R.string.tuesday);
                break;
            case 4:
                weekUri = mContext.getString(R.string.wednesday);
                break;
            case 5:
                weekUri = mContext.getString(R.string.thursday);
                break;
            case 6:
                weekUri = mContext.getString(R.string.friday);
                break;
            case 7:
                weekUri = mContext.getString(R.string.saturday);
                break;

        }

        return weekUri;
    }

}
