/*
 * Uploads wearable health and location readings to the server, or stores them in the local LitePal
 * table NotUploadedDBModel when there is no network, so they can be sent later. Each public upload
 * method turns its values into strings and passes them, with a numeric type code, to the private
 * uploadData, which either saves the record or builds a form map and posts it through setUpdate.
 * uploadAllLocalData later replays the stored rows on a background thread. OkHttp calls back into
 * this singleton: a success deletes the row or marks a location row as sent, and a failure saves
 * the row so a later replay can send it.
 */
package com.quavovik.zhukeyunfuPaichusuo.net;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.FileUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

/**
 * A process-wide singleton that is also the callback for every asynchronous post it starts, so
 * both callbacks receive the NotUploadedDBModel that was attached to the request.
 */
public class NetHelper implements OkHttp.DataCallBackUpdate{
    private static NetHelper instance;
    public static DBModel dbModel;
    /**
     * Set only while it is still null, so the first non-null context passed to getInstance is the
     * one used by every later network check and preference read.
     */
    private static Context mContext;
    public static String basicUrl=Contances.HOST;
    private static final String TAG = "NetHelper";
    public static boolean isupdata=false;
    private List<NotUploadedDBModelWithId> modelList;
    /**
     * Set to true just before a location (type 8) post is sent and cleared by either callback, so
     * it shows whether a location upload is still in flight.
     */
    boolean isloction = false;

    private NetHelper() {
    }

    /**
     * Synchronized so that two threads calling it at the same moment cannot create two instances.
     * Later calls ignore their context argument once mContext is set.
     */
    public static synchronized NetHelper getInstance(Context context) {
        if (mContext == null) {
            mContext = context;
        }
        if (instance == null) {
            instance = new NetHelper();
        }
        Log.w(TAG, "getInstance: "  );
        return instance;
    }

    /**
     * 供外部调用的统一上传接口，获取最新的数据然后解析，调用相关接口将其上传
     */
    public void uploadData() {
        // LitePal's findLast returns the most recently saved DBModel row, so only that single
        // latest reading is uploaded.
        DBModel dbModel = DataSupport.findLast(DBModel.class);
        parseDBModel(dbModel);
    }

    /**
     * 传入数据库数据模型，解析后进行上传
     *
     * @param dbModel
     */
    public void parseDBModel(DBModel dbModel) {
        // Each field is checked on its own, so one DBModel can start up to six separate uploads,
        // all stamped with the same timeInMillis.
        Log.w(TAG, "parseDBModel: " + dbModel.toString());
        long time = dbModel.getTimeInMillis();
        int hr = dbModel.getHeartRate();
        long calory = dbModel.getCalory();
        int dbp = dbModel.getBloodPressure_low();
        int sbp = dbModel.getBloodPressure_high();
        long shallow = dbModel.getShallow_sleep_time();
        long deep = dbModel.getDeep_sleep_time();
        int wakeup = dbModel.getWakeup_times();
        long stepCount = dbModel.getStepCount();
        long bo = dbModel.getBloodOxygen();
        int tired = dbModel.getTiredValue();

        // A zero value means "not measured", so a reading of 0 is never sent.
        if (hr != 0) {
            uploadHeartRate(hr, time);
        }

        // Only the diastolic value decides whether blood pressure is sent; the systolic value goes
        // along either way.
        if (dbp != 0) {
            uploadBloodPressure(dbp, sbp, time);
        }

        // Sleep is sent when any of the three values is non-zero, e.g. shallow 0, deep 0 and
        // wakeup 1 still uploads.
        if (shallow != 0 || deep != 0 || wakeup != 0) {
            uploadSleep(shallow, deep, wakeup, time);
        }

        // Calories are sent only together with a non-zero step count and never on their own.
        if (stepCount != 0) {
            uploadStepCount(stepCount, calory, time);
        }

        if (bo != 0) {
            uploadBloodoXygen(bo, time);
        }

        // The check uses getTiredType, while the value that is sent is getTiredValue.
        if (dbModel.getTiredType() != 0) {
            uploadTired(tired, time);
        }
    }

