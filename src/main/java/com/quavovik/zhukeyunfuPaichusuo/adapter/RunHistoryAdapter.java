/*
 * Shows run-history records in a RecyclerView and puts a month heading on the first record of each
 * month. The constructor scans the list once and stores the positions where the month, the first
 * seven characters of the date, changes. getItemViewType marks those positions as heads, and
 * onCreateViewHolder makes the month text visible only in head holders. upView writes the record's
 * date parts, distance, calories and duration into the row, and when a listener is set it attaches
 * a click handler that passes the record back. A month that appears in two separate runs of the
 * list gets a heading at the start of each run.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.PathRecord;

import java.util.ArrayList;
import java.util.List;

public class RunHistoryAdapter extends RecyclerView.Adapter {
    private static final String TAG = "RunHistoryAdapter";
    private List<PathRecord> pathRecordList;
    /**
     * 点击事件的监听
     */
    private OnItemClickListener listener;
    /**
     * 判断是头部还是里面的条目
     */
    private int TYPE_HEAD = 1;
    /**
     * Set once in initList, as is headlist. getItemCount returns it, so changes made to
     * pathRecordList after construction are not reflected.
     */
    private int size;
    /**
     * 记录（月份）头的集合
     */
    private List<Integer> headlist;
    /**
     * 判断是不是存入月份头的标识, 记录上一次的月份 和这一次做比较
     */
    private String old_date;

    /**
     * The list is kept by reference and scanned at once, so it must be non-null and every date
     * must be at least seven characters long.
     */
    public RunHistoryAdapter(List<PathRecord> pathRecordList) {
        this.pathRecordList = pathRecordList;
        initList();
    }

    /**
     * The listener is read when a row is bound, so rows bound before this call get no click
     * handler until they are bound again.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Walks from the first record to the last and records a head wherever the month (first 7
     * characters) differs from the record before it. An empty list leaves headlist empty.
     */
    private void initList() {
        Log.w(TAG, "initList: ");
        headlist = new ArrayList<>();
        size = pathRecordList.size();
        old_date = "";

        // Example: for records whose months are M1, M1, M2, M1, the loop stores heads at positions
        // 0, 2 and 3.
        for (int i = 0; i < size; i++) {
            //截取时间的月份
            String s = pathRecordList.get(i).getDate().substring(0, 7);
            //判断时间的月份是不是和上一个月份一样不一样就存进集合
            if (!old_date.equals(s)) {
                // The stored value is the adapter position i of the record that opens its month.
                headlist.add(i);
            }

            // old_date is updated after the comparison so that each record is compared with the
            // one directly before it.
            old_date = s;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // headlist holds adapter positions, so each listed position is TYPE_HEAD. All other rows
        // get the default type 0.
        return headlist.contains(position) ? TYPE_HEAD : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on because the heading's visibility is set only once, when the holder
        // is built. RecyclerView reuses a holder only for positions of the same view type, so head
        // holders stay on head rows. The row is inflated without a parent.
        RunViewHolder runViewHolder = new RunViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_run_history, null), viewType);

        return runViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RunViewHolder runViewHolder = (RunViewHolder) holder;
        runViewHolder.upView(pathRecordList.get(position));
    }

    @Override
    public int getItemCount() {
        return size;
    }

    class RunViewHolder extends RecyclerView.ViewHolder {
        /**
         * 和月份头相关的TextView
         */
        private TextView time_month;
        /**
         * 显示时间的天的TextView
         */
        private TextView time_day;
        /**
         * 显示时间的时间的TextView
         */
        private TextView time_hour;
        /**
         * 显示运动的时长
         */
        private TextView out_time;
        /**
         * 显示跑的距离
         */
        private TextView length;
        /**
         * 显示消耗的卡路里
         */
        private TextView kcal;
        /**
         * 距离的单位 千米
         */
        private TextView tv_km;

        private SpannableString msp;
        private Context context;
        /**
         * A holder that is not a head leaves tv_time_month with the visibility the layout gives
         * it.
         */
        public RunViewHolder(View itemView, int viewType) {
            super(itemView);
            time_month = (TextView) itemView.findViewById(R.id.tv_time_month);
            if(viewType==TYPE_HEAD){
                time_month.setVisibility(View.VISIBLE);
            }
            time_day = (TextView) itemView.findViewById(R.id.tv_time_day);
            time_hour = (TextView) itemView.findViewById(R.id.tv_time_hour);
            out_time = (TextView) itemView.findViewById(R.id.tv_outtime);
            length = (TextView) itemView.findViewById(R.id.tv_length);
            kcal = (TextView) itemView.findViewById(R.id.tv_kcal);
            tv_km = (TextView) itemView.findViewById(R.id.tv_km);
            context = itemView.getContext();
            // The font is loaded once per holder from the app assets and applied to every numeric
            // field.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/number.ttf");
            time_day.setTypeface(tf);
            time_hour.setTypeface(tf);
            out_time.setTypeface(tf);
            length.setTypeface(tf);
            kcal.setTypeface(tf);
            time_month.setTypeface(tf);
            tv_km.setTypeface(tf);
        }

        public void upView(final PathRecord pathRecord) {
            if (time_month != null) {
                // The month text is written on every row but is only seen where the holder made it
                // visible.
                time_month.setText(pathRecord.getDate().substring(0, 7));
            }

            // This needs a date of at least 16 characters: characters 8 to 10 are the day,
            // followed by the day unit string, and 11 to 16 are the time.
            time_day.setText(pathRecord.getDate().substring(8, 10) + context.getResources().getString(R.string.run_dayunit));
            time_hour.setText(pathRecord.getDate().substring(11, 16));
            //                    历史记录中，是距离除以1000，单位有千米，四舍五入保留2位小数;
            String dis = String.format("%.2f", Float.parseFloat(pathRecord.getDistance()) / 1000.0f);
            //                    历史记录中显示的距离;
            length.setText(dis);
            // Calories are kilometres × 60 × 1.036, truncated. For example, a distance of "5000"
            // gives 310.8, shown as "310 ".
            kcal.setText(String.valueOf((int) ((Float.parseFloat(pathRecord.getDistance()) / 1000.0f) * 60.0f * 1.036)) + " ");
            out_time.setText("00:00:00");
            // Example: a duration of "59" gives 00:00:59, while a duration that is not a number
            // leaves 00:00:00.
            if (!TextUtils.isEmpty(pathRecord.getDuration())) {
                try {
                    long seconds = Long.parseLong(pathRecord.getDuration());
                    long hours = seconds / 3600;
                    long minutes = (seconds / 60) % 60;
                    long secondsLeft = (seconds % 3600) % 60;

                    String d = String.format("%02d:%02d:%02d", hours, minutes, secondsLeft);
                    out_time.setText(d);
                } catch (Exception ignored) {
                }
            }
            //添加监听
            if (listener != null) {
                // The anonymous listener captures the record from this bind, so a recycled row
                // reports the record it was most recently bound to.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.OnClick(pathRecord);
                    }
                });
            }
        }
    }


    /**
     * Receives the record of the row that was tapped.
     */
    public interface OnItemClickListener {
        void OnClick(PathRecord pathRecord);
    }


}
