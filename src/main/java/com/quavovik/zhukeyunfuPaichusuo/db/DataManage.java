/*
 * Gives callers one method per stored record type and forwards each to the DbAdapter2 held in db.
 * Nearly every method wraps its single adapter call with db.open() before it and db.close() after
 * it, then returns the result once the adapter is closed. The three sum methods (sleep status,
 * hourly steps, hourly burn) call the adapter without opening or closing it, so they run in
 * whatever open state the adapter already has. The heart-rate and step updates turn the
 * affected-row count into a boolean, while the other updates return the adapter's number as it is.
 */
package com.quavovik.zhukeyunfuPaichusuo.db;

import android.content.Context;

import com.quavovik.zhukeyunfuPaichusuo.bean.BloodOxygen;
import com.quavovik.zhukeyunfuPaichusuo.bean.BloodPressure;
import com.quavovik.zhukeyunfuPaichusuo.bean.Fatigue;
import com.quavovik.zhukeyunfuPaichusuo.bean.HeartFrequency;
import com.quavovik.zhukeyunfuPaichusuo.bean.Location;
import com.quavovik.zhukeyunfuPaichusuo.bean.NotificationMessage;
import com.quavovik.zhukeyunfuPaichusuo.bean.Run;
import com.quavovik.zhukeyunfuPaichusuo.bean.Sleep;
import com.quavovik.zhukeyunfuPaichusuo.bean.Step;
import com.quavovik.zhukeyunfuPaichusuo.bean.StepHour;

import java.util.List;

public class DataManage {

    /**
     * Context given at construction; it is passed to DbAdapter2.getInstance and also kept here as
     * a public field.
     */
    public Context context;
    /**
     * Adapter that every method below delegates to; it is set once in the constructor.
     */
    public DbAdapter2 db;

    /**
     * Despite the synchronized static factory shape, each call builds a fresh DataManage, so two
     * calls return different objects; synchronized only serializes the construction.
     */
    public synchronized static DataManage getInstance(Context context){
        return new DataManage(context);
    }
    /**
     * db is assigned here, before any other method on the new object can run.
     */
    public DataManage(Context context){
        this.context = context;
        db = DbAdapter2.getInstance(context);
    }

    /**
     * 血压表
     * */
    //add
    public long insert(BloodPressure bloodpressure){
        // Opens the adapter, inserts, closes, then returns the adapter's long result unchanged.
        db.open();
        long rowId = db.insert(bloodpressure);
        db.close();
        return rowId;
    }

    //update
    public long updateBloodPressure(BloodPressure bloodpressure){
        // Returns the adapter's long result as it is, unlike the heart-rate and step updates,
        // which return a boolean.
        db.open();
        long updatedRows = db.updateBloodPressure(bloodpressure);
        db.close();
        return updatedRows;
    }

    //all
    public List<BloodPressure> getBloodPressureAll(String user_ID){
        db.open();
        List<BloodPressure> pros = db.getBloodPressureAll(user_ID);
        db.close();
        return pros;
    }

    /**
     * Same open, query, close sequence as getBloodPressureAll, but it delegates to the adapter's
     * update-list query for the given user.
     */
    public List<BloodPressure> getBloodPressureUpdate(String user_ID){
        db.open();
        List<BloodPressure> pros = db.getBloodPressureUpdate(user_ID);
        db.close();
        return pros;
    }


    /**
     * Takes a user ID rather than a record ID and returns the single BloodPressure that the
     * adapter selects for it.
     */
    public BloodPressure getBloodPressureToID(String user_ID){
        db.open();
        BloodPressure pros = db.getBloodPressureToID(user_ID);
        db.close();
        return pros;
    }

    /**
     * Looks up by user and time together; time is a String here, while the sleep and hourly-step
     * lookups take a long.
     */
    public BloodPressure getBloodPressureTouserIDAndTime(String user_ID,String time){
        db.open();
        BloodPressure pros = db.getBloodPressureTouserIDAndTime(user_ID, time);
        db.close();
        return pros;
    }

    /**
     * Deletes by time alone, with no user ID, and passes the adapter's boolean through.
     */
    public boolean deleteBloodPressure(String time){
        db.open();
        boolean pros = db.deleteBloodPressure(time);
        db.close();
        return pros;
    }

    /**
     * 心率
     * */
    //add
    public boolean insert(HeartFrequency heartFrequency){
        // The heart-rate insert goes through insertFrequency and reports a boolean, whereas the
        // blood pressure insert returns a long.
        db.open();
        boolean inserted = db.insertFrequency(heartFrequency);
        db.close();
        return inserted;
    }

    //update
    public boolean updateFrequency(HeartFrequency heartFrequency){
        db.open();
        // Turns the affected-row count into a flag: 1 row updated gives true, 0 rows gives false,
        // and any negative count also gives false.
        boolean isUp = db.updateFrequency(heartFrequency) > 0;
        db.close();
        return isUp;
    }