    public void uploadTired(int tired, long time) {
        // Type codes used by uploadData: 0 heart rate, 1 blood pressure, 2 sleep, 4 steps, 5 blood
        // oxygen, 7 fatigue, 8 location. Each parameter's position in the varargs fixes its
        // meaning.
        uploadData(7, time, String.valueOf(tired));
    }

    public void uploadHeartRate(int hr, long time) {
        uploadData(0, time, String.valueOf(hr));
    }

    public void uploadBloodPressure(int dbp, int sbp, long time) {
        // Argument order matters: params[0] is the low (diastolic) value and params[1] the high
        // (systolic) value.
        uploadData(1, time, String.valueOf(dbp), String.valueOf(sbp));
    }

    public void uploadSleep(long shallow, long deep, int wakeup, long time) {
        // params[0] is shallow sleep, params[1] deep sleep and params[2] the wake-up count.
        uploadData(2, time, String.valueOf(shallow), String.valueOf(deep), String.valueOf(wakeup));
    }

    public void uploadStepCount(long stepCount, long calory, long time) {
        uploadData(4, time, String.valueOf(stepCount), String.valueOf(calory));
    }

    public void uploadBloodoXygen(long bo, long time) {
        uploadData(5, time, String.valueOf(bo));
    }

    public void uploadPosition(long time, double latitude, double longitude, String address, String mapcompany, String locationtype, String statius, String bracelet_mac_value) {
        // String.valueOf on a null String argument yields the text "null", so null address or MAC
        // fields reach uploadData as that four-letter string rather than as null.
        uploadData(8, time,
                String.valueOf(latitude),
                String.valueOf(longitude),
                String.valueOf(address),
                String.valueOf(mapcompany),
                String.valueOf(locationtype),
                String.valueOf(statius),
                String.valueOf(bracelet_mac_value));
    }

