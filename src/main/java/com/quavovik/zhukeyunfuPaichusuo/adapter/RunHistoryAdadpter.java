/*
 * Fills run-history list rows from PathRecord entries in a list-style adapter. Each row shows the
 * record's month, day and time, its distance in kilometres, a calorie figure and the run duration.
 * getItemView either reuses a recycled row and takes its ViewHolder from the view tag, or inflates
 * a new row and binds its views with ButterKnife. It then writes every field from the record at
 * that position.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.PathRecord;

import java.util.List;

public class RunHistoryAdadpter extends MBaseAdapter<PathRecord> {

    private Context mContext;
    private List<PathRecord> datas;

    public RunHistoryAdadpter(List<PathRecord> datas, Context context) {
        super(datas, context);
        mContext = context;
        this.datas = datas;
    }

    @Override
    public View getItemView(int position, View mView, ViewGroup parent) {
        ViewHolder mViewHolder;

        // A null mView means no recycled row is available, so a new row is inflated and its holder
        // is stored as the tag; otherwise the tag already holds the holder made for that row.
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_run_history, null);
            mViewHolder = new ViewHolder(mView);
            mView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) mView.getTag();
        }
        // getDate must be at least 16 characters long. Characters 0 to 7 become the month, 8 to 10
        // the day plus the day unit string, and 11 to 16 the time; a shorter date throws
        // StringIndexOutOfBoundsException.
        mViewHolder.tvTimeMonth.setText(datas.get(position).getDate().substring(0, 7));
        mViewHolder.tvTimeDay.setText(datas.get(position).getDate().substring(8, 10) + mContext.getResources().getString(R.string.run_dayunit));
        mViewHolder.tvTimeHour.setText(datas.get(position).getDate().substring(11, 16 ));

        // The distance string is parsed as a float, divided by 1000 and rounded to two decimals,
        // so "2500" shows as 2.50. A non-numeric distance throws NumberFormatException.
        String dis = String.format("%.2f", Float.parseFloat(datas.get(position).getDistance()) / 1000.0f);
        //                    历史记录中显示的距离;
        mViewHolder.tvLength.setText(dis);

        // Calories are the kilometre value times 60 times 1.036, truncated to an int. For example,
        // "2500" gives 2.5 × 60 × 1.036 = 155.4, which is shown as "155 ".
        mViewHolder.tvKcal.setText(String.valueOf((int) ((Float.parseFloat(datas.get(position).getDistance()) / 1000.0f) * 60.0f * 1.036)) + " ");
        // Duration is in seconds. If it is empty or does not parse, tvOuttime shows the layout's
        // 00:00:00.
        mViewHolder.tvOuttime.setText("00:00:00");
        // Example: 3725 seconds gives 1 hour, 62 % 60 = 2 minutes and 5 seconds, shown as
        // 01:02:05. Hours are not wrapped at 24.
        if (!TextUtils.isEmpty(datas.get(position).getDuration())) {
            try {
                long seconds = Long.parseLong(datas.get(position).getDuration());
                long hours = seconds / 3600;
                long minutes = (seconds / 60) % 60;
                long secondsLeft = (seconds % 3600) % 60;

                String d = String.format("%02d:%02d:%02d", hours, minutes, secondsLeft);
                mViewHolder.tvOuttime.setText(d);
            } catch (Exception e) {
            }
        }


        // The font is loaded from the app assets again on every call of getItemView.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/number.ttf");
        mViewHolder.tvTimeMonth.setTypeface(tf);
        mViewHolder.tvTimeDay.setTypeface(tf);
        mViewHolder.tvTimeHour.setTypeface(tf);
        mViewHolder.tvLength.setTypeface(tf);
        mViewHolder.tvKcal.setTypeface(tf);
        mViewHolder.tvTimeMonth.setTypeface(tf);
        mViewHolder.tvKm.setTypeface(tf);


        return mView;
    }


    static class ViewHolder {
        @InjectView(R.id.tv_time_month)
        TextView tvTimeMonth;
        @InjectView(R.id.tv_time_day)
        TextView tvTimeDay;
        @InjectView(R.id.tv_time_hour)
        TextView tvTimeHour;
        @InjectView(R.id.iv_ok)
        ImageView ivOk;
        @InjectView(R.id.tv_length)
        TextView tvLength;
        @InjectView(R.id.tv_km)
        TextView tvKm;
        @InjectView(R.id.tv_outtime)
        TextView tvOuttime;
        @InjectView(R.id.tv_kcal)
        TextView tvKcal;
        @InjectView(R.id.tv_k)
        TextView tvK;

        /**
         * Fills the annotated fields from the row view, so each annotated id must be present in
         * the inflated layout.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
