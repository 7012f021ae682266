/*
 * Receives broadcasts carrying a serialized BroadcastData and turns the byte list of a command-2
 * DataPacket into one DBModel row. It saves that row with LitePal and then announces the change
 * with a "db_changed" broadcast. parse checks that the first byte is 0x51 and picks the record
 * kind from the second byte. For heart rate, blood oxygen and blood pressure, setSyncedTime stamps
 * the row with the record's own time. Other command IDs, other payload types and unrecognised
 * records produce no row.
 */
package com.quavovik.zhukeyunfuPaichusuo.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quavovik.zhukeyunfuPaichusuo.chignon.BroadcastData;
import com.quavovik.zhukeyunfuPaichusuo.chignon.DataPacket;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LocalDataSaver extends BroadcastReceiver {

    public static final String ACTION_DATA_BASE_CHANGED ="db_changed";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and intents without a "command" extra are dropped before the cast.
        if (intent == null || intent.getSerializableExtra("command")==null){
            return;
        }
        BroadcastData broadcastData = (BroadcastData) intent.getSerializableExtra("command");
        // Only commandID 2 is handled; any other value falls through the switch without effect.
        switch (broadcastData.commandID){
            case 2:
                if (broadcastData.data instanceof DataPacket){
                    DBModel model = parse(((DataPacket) broadcastData.data).data);
                    if (model==null){
                        return;
                    }
                    List<DBModel> lst = new ArrayList<>();
                    lst.add(model);
                    DataSupport.saveAll(lst);
                    // Sent with context.sendBroadcast, so listeners must register with the system
                    // and not with LocalBroadcastManager.
                    context.sendBroadcast(new Intent(ACTION_DATA_BASE_CHANGED));
                }
                break;
        }
    }

    private DBModel parse(List<Byte> data){
        DBModel ret = null;
        Log.d("LocalDataSaver","size : " + data.size());
        for (Byte v : data){
            Log.d("LocalDataSaver", Integer.toHexString(v));
        }
        // The first byte must be 0x51, the same value setSyncData writes as its command byte. The
        // second byte then selects the record kind, and any other kind leaves ret null, so nothing
        // is saved.
        if (data == null || data.size() ==0 || (data.get(0) & 0xFF) != 0x51){
            return ret;
        }
        if ((data.get(1) & 0xFF) == 0x08 ){//Step
            Log.d("LocalDataSaver","step ------");
            ret = new DBModel();
            // Three big-endian bytes, each masked to stay unsigned, so 0x00, 0x27 and 0x10 give
            // 10000. This branch reads up to index 12, so it needs at least 13 bytes.
            ret.setStepCount((((data.get(2) & 0xFF) << 16 ) + ((data.get(3) & 0xFF) << 8) + (data.get(4) & 0xFF)));
            ret.setCalory((((data.get(5) & 0xFF) << 16 ) + ((data.get(6) & 0xFF) << 8) + (data.get(7) & 0xFF)));
            // Hours and minutes become seconds, so 7 and 30 give 27000. This row is stamped with
            // the current time and no type, unlike the synced kinds.
            ret.setShallow_sleep_time(data.get(8) * 60 * 60 + data.get(9) * 60);
            ret.setDeep_sleep_time(data.get(10) * 60 * 60 + data.get(11) * 60);
            ret.setWakeup_times(data.get(12));
            ret.setTimeInMillis(System.currentTimeMillis());
        }else if ((data.get(1) & 0xFF) == 0x11 ){//heart
            Log.d("LocalDataSaver","heartRate ------");
            ret = new DBModel();
            // Heart rate and blood oxygen need at least 8 bytes; blood pressure also reads index 8
            // and needs 9.
            ret.setHeartRate(data.get(7) & 0xFF);
            setSyncedTime(ret, data);
        }else if ((data.get(1) & 0xFF) == 0x12 ){//Blood oxygen
            Log.d("LocalDataSaver","BloodOxygen ------");
            ret = new DBModel();
            ret.setBloodOxygen(data.get(7) & 0xFF);
            setSyncedTime(ret, data);
        }else if ((data.get(1) & 0xFF) == 0x14 ){//Blood pressure
            Log.d("LocalDataSaver","bloodPressure ------");
            ret = new DBModel();
            ret.setBloodPressure_high(data.get(7) & 0xFF);
            ret.setBloodPressure_low(data.get(8) & 0xFF);
            setSyncedTime(ret, data);
        }
        return ret;
    }

    /**
     * A synced row (type 1) stamped with the record's own time: yy-2000, MM, dd, HH, mm at [2..6].
     */
    private void setSyncedTime(DBModel model, List<Byte> data) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the same record always gets the same time.
        // The month byte is reduced by 1 because Calendar months count from 0; a month byte of 3
        // becomes index 2.
        c.clear();
        c.set(2000 + (data.get(2) & 0xFF), (data.get(3) & 0xFF) - 1, data.get(4) & 0xFF, data.get(5) & 0xFF, data.get(6) & 0xFF);
        model.setTimeInMillis(c.getTimeInMillis());
        model.setType(1);
    }

}