    /**
     * 上传数据数据库模型，无网络时将数据缓存到本地
     */
    private void uploadData(int type, long time, String... params) {
        // The timestamp is kept as a decimal string in timeCount, and the replay code parses it
        // back with Long.parseLong.
        String stringTime = String.valueOf(time);

        // 无网络时将数据缓存到本地数据库
        if (!NetWorkUtils.isConnectedByState(mContext)) {
            // Offline branch: the values are copied into a new row and saved at once, with no
            // request made; uploadAllLocalData sends it later.
            NotUploadedDBModel notUploadedDBModel = new NotUploadedDBModel();
            notUploadedDBModel.setTimeCount(stringTime);
            // The bracelet MAC is read from preferences under a key equal to the user ID,
            // defaulting to an empty string.
            notUploadedDBModel.setBracelet_mac_value( SPUtils.getString(mContext,AppApplication.baseInfo.ID,""));
            notUploadedDBModel.setUserID(AppApplication.baseInfo.ID);
            // The params are parsed back into numbers here, so a non-numeric string for a numeric
            // type throws NumberFormatException before anything is saved.
            switch (type) {
                // 心率检测
                case 0:
                    notUploadedDBModel.setType(0);
                    notUploadedDBModel.setHeartRate(Integer.parseInt(params[0]));
                    break;

                // 血压检测
                case 1:
                    notUploadedDBModel.setType(1);
                    notUploadedDBModel.setBpLow(Integer.parseInt(params[0]));
                    notUploadedDBModel.setBpHigh(Integer.parseInt(params[1]));
                    break;

                // 睡眠检测
                case 2:
                    notUploadedDBModel.setType(2);
                    notUploadedDBModel.setSleepShallow(Long.parseLong(params[0]));
                    notUploadedDBModel.setSleepDeep(Long.parseLong(params[1]));
                    notUploadedDBModel.setWakeupTimes(Integer.parseInt(params[2]));
                    break;

                // 计步测量
                case 4:
                    notUploadedDBModel.setType(4);
                    notUploadedDBModel.setStepCount(Long.parseLong(params[0]));
                    notUploadedDBModel.setCalory(Long.parseLong(params[1]));
                    break;

                // 血氧测量
                case 5:
                    notUploadedDBModel.setType(5);
                    notUploadedDBModel.setBloodoxygen(Long.parseLong(params[0]));
                    break;

                case 6:
                    // 爬山运动检测
                    notUploadedDBModel.setType(6);
                    notUploadedDBModel.setOpenid(params[0]);
                    break;
                case 7:
                    //疲劳检测
                    notUploadedDBModel.setType(7);
                    notUploadedDBModel.setTired(Integer.parseInt(params[0]));
                    break;
                case 8:
                    //定位检测
                    notUploadedDBModel.setType(8);
                    // For location, params[6] overrides the MAC that was read from preferences
                    // above.
                    notUploadedDBModel.setLatitude(Double.parseDouble(params[0]));
                    notUploadedDBModel.setLongitude(Double.parseDouble(params[1]));
                    notUploadedDBModel.setAddress(params[2]);
                    notUploadedDBModel.setMapcompany(params[3]);
                    notUploadedDBModel.setLocationtype(params[4]);
                    notUploadedDBModel.setStatius(params[5]);
                    notUploadedDBModel.setBracelet_mac_value(params[6]);
                    break;

                default:
                    break;
            }
            // save inserts the row, and it then counts toward DataSupport.count in
            // uploadAllLocalData.
            notUploadedDBModel.save();

        }else {
            //获取当前mac地址
            String mac = SPUtils.getString(mContext, AppApplication.baseInfo.ID, "");
            // Online branch: this model is not saved here. It travels with the request, so
            // requestFailureUpdate can save it, or requestSuccessUpdate can act on it, once the
            // post ends.
            NotUploadedDBModel notUploadDBModel = new NotUploadedDBModel();
            // Builds a compact time key by stripping colons, dashes and spaces from the formatted
            // time, so a part like "12:30:05" becomes "123005".
            String _curTime = DateUtils.stampToDate(time).replace(":", "").replace("-", "").replace(" ", "");
            notUploadDBModel.setTimeCount(stringTime);
            notUploadDBModel.setBracelet_mac_value(mac);
            notUploadDBModel.setUserID(AppApplication.baseInfo.ID);
            // Only types 0, 1, 2, 4, 5 and 8 build a request map and post it.
            switch (type) {
                // 心率检测
                case 0:
                    notUploadDBModel.setType(0);
                    notUploadDBModel.setHeartRate(Integer.parseInt(params[0]));
                    Map<String, String> heartfrequencyUpdate = new HashMap<>();
                    heartfrequencyUpdate.put("userID", AppApplication.baseInfo.ID);
                    heartfrequencyUpdate.put("measureTime", DateUtils.stampToDate(time));
                    heartfrequencyUpdate.put("heartFrequencydate", "" + Integer.parseInt(params[0]));
                    heartfrequencyUpdate.put("bracelet_mac_value", "" + mac);
                    // filteruniqueid is phone number plus compact time plus a type suffix
                    // ("heart", "bpm", "sleep", "step", "box", "location"). The offline replay
                    // builds the same key from the stored timestamp, so one reading gets one key
                    // on both paths.
                    heartfrequencyUpdate.put("filteruniqueid",SPUtils.getString( mContext,"userphone","")+ _curTime+"heart");
                    setUpdate(Contances.HEARTSAVE, heartfrequencyUpdate,notUploadDBModel);
                    break;

                // 血压检测
                case 1:
                    notUploadDBModel.setType(1);
                    notUploadDBModel.setBpLow(Integer.parseInt(params[0]));
                    notUploadDBModel.setBpHigh(Integer.parseInt(params[1]));
                    Map<String, String> bloodpressureUpdate = new HashMap<>();
                    bloodpressureUpdate.put("userID", AppApplication.baseInfo.ID);
                    bloodpressureUpdate.put("measureTime", DateUtils.stampToDate(time));
                    bloodpressureUpdate.put("DBP", "" + Integer.parseInt(params[0]));
                    bloodpressureUpdate.put("SBP", "" + Integer.parseInt(params[1]));
                    bloodpressureUpdate.put("bracelet_mac_value", "" + mac);
                    bloodpressureUpdate.put("filteruniqueid",SPUtils.getString( mContext,"userphone","")+ _curTime+"bpm");
                    setUpdate(Contances.BLOODSAVE, bloodpressureUpdate,notUploadDBModel);
                    break;

                // 睡眠检测
                case 2:
                    notUploadDBModel.setType(2);
                    notUploadDBModel.setSleepShallow(Long.parseLong(params[0]));
                    notUploadDBModel.setSleepDeep(Long.parseLong(params[1]));
                    notUploadDBModel.setWakeupTimes(Integer.parseInt(params[2]));
                    Map<String, String> sleepUpodate = new HashMap<>();
                    sleepUpodate.put("userID", AppApplication.baseInfo.ID);
                    sleepUpodate.put("measureTime", DateUtils.stampToDate(time));
                    // The server field Sleep_Date carries the deep sleep value (params[1]), and
                    // lightsleeptime carries the shallow value (params[0]).
                    sleepUpodate.put("Sleep_Date", "" + Long.parseLong(params[1]));
                    sleepUpodate.put("lightsleeptime", "" + Long.parseLong(params[0]));
                    sleepUpodate.put("bracelet_mac_value", "" + mac);
                    sleepUpodate.put("filteruniqueid",SPUtils.getString( mContext,"userphone","")+ _curTime+"sleep");
                    setUpdate(Contances.SLEEPSAVE, sleepUpodate,notUploadDBModel);
                    break;

                // 运动检测
                case 3:
                    notUploadDBModel.setType(3);
                    notUploadDBModel.setCalory(Long.parseLong(params[0]));
                    break;

                // 计步测量
                case 4:
                    notUploadDBModel.setType(4);
                    notUploadDBModel.setStepCount(Long.parseLong(params[0]));
                    notUploadDBModel.setCalory(Long.parseLong(params[1]));
                    Map<String, String> stepcountUpodate = new HashMap<>();
                    Log.e(TAG, "计步时间measureTime" + DateUtils.stampToDate(time));
                    Log.e(TAG, notUploadDBModel.toString());
                    stepcountUpodate.put("userID", AppApplication.baseInfo.ID);
                    // "step" carries the step count and "brun" the calories, in the same order as
                    // the varargs from uploadStepCount.
                    stepcountUpodate.put("step", "" + Long.parseLong(params[0]));
                    stepcountUpodate.put("brun", "" + Long.parseLong(params[1]));
                    stepcountUpodate.put("measureTime", DateUtils.stampToDate(time));
                    stepcountUpodate.put("bracelet_mac_value", "" + mac);
                    stepcountUpodate.put("filteruniqueid",SPUtils.getString( mContext,"userphone","")+ _curTime+"step");
                    setUpdate(Contances.STEPSAVE, stepcountUpodate,notUploadDBModel);
                    break;

                // 血氧测量
                case 5:
                    notUploadDBModel.setType(5);
                    notUploadDBModel.setBloodoxygen(Long.parseLong(params[0]));
                    Map<String, String> bloodoxygenUpodate = new HashMap<>();
                    bloodoxygenUpodate.put("userID", AppApplication.baseInfo.ID);
                    bloodoxygenUpodate.put("measureTime", DateUtils.stampToDate(time));
                    bloodoxygenUpodate.put("BloodOxygen_data", "" + Long.parseLong(params[0]));
                    bloodoxygenUpodate.put("bracelet_mac_value", "" + mac);
                    bloodoxygenUpodate.put("filteruniqueid",SPUtils.getString( mContext,"userphone","")+ _curTime+"box");
                    setUpdate(Contances.OXYGENSAVE, bloodoxygenUpodate,notUploadDBModel);
                    break;

                case 6:
                    // 爬山运动检测
                    notUploadDBModel.setType(6);
                    notUploadDBModel.setOpenid(params[0]);
                    break;
                case 7:
                    //疲劳检测
                    notUploadDBModel.setType(7);
                    notUploadDBModel.setTired(Integer.parseInt(params[0]));
                    break;
                case 8:
                    //定位检测
                    notUploadDBModel.setType(8);
                    notUploadDBModel.setLatitude(Double.parseDouble(params[0]));
                    notUploadDBModel.setLongitude(Double.parseDouble(params[1]));
                    notUploadDBModel.setAddress(params[2]);
                    notUploadDBModel.setMapcompany(params[3]);
                    notUploadDBModel.setLocationtype(params[4]);
                    notUploadDBModel.setStatius(params[5]);
                    notUploadDBModel.setBracelet_mac_value(params[6]);
                    Log.e(TAG,notUploadDBModel.toString());
                    Map<String, String> position = new HashMap<>();
                    position.put("userID", AppApplication.baseInfo.ID);
                    // For location, measureTime is the current time from DateUtils.getCurTime(),
                    // not the time argument, while filteruniqueid and timeCount are still built
                    // from the time argument.
                    position.put("measureTime", DateUtils.getCurTime());
                    position.put("latitude", "" + params[0]);
                    position.put("longitude", "" + params[1]);
                    position.put("address", params[2]);
                    position.put("sessionid", AppApplication.baseInfo.sessionid);
                    position.put("mapcompany", params[3]);
                    position.put("locationtype", params[4]);
                    position.put("statius", params[5]);
                    position.put("bracelet_mac_value", "" + params[6]);
                    position.put("filteruniqueid",SPUtils.getString( mContext,"userphone","")+ _curTime+"location");
                    // Flag is raised before the post, so the callback log line shows true while
                    // this location request is in progress.
                    isloction=true;
                    setUpdate(Contances.POSITION, position,notUploadDBModel);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 上传本地缓存历史数据信息
     */
    public void uploadAllLocalData() {
            // Counts every stored row, including location rows already marked ifUpdate = 1, which
            // uploadLocalData later skips.
            int count = DataSupport.count(NotUploadedDBModel.class);
            Log.e("zgy","上次没有上传的数据条目数"+count);
            // Returns early when nothing is stored or there is no connection, so no thread is
            // started.
            if (count == 0||!NetWorkUtils.isConnectedByState(mContext))
            { return; }
            //有网络并且有数据需要上传时，查询数据库，数据上传
            new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads all stored rows and hands them to uploadLocalData one by one.
                            // Each row keeps its id, so the success callback can delete or mark
                            // that same row.
                            ArrayList<NotUploadedDBModel> notUpList = (ArrayList<NotUploadedDBModel>) DataSupport.findAll(NotUploadedDBModel.class);
                            for (int i = 0; i < notUpList.size(); i++) {
                                        uploadLocalData(notUpList.get(i));
                                    }
                        }
                    }).start();
        }
    private void uploadLocalData(NotUploadedDBModel model) {
            // The connection is checked again for each row because the loop runs on its own thread
            // and the network can drop partway through; a row that is skipped stays in the table.
            if (NetWorkUtils.isConnectedByState(mContext)) {
                        // Rebuilds the measurement time from the stored timeCount string. It is
                        // then compacted per case into the same filteruniqueid key that the online
                        // branch would have produced.
                        String curTime = DateUtils.stampToDate(Long.parseLong(model.getTimeCount()));
                        switch (model.getType()) {
                                    // 心率检测
                        case 0: {
                            Log.e("NetHelper", "measureTime" + DateUtils.stampToDate( Long.parseLong( model.getTimeCount() ) )+model.toString());
                            Map<String, String> heartfrequencyUpdate = new HashMap<>();
                            heartfrequencyUpdate.put( "userID", model.getUserID() );
                            heartfrequencyUpdate.put( "measureTime", "" + DateUtils.stampToDate(Long.parseLong(model.getTimeCount())));
                            heartfrequencyUpdate.put( "heartFrequencydate", "" + model.getHeartRate() );
                            heartfrequencyUpdate.put( "bracelet_mac_value", "" + model.getBracelet_mac_value() );
                            curTime = curTime.replace( ":", "" ).replace( "-", "" ).replace( " ", "" );
                            heartfrequencyUpdate.put( "filteruniqueid",SPUtils.getString( mContext,"userphone","")+curTime+"heart" );
                            setUpdate(Contances.HEARTSAVE, heartfrequencyUpdate,model);
                            break;
                        }

                        // 血压检测
                        case 1:{
                            Log.e("NetHelper", "measureTime" + DateUtils.stampToDate( Long.parseLong( model.getTimeCount() ) )+model.toString());
                            Map<String, String> bloodpressureUpdate = new HashMap<>();
                            bloodpressureUpdate.put("userID", model.getUserID());
                            bloodpressureUpdate.put("measureTime", DateUtils.stampToDate( Long.parseLong( model.getTimeCount())));
                            bloodpressureUpdate.put("DBP", "" + String.valueOf( model.getBpLow()) );
                            bloodpressureUpdate.put("SBP", "" + String.valueOf(model.getBpHigh()));
                            bloodpressureUpdate.put( "bracelet_mac_value", "" + model.getBracelet_mac_value() );
                            curTime = curTime.replace( ":", "" ).replace( "-", "" ).replace( " ", "" );
                            bloodpressureUpdate.put("filteruniqueid", SPUtils.getString(mContext,"userphone","")+curTime+"bpm");
                            setUpdate( Contances.BLOODSAVE, bloodpressureUpdate ,model);
                            break;
                        }

                        // 睡眠检测
                        case 2:
                            Log.e("NetHelper", "measureTime" + DateUtils.stampToDate( Long.parseLong( model.getTimeCount() ) )+model.toString());
                            Map<String, String>sleepUpodate=new HashMap<>();
                            sleepUpodate.put("userID",model.getUserID());
                            sleepUpodate.put("measureTime", DateUtils.stampToDate(Long.parseLong(model.getTimeCount())));
                            // Same field mapping as the live sleep upload: deep sleep under
                            // Sleep_Date, shallow under lightsleeptime.
                            sleepUpodate.put("Sleep_Date", String.valueOf( model.getSleepDeep()));
                            sleepUpodate.put("lightsleeptime",String.valueOf( model.getSleepShallow()));
                            sleepUpodate.put("bracelet_mac_value", ""+model.getBracelet_mac_value());
                            curTime = curTime.replace( ":", "" ).replace( "-", "" ).replace( " ", "" );
                            sleepUpodate.put("filteruniqueid",SPUtils.getString( mContext,"userphone","")+curTime+"sleep");
                            setUpdate(Contances.SLEEPSAVE,sleepUpodate,model);
                            break;

                        // 计步测量
                        case 4:
                            Log.e("NetHelper", "measureTime" + DateUtils.stampToDate( Long.parseLong( model.getTimeCount() ) )+model.toString());
                            Map<String, String> stepcountUpodate = new HashMap<String,String>();
                            stepcountUpodate.put("userID",model.getUserID());
                            stepcountUpodate.put("step",String.valueOf( model.getStepCount()));
                            stepcountUpodate.put("brun", String.valueOf(model.getCalory()));
                            stepcountUpodate.put("measureTime", DateUtils.stampToDate(Long.parseLong(model.getTimeCount())));
                            stepcountUpodate.put("bracelet_mac_value", ""+model.getBracelet_mac_value());
                            curTime = curTime.replace( ":", "" ).replace( "-", "" ).replace( " ", "" );
                            stepcountUpodate.put("filteruniqueid",SPUtils.getString( mContext,"userphone","")+curTime+"step");
                            setUpdate(Contances.STEPSAVE,stepcountUpodate,model);
                            break;

                        // 血氧测量
                        case 5:
                            Log.e("NetHelper", "measureTime" + DateUtils.stampToDate( Long.parseLong( model.getTimeCount() ) )+model.toString());
                            Map<String, String>bloodoxygenUpodate =new HashMap<>();
                            bloodoxygenUpodate.put("userID",model.getUserID());
                            bloodoxygenUpodate.put("measureTime",DateUtils.stampToDate(Long.parseLong(model.getTimeCount())));
                            bloodoxygenUpodate.put("BloodOxygen_data", String.valueOf(model.getBloodoxygen()));
                            bloodoxygenUpodate.put("bracelet_mac_value", ""+model.getBracelet_mac_value());
                            curTime = curTime.replace(":", "").replace("-", "").replace(" ", "");
                            bloodoxygenUpodate.put("filteruniqueid",SPUtils.getString( mContext,"userphone","")+curTime+"box");
                            setUpdate(Contances.OXYGENSAVE,bloodoxygenUpodate,model);
                            break;

                        case 8:
                            Log.e("NetHelper",model.toString()+">>>"+DateUtils.stampToDate(Long.parseLong(model.getTimeCount())));
                            // 仅上传尚未成功上传的定位数据
                            if (model.getIfUpdate()==0){
                                // Location rows with ifUpdate 0 are sent. Rows already marked as
                                // sent stay in the table but are not posted again.
                                Map<String, String> position = new HashMap<>();
                                position.put("userID", model.getUserID());
                                position.put("measureTime", DateUtils.stampToDate(Long.parseLong(model.getTimeCount())));
                                position.put("latitude", "" + model.getLatitude());
                                position.put("longitude", "" + model.getLongitude());
                                position.put("address", model.getAddress());
                                position.put("mapcompany", model.getMapcompany());
                                position.put("locationtype", model.getLocationtype());
                                position.put("bracelet_mac_value", model.getBracelet_mac_value());
                                position.put("statius", model.getStatius());
                                curTime = curTime.replace(":", "").replace("-", "").replace(" ", "");
                                position.put("filteruniqueid",SPUtils.getString( mContext,"userphone","")+curTime+ "location");
                                // Marks a location upload as in flight, as in the live path, so
                                // the callbacks can clear it.
                                isloction=true;
                                setUpdate(Contances.POSITION, position,model);
                            }
                            break;
                        // Types 3, 6 and 7 have no case here, so those rows are left untouched in
                        // the table.
                        default:
                            break;
                    }
        }
    }

