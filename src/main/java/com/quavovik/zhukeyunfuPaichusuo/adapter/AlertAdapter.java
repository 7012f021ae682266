/*
 * Adapts a list of AlertModel entries for a ListView, showing each entry's time as zero-padded
 * hours and minutes, its mode text and an on/off switch image. Tapping a row's switch flips that
 * model's status, redraws the image, saves the model and passes it to the CommandManager to set
 * the alert clock. setAlertModels swaps in a whole new list and redraws every row.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.model.AlertModel;

import java.util.List;

public class AlertAdapter extends BaseAdapter {
    private Context context;
    private List<AlertModel> alertModels;
    private View.OnClickListener listener;
    private CommandManager mManager;

    public AlertAdapter(Context context, List<AlertModel> alertModels,CommandManager mManager) {
        this.context = context;
        this.alertModels = alertModels;
        this.mManager = mManager;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows rather than throwing.
        return alertModels == null ? 0 : alertModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so getView reads models straight from alertModels by
        // index.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AlertViewHolder alertViewHolder;
        // Only a freshly inflated row looks up its child views; a recycled row gets them back from
        // the holder stored as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alert, parent,false);
            alertViewHolder = new AlertViewHolder();
            alertViewHolder.time = (TextView) convertView.findViewById(R.id.time);
            alertViewHolder.mode = (TextView) convertView.findViewById(R.id.mode);
            alertViewHolder.status = (ImageView) convertView.findViewById(R.id.status);
            convertView.setTag(alertViewHolder);
        } else {
            alertViewHolder = (AlertViewHolder) convertView.getTag();
        }
        int hour = alertModels.get(position).getHour();
        int minute = alertModels.get(position).getMinute();
        // Single digits get a leading zero: hour 7 and minute 5 give "07:05", while 13 and 45 are
        // appended as they are, giving "13:45".
        alertViewHolder.time.setText(new StringBuilder()
                .append(hour < 10 ? ("0" + hour) : hour).append(":")
                .append(minute < 10 ? ("0" + minute) : minute).toString());
        alertViewHolder.mode.setText(alertModels.get(position).getMode());
        setImgeStatus(alertModels.get(position).isStatus(), alertViewHolder.status);
        final AlertViewHolder finalAlertViewHolder = alertViewHolder;
        // A new listener is made on every bind and captures this position, so a recycled row's
        // switch acts on the item it now shows; the field keeps only the last one made.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean aBoolean = !alertModels.get(position).isStatus();
                alertModels.get(position).setStatus(aBoolean);
                setImgeStatus(aBoolean, finalAlertViewHolder.status);
                // Status is set and saved before setAlertClock runs, so the clock receives the
                // model with its new status.
                alertModels.get(position).save();
                //开启定时提醒
                mManager.setAlertClock(alertModels.get(position));
            }
        };
        alertViewHolder.status.setOnClickListener(listener);
        return convertView;
    }


    private void setImgeStatus(boolean status, ImageView imageView) {
        if (status) {
            imageView.setImageResource(R.drawable.noti_switch_on);
        } else {
            imageView.setImageResource(R.drawable.noti_switch_off);
        }
    }

    class AlertViewHolder {
        TextView time;
        TextView mode;
        ImageView status;
    }

    /**
     * Keeps the given list reference rather than a copy, then rebuilds all rows.
     */
    public void setAlertModels(List<AlertModel> alertModels) {
        this.alertModels = alertModels;
        notifyDataSetChanged();
    }

}