    //所有数据
    public List<HeartFrequency> getHeartFrequencyAll(String user_ID){
        db.open();
        List<HeartFrequency> fre = db.getAllHeartFrequency(user_ID);
        db.close();
        return fre;
    }

     /**
      * Same sequence as getHeartFrequencyAll, but it uses the adapter's update-list query for the
      * user.
      */
     public List<HeartFrequency> getAllHeartFrequencyUpdate(String user_ID){
         db.open();
         List<HeartFrequency> fre = db.getAllHeartFrequencyUpdate(user_ID);
         db.close();
         return fre;
     }

    public HeartFrequency getHeartFrequencyToID(String user_ID){
        db.open();
        HeartFrequency fre = db.getHeartFrequencyToID(user_ID);
        db.close();
        return fre;
    }

    /**
     * Looks up by time only, so the result is not limited to one user.
     */
    public HeartFrequency getHeartFrequencyToTime(String time){
        db.open();
        HeartFrequency frequency = db.getHeartFrequencyToTime(time);
        db.close();
        return frequency;
    }


    /**
     * 睡眠
     * */
    //add
    public long insertSleep(Sleep sleep){
        // The initial 0 is always replaced by the adapter's result before the method returns.
        long addStatus = 0;
        db.open();
        addStatus = db.insertSleep(sleep);
        db.close();
        return addStatus;
    }

    //update
    public int updateSleep(Sleep sleep){
        int updateStatus = 0;
        db.open();
        updateStatus = db.updateSleep(sleep);
        db.close();
        return updateStatus;
    }

    //app 请求详情
    public List<Sleep> getSleepToStartTimeAndEndTime(String user_ID,long startTime,long endTime){
        // Start and end are forwarded unchanged; nothing here checks that startTime is not after
        // endTime.
        db.open();
        List<Sleep> sleepList = db.getSleepToStartTimeAndEndTime(user_ID,startTime,endTime);
        db.close();
        return sleepList;
    }




    //get last ->putData
    public List<Sleep> getSleepToUpdate(String userID){
        db.open();
        List<Sleep> sleeps = db.getSleepToUpdate(userID);
        db.close();
        return sleeps;
    }

    //app 请求时间
    public Sleep getSleepToTime(long time){
        // Time is a long here, unlike the String time used for the heart-rate and step lookups.
        db.open();
        Sleep sleep = db.getSleepToTime(time);
        db.close();
        return sleep;
    }

    //命令类请求
    public Sleep getSleepToID(String userID){
        // Takes a user ID despite the ToID name and returns one Sleep.
        db.open();
        Sleep sleep = db.getSleepToID(userID);
        db.close();
        return sleep;
    }

    public int getSleepSumStatus(String userID,long startTime,long endTime,int status){
        // No open or close wraps this call, so it runs against the adapter in whatever open state
        // it is in; status selects which sleep state the adapter sums over the range.
        return db.getSleepSumStatus(userID,startTime,endTime,status);

    }


    /**
     * 步数
     * */
    //add
    public boolean insert(Step st){
        db.open();
        boolean isInsert = db.insertStep(st);
        db.close();
        return isInsert;
    }

    //update
    public boolean updateStep(Step st){
        db.open();
        // Same count-to-boolean rule as updateFrequency: any positive row count gives true.
        boolean isUp = db.updateStep(st) > 0;
        db.close();
        return isUp;
    }

    public Step getStepToTime(String time){
        db.open();
        Step step = db.getStepToTime(time);
        db.close();
        return step;
    }

    /**
     * user_ID is an int here, while most other lookups take a String.
     */
    public List <Step> getStepDataAll(int user_ID){
        db.open();
        List<Step> nofication = db.getAllStep(user_ID);
        db.close();
        return nofication;
    }


    public Step getStepToID(String userID){
        db.open();
        Step step = db.getStepToID(userID);
        db.close();
        return step;
    }
    /**
     * GPS
     * */
    //add
    public boolean insert(Location location){
        db.open();
        boolean isInsert = db.insertLocation(location);
        db.close();
        return isInsert;
    }

    /**
     * count is forwarded to the adapter along with the user ID; the overload below leaves it out.
     */
    public List<Location> getPositionDataAll(int user_ID,int count){
        db.open();
        List<Location> nofication = db.getAllPosition(user_ID,count);
        db.close();
        return nofication;
    }

    /**
     * Overload without count, delegating to the adapter's single-argument getAllPosition.
     */
    public List<Location> getPositionDataAll(int user_ID){
        db.open();
        List<Location> nofication = db.getAllPosition(user_ID);
        db.close();
        return nofication;
    }

    /**
     * 血氧
     * */
    //add
    public boolean insertBloodOxygen(BloodOxygen bloodoxygen){
        db.open();
        boolean inserted = db.insertBloodOxygen(bloodoxygen);
        db.close();
        return inserted;
    }


    //update
    public long updateBloodOxygen(BloodOxygen bloodoxygen){
        // Returns the adapter's long update result unchanged, not a boolean.
        db.open();
        long isupdate = db.updateBloodOxygen(bloodoxygen);
        db.close();
        return isupdate;
    }