    public void setUpdate(String Url, Map<String, String> map, NotUploadedDBModel notUploadDBModel) {
        // Every request gets the current session id added here, which replaces any sessionid the
        // caller already put in the map, as the live location branch does.
        map.put("sessionid", AppApplication.baseInfo.sessionid);
        Log.e(TAG,"sessionid:"+ AppApplication.baseInfo.sessionid);
        // The post is asynchronous. The model and this instance are passed along, so the result
        // reaches requestSuccessUpdate or requestFailureUpdate with that model.
        OkHttp.postAsyncUpdate(Contances.Comm + Url, map, notUploadDBModel,this);
    }

    @Override
    public void requestFailureUpdate(Request request, IOException e, NotUploadedDBModel notUploadDBModel) {
        // Saving the model on failure is what queues a live reading for a later
        // uploadAllLocalData; for a replayed row, LitePal's save writes to the row it already has.
        notUploadDBModel.save();
        Log.e(TAG, "requestFailureUpdate");
        // Location failures also clear the in-flight flag and append a failure line with the
        // current time to a log file under external storage.
        if (notUploadDBModel.getType() == 8){
            isloction=false;
            FileUtils.writeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/定位日志/"+"log.txt","\n定位数据上传服务器失败"+DateUtils.getCurTime(),true);
        }
    }

