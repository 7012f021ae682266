/*
 * Chart marker popup with one text view whose wording depends on the chart type: a step count with
 * its unit, a sleep duration split into hours and minutes, or a fatigue level band. The chart
 * calls refreshContent on each highlight and getOffset to place the popup centred above the point.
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

public class XYMarkerView extends MarkerView {
    private final Context mCotext;
    private final int mType;

    private TextView tvContent;
    private RelativeLayout marker;

    private DecimalFormat format; //格式化类型
    public XYMarkerView(Context context, int layoutResource, int type) {
        // The layout is fixed to custom_marker_view. A non-zero layoutResource only replaces the
        // root view's background.
        super(context, R.layout.custom_marker_view);

        mCotext = context;
        marker = (RelativeLayout) findViewById(R.id.marker);
        if (layoutResource != 0) {
            marker.setBackgroundResource(layoutResource);
        }
        tvContent = (TextView) findViewById(R.id.tvContent);
        // The "###" pattern drops fraction digits with half-even rounding, so 1234.6 steps shows
        // as 1235.
        format = new DecimalFormat("###");
        mType = type;
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        //步数显示
        if (mType==0) {
            tvContent.setText(format.format(e.getY())+mCotext.getString(R.string.walk));
        }
        //睡眠显示
        else if (mType==1){
            int time = (int) e.getY();
            // Y is taken as whole minutes: 135 becomes hours "2" and minutes "15", which are
            // filled into the sleep_dialog_time format string.
            tvContent.setText(String.format(mCotext.getString(R.string.sleep_dialog_time),String.valueOf(time / 60), String.valueOf(time % 60)));
        }else if(mType==5){
            int f_tir = (int) e.getY();
            String tired_state;
            // The bands are below 30, 30 to 59, 60 to 79, and 80 or more. For example, 65 selects
            // middle_tired.
            if (f_tir < 30) {
                tired_state = mCotext.getString(R.string.no_tired);
            } else if (f_tir >= 30 && f_tir < 60) {
                tired_state = mCotext.getString(R.string.mild_tired);
            } else if (f_tir >= 60 && f_tir < 80) {
                tired_state = mCotext.getString(R.string.middle_tired);
            } else {
                tired_state = mCotext.getString(R.string.heavy_tired);
            }
            tvContent.setText(tired_state);

        }

        // Runs after the text is set so the base class measures the popup with its new content.
        // Types other than 0, 1 and 5 reach here with the previous text unchanged.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }



}