    //所有
    public List<BloodOxygen> getAllBloodOxygen(String user_ID){
        db.open();
        List<BloodOxygen> proList = db.getAllBloodOxygen(user_ID);
        db.close();
        return proList;
    }

    /**
     * Same sequence as getAllBloodOxygen, but it uses the adapter's update-list query.
     */
    public List<BloodOxygen> getAllBloodOxygenUpdate(String user_ID){
        db.open();
        List<BloodOxygen> proList = db.getAllBloodOxygenUpdate(user_ID);
        db.close();
        return proList;
    }

    public BloodOxygen getBloodOxygenToID(String userID){
        db.open();
        BloodOxygen blo = db.getBloodOxygenToID(userID);
        db.close();
        return blo;
    }

    /**
     * Looks up by user and String time together, the same shape as
     * getBloodPressureTouserIDAndTime.
     */
    public BloodOxygen getBloodOxygenTouserIDAndTime(String userID,String time){
        db.open();
        BloodOxygen proLis = db.getBloodOxygenTouserIDAndTime(userID, time);
        db.close();
        return proLis;
    }

    /**
     * 疲劳
     * */
    //add
    public boolean insertFatigue(Fatigue fatigue){
        db.open();
        boolean inserted = db.insertFatigue(fatigue);
        db.close();
        return inserted;
    }

    //all
    public List<Fatigue> getAllFatigue(String user_ID){
        db.open();
        List<Fatigue> fati = db.getAllFatigue(user_ID);
        db.close();
        return fati;
    }
    /**
     * Takes a user ID and returns the single Fatigue record that the adapter selects.
     */
    public Fatigue getFatigueToID(String userID){
        db.open();
        Fatigue fati = db.getFatigueToID(userID);
        db.close();
        return fati;
    }
    /**
     * 步数 小时
     * */
    //add
    public long insertStepHour(StepHour stephour){
        // The initial 0 is always overwritten by insertStepHour's result before the method
        // returns.
        long addStatus = 0;
        db.open();
        addStatus = db.insertStepHour(stephour);
        db.close();
        return addStatus;
    }

    //update
    public long updateStepHour(StepHour stephour){
        // Returns the adapter's long update result as it is.
        long updateStatus = 0;
        db.open();
        updateStatus = db.updateStepHour(stephour);
        db.close();
        return updateStatus;
    }

    /**
     * Range query over startTime and endTime for one user; both bounds pass through unchanged.
     */
    public List<StepHour> getStepHourToStartTimeAndEndTime(String user_ID, long startTime, long endTime){
        db.open();
        List<StepHour> sleepList = db.getStepHourToStartTimeAndEndTime(user_ID,startTime,endTime);
        db.close();
        return sleepList;
    }
    //get last ->putData
    public List<StepHour> getStepHourToUpdate(String userID){
        db.open();
        List<StepHour> step = db.getStepHourToUpdate(userID);
        db.close();
        return step;
    }
    //app 请求时间
    public StepHour getStepHourToTime(long time){
        db.open();
        StepHour step = db.getStepHourToTime(time);
        db.close();
        return step;
    }

    /**
     * Like getSleepSumStatus, this call has no open or close around it and returns the adapter's
     * int step sum for the user within the range.
     */
    public int getStepHourSumStep(String userID,long startTime,long endTime){
        return db.getStepHourSumStep(userID,startTime,endTime);

    }

    /**
     * Same open-state rule as getStepHourSumStep, forwarding to the adapter's getStepHourSumBrun.
     */
    public int getStepHourSumBrun(String userID, long startTime, long endTime){
        return db.getStepHourSumBrun(userID,startTime,endTime);

    }

    /**
     * 跑步记录
     * */
    //add
    public boolean insert(Run run){
        db.open();
        // The run insert delegates to insertRunRecord; the list getter below takes an int user ID.
        boolean isInsert = db.insertRunRecord(run);
        db.close();
        return isInsert;
    }

    //all
    public List<Run> getRunRecodData(int userID){
        db.open();
        List<Run> records = db.getallRunData(userID);
        db.close();
        return records;
    }

    /**
     * 通知
     * */
    public boolean insert(NotificationMessage mNotificationMessage){
        db.open();
        boolean isInsert = db.insertNotificationMessage(mNotificationMessage);
        db.close();
        return isInsert;
    }

    /**
     * The user ID is a String here, unlike the int taken by getRunRecodData.
     */
    public List<NotificationMessage> getNotificationMessage(String userid){
        db.open();
        List<NotificationMessage> nofication = db.getallNotificationData(userid);
        db.close();
        return nofication;
    }

    /**
     * 删除通知
     * */
    public boolean deleteNotificationMessage(String id,String userid){
        // Removal needs both the notification id and the user id; the adapter's boolean from
        // deteleteNotificationmessage is returned unchanged.
        db.open();
        boolean isdelete = db.deteleteNotificationmessage(id,userid);
        db.close();
        return isdelete;
    }

}