    @Override
    public void requestSuccessUpdate(String result, boolean success, int code, String message, NotUploadedDBModel notUploadDBModel) throws Exception {
        Log.e(TAG,"result:"+result+",message:"+message+",isloction:"+isloction);
        // Location rows are kept and marked ifUpdate = 1 so the replay skips them; every other
        // type is deleted by id from the local table after a successful upload.
        if (notUploadDBModel.getType() == 8){
            // An id of -1 means the model has no row yet, so it is inserted already marked as
            // sent; otherwise the existing row's ifUpdate column is set to 1 by id.
            if (notUploadDBModel.getId() == -1) {
                notUploadDBModel.setIfUpdate(1);
                boolean save = notUploadDBModel.save();
                Log.e(TAG, "save" + save);
            } else {
                // Updates only the ifUpdate column of that row by id through ContentValues,
                // leaving the stored reading as it is.
                ContentValues values = new ContentValues();
                values.put("ifUpdate", 1);
                int update = DataSupport.update(NotUploadedDBModel.class, values, notUploadDBModel.getId());
                Log.e(TAG, "update" + update);
            }
            isloction=false;
            // Appends a success line with the current time to the same log file that the failure
            // callback writes to.
            FileUtils.writeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/定位日志/"+"log.txt","\n定位数据上传服务器成功"+DateUtils.getCurTime(),true);
        }else {
            //上传成功，删除本地缓存数据
            DataSupport.delete(NotUploadedDBModel.class, notUploadDBModel.getId());
        }
    }
}
