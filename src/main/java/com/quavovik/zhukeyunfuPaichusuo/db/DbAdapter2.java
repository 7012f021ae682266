/*
 * Stores the app's health, activity and notification records in one SQLite database and turns them
 * back into bean objects. A caller gets an adapter, calls open to obtain the writable database,
 * then uses the per-record methods. Writes turn a bean into ContentValues through a
 * getContentValues helper, and reads walk a Cursor and rebuild each row through a matching
 * getcursor helper. All ten tables reuse the blood-pressure names for their row id and user
 * columns, and all but the notification table reuse them for measure time, so the same constants
 * build queries on every table. Six tables carry a 0/1 upload flag, and the query methods ending
 * in Update return rows whose flag is 0.
 */
package com.quavovik.zhukeyunfuPaichusuo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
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
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns its own MyDatabaseHelper, and db stays null until open runs. Every insert,
 * update, delete and query below goes through db, so open must be called first on the same
 * instance.
 */
public class DbAdapter2 {
    /**
     * This row-id name is the autoincrement primary key in every table, and the user and
     * measure-time names below it are reused as column names in the other tables. Renaming one of
     * them changes the SQL for every record type, not just blood pressure.
     */
    private static final String BLOODPRESSURE_ID = "bloodpressure_id";
    /**
     * Name of the single database file that holds all ten tables; the helper opens or creates it
     * by this name.
     */
    private static final String DATABASE_NAME = "zhukeyunfu.db";
    private static final String BLOODPRESSURE_SBP = "bloodpressure_SBP";
    /**
     * Upload flag column. The writers store 1 when the bean's isUpdate is true and 0 when it is
     * false, and the readers map 1 back to true.
     */
    private static final String BLOODPRESSURE_UPDATE = "Bloodpressure_UpDate";
    private static final String BLOODPRESSURE_DBP = "bloodpressure_DBP";
    private static final String BLOODPRESSURE_USERID = "bloodpressure_userID";
    private static final String BLOODPRESSURE_MEASURETIME = "bloodpressure_measureTime";
    /**
     * Text column in the six flag tables that stores the bean's bracelet_mac_value as given.
     */
    private static final String BRACELET_MAC_VALUE = "bracelet_mac_value";
    private static final String BLOODPRESSURE = "bloodpressure";
    private static final String HEARTFREQUENCY_DATA = "Frequency_data";
    private static final String HEARTFREQUENCY = "heartFrequency";
    private static final String STEP_DATA = "step_data";
    private static final String BRUN_DATA = "brun_data";

    private static final String STEP = "step";
    private static final String SLEEP_STATUS = "sleep_status";
    private static final String SLEEP_DATA = "sleep_data";
    private static final String SLEEP = "sleep";
    private static final String LOCATION_LONGITUDE = "longitude_data";
    private static final String LOCATION_LATITUDE = "latitude_data";
    /**
     * Holds the same string as BLOODPRESSURE_MEASURETIME, so location rows keep their time in the
     * shared measure-time column that onCreate declares for the location table.
     */
    private static final String LOCATION_MEASURETIME = "bloodpressure_measureTime";
    private static final String LOCATION = "location";
    private static final String BLOODOXYGEN_DATA = "BloodOxygen_data";
    private static final String BLOODOXYGEN = "BloodOxygen";
    private static final String FATIGUE_DATA = "Fatigue_Data";
    private static final String FATIGUE_STATUS = "Fatigue_Status";
    private static final String FATIGUE = "Fatigue";
    /**
     * StepHour step and burn counts are kept in their own integer columns, separate from the step
     * table's step_data and brun_data.
     */
    private static final String STEPHOUR_STEP = "StepHour_Step";
    private static final String STEPHOUR_BRUN = "StepHour_Brun";
    private static final String STEPHOUR = "StepHour";
    private static final String RUN = "run";
    private static final String RUN_MEASURETIME = "run_measureTime";
    private static final String RUN_TIME = "run_time";
    private static final String RUN_DISTANCE = "run_distance";

    private static final String NOTIFICATION = "notification";
    private static final String NOTIFICATION_TIME = "notification_time";
    private static final String NOTIFICATION_DESC = "notification_desc";
    private static final String NOTIFICATION_TITLE = "notification_title";
    /**
     * Text column for the message's own ID. It is separate from the autoincrement row id, and
     * deteleteNotificationmessage matches on it.
     */
    private static final String NOTIFICATION_ID = "notification_id";

    /**
     * Built in the constructor. Because each adapter has its own helper, two adapters hold two
     * helpers for the same file.
     */
    MyDatabaseHelper myDatabaseHelper;
    /**
     * Set by open from getWritableDatabase and cleared by nothing in this class; close calls close
     * on it but leaves the reference in place.
     */
    SQLiteDatabase db;
    private static final String TAG = "DBadapter";

    /**
     * Synchronized on the class, but each call builds a new adapter with its own helper. Two
     * callers therefore do not share an adapter or its db field, and each must call open on its
     * own instance.
     */
    public synchronized static DbAdapter2 getInstance(Context context) {
        return new DbAdapter2(context);
    }

    private DbAdapter2(Context context) {
        myDatabaseHelper = new MyDatabaseHelper(context);

    }

    /**
     * getWritableDatabase creates the file and runs onCreate the first time it is opened. The
     * returned database is kept in db for every later call on this adapter.
     */
    public void open() {
        db = myDatabaseHelper.getWritableDatabase();
    }

    /**
     * Closes the database held in db. Calling it before open reaches a null db, so open has to
     * come first.
     */
    public void close() {
        db.close();
    }

    /**
     * Inner helper that names the file and version and creates the schema. Android calls onCreate
     * when the file does not exist yet and onUpgrade when the stored version is lower than the one
     * passed here.
     */
    class MyDatabaseHelper extends SQLiteOpenHelper {

        public MyDatabaseHelper(Context context) {
            // A null cursor factory gives the default cursors. The version stays 1.
            super(context, DATABASE_NAME, null, 1);
        }

        /**
         * Runs once, when the database file is first created. A changed statement here reaches
         * only a freshly created database, because an existing file at version 1 skips onCreate.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // The blood pressure table keeps SBP and DBP as integers and measure time as text. The
            // text time means lookups by time are exact string matches.
            String string = " CREATE TABLE bloodpressure(bloodpressure_id integer primary key autoincrement," +
                    "bloodpressure_userID text, bloodpressure_measureTime text, bloodpressure_SBP integer, bloodpressure_DBP integer, bracelet_mac_value text,Bloodpressure_UpDate integer)";
            db.execSQL(string);

            // Heart-rate values go into the text column Frequency_data, and getcursorFrequency
            // reads them back with getInt.
            string = " CREATE TABLE heartFrequency(bloodpressure_id integer primary key autoincrement," +
                    "bloodpressure_userID text, bloodpressure_measureTime text, Frequency_data text, bracelet_mac_value text,Bloodpressure_UpDate integer)";
            db.execSQL(string);

            // Measure time is declared long here. SQLite gives that type name numeric affinity, so
            // the range and sum queries compare the time bounds, which are bound as strings, as
            // numbers.
            string = " CREATE TABLE sleep(bloodpressure_id integer primary key autoincrement," +
                    "bloodpressure_userID text, bloodpressure_measureTime long, sleep_status integer, sleep_data integer, bracelet_mac_value text,Bloodpressure_UpDate integer)";
            db.execSQL(string);
            // In the step table, measure time is text, while sleep and StepHour use long.
            string = " CREATE TABLE step(bloodpressure_id integer primary key autoincrement," +
                    "bloodpressure_userID text, bloodpressure_measureTime text, step_data integer, brun_data integer, bracelet_mac_value text,Bloodpressure_UpDate integer)";
            db.execSQL(string);

            // This table has no bracelet_mac_value or Bloodpressure_UpDate column, so
            // getContentValuesLocation and getcursorLocation never touch those fields.
            string = " CREATE TABLE location(bloodpressure_id integer primary key autoincrement," +
                    "bloodpressure_userID text, bloodpressure_measureTime text, latitude_data REAL, longitude_data REAL)";
            db.execSQL(string);

            // Same layout as heartFrequency, with an integer reading column for blood oxygen.
            string = " CREATE TABLE BloodOxygen(bloodpressure_id integer primary key autoincrement," +
                    "bloodpressure_userID text, bloodpressure_measureTime text, BloodOxygen_data integer, bracelet_mac_value text,Bloodpressure_UpDate integer)";
            db.execSQL(string);

            // Fatigue has no MAC or upload-flag column, so its writer and reader touch only user,
            // time, status and data.
            string = " CREATE TABLE Fatigue(bloodpressure_id integer primary key autoincrement," +
                    "bloodpressure_userID text, bloodpressure_measureTime text, Fatigue_Status text, Fatigue_Data integer)";
            db.execSQL(string);

            // StepHour's measure time is declared long, like sleep's, so its range and sum queries
            // compare the bound strings numerically.
            string = " CREATE TABLE StepHour(bloodpressure_id integer primary key autoincrement," +
                    "bloodpressure_userID text, bloodpressure_measureTime long, StepHour_Step integer, StepHour_Brun integer, bracelet_mac_value text,Bloodpressure_UpDate integer)";
            db.execSQL(string);

            // Time and distance are text columns here, but getcursorRun reads them with
            // getInt.
            string = " CREATE TABLE run(bloodpressure_id integer primary key autoincrement," +
                    "bloodpressure_userID text, bloodpressure_measureTime text, run_time text, run_distance text)";
            Log.d("DBadapter", "创建了跑步表");
            db.execSQL(string);

            // Notifications have no measure-time column. They store the creation date text in
            // notification_time and the message's own ID in notification_id.
            string = " CREATE TABLE notification(bloodpressure_id integer primary key autoincrement," +
                    "bloodpressure_userID text, notification_time text, notification_desc text, notification_title text, notification_id text)";
            Log.d("DBadapter", "创建了通知消息表");
            db.execSQL(string);
        }

        /**
         * Android calls this only when the version passed to the helper is raised above the stored
         * one; its body runs no statements.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails. Some other insert methods in
     * this class return a boolean instead.
     */
    public long insert(BloodPressure bloodpressure) {
        return db.insert(BLOODPRESSURE, null, getContentValuesBloodPressure(bloodpressure));
    }

    /**
     * Shared by insert and updateBloodPressure, so an update rewrites every column listed here,
     * including user, time, MAC and flag. isUpdate true is stored as 1 and false as 0.
     */
    private ContentValues getContentValuesBloodPressure(BloodPressure bloodpressure) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(BLOODPRESSURE_USERID, bloodpressure.userID);
        contentvalues.put(BLOODPRESSURE_MEASURETIME, bloodpressure.measureTime);
        contentvalues.put(BLOODPRESSURE_SBP, bloodpressure.SBP);
        contentvalues.put(BLOODPRESSURE_DBP, bloodpressure.DBP);
        contentvalues.put(BRACELET_MAC_VALUE, bloodpressure.bracelet_mac_value);
        contentvalues.put(BLOODPRESSURE_UPDATE, (bloodpressure.isUpdate) ? 1 : 0);

        return contentvalues;
    }

    /**
     * Rows are matched on measure time and user. The count of changed rows is returned, and 0
     * means nothing matched.
     */
    public int updateBloodPressure(BloodPressure bloodpressure) {
        int affectLines;
        // The where arguments are built with + "", which turns a null measure time or user into
        // the text "null". A row stored with a real null there does not match that text.
        affectLines = db.update(BLOODPRESSURE, getContentValuesBloodPressure(bloodpressure),
                BLOODPRESSURE_MEASURETIME + "=? and " + BLOODPRESSURE_USERID + "=?",
                new String[]{bloodpressure.measureTime + "", bloodpressure.userID + ""});
        return affectLines;
    }

    /**
     * Matches on measure time alone, so rows from every user with that time are removed. Returns
     * true when at least one row was deleted.
     */
    public boolean deleteBloodPressure(String measureTime) {
        int affectLines;
        affectLines = db.delete(BLOODPRESSURE,
                BLOODPRESSURE_MEASURETIME + "=?", new String[]{measureTime});
        return affectLines != 0;
    }

    /**
     * Newest rows come first, because a higher autoincrement id means a later insert. When the
     * user has no rows, the loop does not run and an empty list is returned.
     */
    public List<BloodPressure> getBloodPressureAll(String user_ID) {
        List<BloodPressure> persons = new ArrayList<BloodPressure>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + BLOODPRESSURE + " where " + BLOODPRESSURE_USERID + " =? ORDER BY " + BLOODPRESSURE_ID + " DESC",
                new String[]{user_ID + ""});

        while (displayRecord.moveToNext()) {
            BloodPressure bloodpressure = getcursorBloodPressure(displayRecord);
            persons.add(bloodpressure);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return persons;
    }

    /**
     * Looks up each column by name with getColumnIndex, so it depends on the select * queries
     * returning these columns but not on their order.
     */
    private BloodPressure getcursorBloodPressure(Cursor displayRecord) {
        BloodPressure bloodpressure = new BloodPressure();
        bloodpressure._id = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_ID));
        bloodpressure.userID = displayRecord.getString(displayRecord.getColumnIndex(BLOODPRESSURE_USERID));
        bloodpressure.measureTime = displayRecord.getString(displayRecord.getColumnIndex(BLOODPRESSURE_MEASURETIME));
        bloodpressure.SBP = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_SBP));
        bloodpressure.DBP = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_DBP));
        bloodpressure.bracelet_mac_value = displayRecord.getString(displayRecord.getColumnIndex(BRACELET_MAC_VALUE));
        // A flag of 1 becomes true, and 0 or any other stored value becomes false.
        bloodpressure.isUpdate = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_UPDATE)) == 1 ? true : false;

        return bloodpressure;
    }

    /**
     * Returns the user's rows whose flag is 0, meaning isUpdate was false when they were written,
     * newest first.
     */
    public List<BloodPressure> getBloodPressureUpdate(String user_ID) {

        List<BloodPressure> persons = new ArrayList<BloodPressure>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + BLOODPRESSURE + " where "
                + BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_UPDATE + " =? ORDER BY " + BLOODPRESSURE_ID + " DESC",
                new String[]{user_ID + "", "0"});

        while (displayRecord.moveToNext()) {
            BloodPressure bloodpressure = getcursorBloodPressure(displayRecord);
            persons.add(bloodpressure);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return persons;
    }

    /**
     * Returns the user's newest row, the one with the highest id. "limit 0,1" caps the result at
     * one row, so the loop runs at most once. When nothing matches, the default-built
     * BloodPressure from the first line is returned instead of null.
     */
    public BloodPressure getBloodPressureToID(String userID) {
        BloodPressure bloodpressure = new BloodPressure();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + BLOODPRESSURE + " where " + BLOODPRESSURE_USERID + " =? " +
                "order by " + BLOODPRESSURE_ID + " desc limit 0,1", new String[]{userID + ""});
        while (displayRecord.moveToNext()) {
            bloodpressure = getcursorBloodPressure(displayRecord);
        }

        displayRecord.close();
        return bloodpressure;
    }

    /**
     * Same as getBloodPressureToID but also requires an exact text match on measure time. If
     * several rows share the user and time, the newest wins.
     */
    public BloodPressure getBloodPressureTouserIDAndTime(String userID, String time) {
        BloodPressure bloodpressure = new BloodPressure();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + BLOODPRESSURE + " where "
                + BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_MEASURETIME + " =? " +
                "order by " + BLOODPRESSURE_ID + " desc limit 0,1", new String[]{userID + "", time});
        while (displayRecord.moveToNext()) {
            bloodpressure = getcursorBloodPressure(displayRecord);
        }

        displayRecord.close();
        return bloodpressure;
    }

    /**
     * Returns true when the insert produced a row id, and false when insert reported -1.
     */
    public boolean insertFrequency(HeartFrequency heartFrequency) {
        long rowId;
        rowId = db.insert(HEARTFREQUENCY, null, getContentValuesHeartFrequwncy(heartFrequency));
        return rowId != -1;
    }

    /**
     * Rows are matched on measure time and user.
     */
    public int updateFrequency(HeartFrequency heartFrequency) {
        int affectLines;
        affectLines = db.update(HEARTFREQUENCY, getContentValuesHeartFrequwncy(heartFrequency),
                BLOODPRESSURE_MEASURETIME + "=? and " + BLOODPRESSURE_USERID + "=?",
                new String[]{heartFrequency.measureTime + "", heartFrequency.userID + ""});
        return affectLines;
    }

    /**
     * Used by both insertFrequency and updateFrequency, so an update overwrites user, time,
     * reading, MAC and flag together.
     */
    private ContentValues getContentValuesHeartFrequwncy(HeartFrequency heartFrequency) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(BLOODPRESSURE_USERID, heartFrequency.userID);
        contentvalues.put(BLOODPRESSURE_MEASURETIME, heartFrequency.measureTime);
        contentvalues.put(HEARTFREQUENCY_DATA, heartFrequency.heartFrequencydata);
        contentvalues.put(BRACELET_MAC_VALUE, heartFrequency.bracelet_mac_value);
        contentvalues.put(BLOODPRESSURE_UPDATE, (heartFrequency.isUpdate) ? 1 : 0);
        return contentvalues;
    }

    /**
     * The user's heart-rate rows, newest first, or an empty list when there are none.
     */
    public List<HeartFrequency> getAllHeartFrequency(String user_ID) {
        List<HeartFrequency> list = new ArrayList<HeartFrequency>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + HEARTFREQUENCY + " where "
                + BLOODPRESSURE_USERID + " =? ORDER BY " + BLOODPRESSURE_ID + " DESC", new String[]{user_ID + ""});

        while (displayRecord.moveToNext()) {
            HeartFrequency heartFrequency = getcursorFrequency(displayRecord);
            list.add(heartFrequency);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return list;
    }

    /**
     * Reads the reading with getInt from the text column, after the id, user and time columns.
     */
    private HeartFrequency getcursorFrequency(Cursor displayRecord) {
        HeartFrequency heartFrequency = new HeartFrequency();
        heartFrequency._id = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_ID));
        heartFrequency.userID = displayRecord.getString(displayRecord.getColumnIndex(BLOODPRESSURE_USERID));
        heartFrequency.measureTime = displayRecord.getString(displayRecord.getColumnIndex(BLOODPRESSURE_MEASURETIME));
        heartFrequency.heartFrequencydata = displayRecord.getInt(displayRecord.getColumnIndex(HEARTFREQUENCY_DATA));
        heartFrequency.bracelet_mac_value = displayRecord.getString(displayRecord.getColumnIndex(BRACELET_MAC_VALUE));
        heartFrequency.isUpdate = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_UPDATE)) == 1 ? true : false;

        return heartFrequency;
    }

    /**
     * Rows for the user whose flag is 0, ordered newest first like getAllHeartFrequency.
     */
    public List<HeartFrequency> getAllHeartFrequencyUpdate(String user_ID) {
        List<HeartFrequency> list = new ArrayList<HeartFrequency>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + HEARTFREQUENCY + " where "
                        + BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_UPDATE + " =? ORDER BY " + BLOODPRESSURE_ID + " DESC",
                new String[]{user_ID + "", "0"}
        );

        while (displayRecord.moveToNext()) {
            HeartFrequency heartFrequency = getcursorFrequency(displayRecord);
            list.add(heartFrequency);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return list;
    }

    /**
     * Newest heart-rate row for the user, or a default HeartFrequency when the user has none.
     */
    public HeartFrequency getHeartFrequencyToID(String userID) {
        HeartFrequency heartfrequency = new HeartFrequency();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + HEARTFREQUENCY + " where "
                + BLOODPRESSURE_USERID + " =? order by " + BLOODPRESSURE_ID + " desc limit 0,1", new String[]{userID + ""});
        while (displayRecord.moveToNext()) {
            heartfrequency = getcursorFrequency(displayRecord);
        }
        displayRecord.close();
        return heartfrequency;
    }

    /**
     * Matches the time for any user. When two users share a time, the row with the higher id is
     * returned.
     */
    public HeartFrequency getHeartFrequencyToTime(String Time) {
        HeartFrequency heartfrequency = new HeartFrequency();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + HEARTFREQUENCY + " where "
                + BLOODPRESSURE_MEASURETIME + " =? order by " + BLOODPRESSURE_ID + " desc limit 0,1", new String[]{Time + ""});
        while (displayRecord.moveToNext()) {
            heartfrequency = getcursorFrequency(displayRecord);
        }
        displayRecord.close();
        return heartfrequency;
    }

    /**
     * Writes to the step table. It returns false only when insert reports -1.
     */
    public boolean insertStep(Step st) {
        long rowId;
        rowId = db.insert(STEP, null, getContentValuesStep(st));
        return rowId != -1;
    }

    private ContentValues getContentValuesStep(Step st) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(BLOODPRESSURE_USERID, st.userID);
        contentvalues.put(BLOODPRESSURE_MEASURETIME, st.measureTime);
        Log.d(TAG, "插入的步子是" + st.step + "卡路里" + st.brun);
        contentvalues.put(BRUN_DATA, st.brun);
        contentvalues.put(STEP_DATA, st.step);
        contentvalues.put(BRACELET_MAC_VALUE, st.bracelet_mac_value);
        contentvalues.put(BLOODPRESSURE_UPDATE, (st.isUpdate) ? 1 : 0);
        return contentvalues;
    }

    /**
     * Rows are matched on measure time and user; a row with the same time for another user is
     * left alone.
     */
    public int updateStep(Step step) {
        int affectLines;
        affectLines = db.update(STEP, getContentValuesStep(step),
                BLOODPRESSURE_MEASURETIME + "=? and " + BLOODPRESSURE_USERID + "=?",
                new String[]{step.measureTime + "", step.userID + ""});
        return affectLines;
    }

    /**
     * Has no user filter and no ORDER BY. If several rows share the time, the loop keeps whichever
     * the cursor returns last, and an empty Step comes back when none match.
     */
    public Step getStepToTime(String time) {
        Step st = new Step();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + STEP + " where "
                + BLOODPRESSURE_MEASURETIME + " =? ", new String[]{time + ""});
        while (displayRecord.moveToNext()) {
            st = getcursorStep(displayRecord);
        }

        displayRecord.close();
        return st;
    }

    /**
     * The int user id is bound as its decimal text, for example 42 becomes "42", and compared with
     * the text user column.
     */
    public List<Step> getAllStep(int user_ID) {
        List<Step> list = new ArrayList<Step>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + STEP + " where "
                + BLOODPRESSURE_USERID + " =? ORDER BY " + BLOODPRESSURE_ID + " DESC", new String[]{user_ID + ""});

        while (displayRecord.moveToNext()) {
            Step st = getcursorStep(displayRecord);
            list.add(st);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return list;
    }

    /**
     * Maps step_data to step and brun_data to brun, the reverse of what getContentValuesStep
     * writes, so the two stay paired.
     */
    private Step getcursorStep(Cursor displayRecord) {
        Step st = new Step();
        st._id = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_ID));
        st.userID = displayRecord.getString(displayRecord.getColumnIndex(BLOODPRESSURE_USERID));
        st.measureTime = displayRecord.getString(displayRecord.getColumnIndex(BLOODPRESSURE_MEASURETIME));
        st.step = displayRecord.getInt(displayRecord.getColumnIndex(STEP_DATA));
        st.brun = displayRecord.getInt(displayRecord.getColumnIndex(BRUN_DATA));
        st.bracelet_mac_value = displayRecord.getString(displayRecord.getColumnIndex(BRACELET_MAC_VALUE));
        st.isUpdate = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_UPDATE)) == 1 ? true : false;

        return st;
    }

    /**
     * Newest step row for the user, or a default Step when none exists.
     */
    public Step getStepToID(String userID) {
        Step step = new Step();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + STEP + " where "
                + BLOODPRESSURE_USERID + " =? order by " + BLOODPRESSURE_ID + " desc limit 0,1", new String[]{userID + ""});
        while (displayRecord.moveToNext()) {

            step = getcursorStep(displayRecord);
        }

        displayRecord.close();
        return step;
    }

    /**
     * Returns the raw row id, which is -1 if the insert failed.
     */
    public long insertSleep(Sleep sleep) {
        return db.insert(SLEEP, null, getContentValuesSleep(sleep));
    }

    /**
     * Status and data go into integer columns. The long measure time is stored under the column
     * declared long.
     */
    private ContentValues getContentValuesSleep(Sleep sleep) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(BLOODPRESSURE_USERID, sleep.userID);
        contentvalues.put(BLOODPRESSURE_MEASURETIME, sleep.measureTime);
        contentvalues.put(SLEEP_STATUS, sleep.Sleep_Status);
        contentvalues.put(SLEEP_DATA, sleep.Sleep_Data);
        contentvalues.put(BRACELET_MAC_VALUE, sleep.bracelet_mac_value);
        contentvalues.put(BLOODPRESSURE_UPDATE, (sleep.isUpdate) ? 1 : 0);
        return contentvalues;
    }

    /**
     * Matches on measure time and user. The long time is bound as text: 1000 becomes "1000", and
     * numeric affinity compares it with a stored 1000 as a number.
     */
    public int updateSleep(Sleep sleep) {
        int affectLines;
        affectLines = db.update(SLEEP, getContentValuesSleep(sleep),
                BLOODPRESSURE_MEASURETIME + "=? and " + BLOODPRESSURE_USERID + "=?",
                new String[]{sleep.measureTime + "", sleep.userID + ""});
        return affectLines;
    }

    /**
     * Deletes by measure time for every user. The measureTime argument is text here, while the
     * sleep reader handles time as a long.
     */
    public boolean deleteSleep(String measureTime) {
        int affectLines;
        affectLines = db.delete(SLEEP,
                BLOODPRESSURE_MEASURETIME + "=?", new String[]{measureTime});
        return affectLines != 0;
    }

    /**
     * Both bounds are inclusive. With start 1000 and end 2000, rows at 1000, 1500 and 2000 are
     * returned, but 2001 is not. There is no ORDER BY, so the list follows the order SQLite
     * returns.
     */
    public List<Sleep> getSleepToStartTimeAndEndTime(String user_ID, long starTime, long endTime) {
        List<Sleep> persons = new ArrayList<Sleep>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + SLEEP + " where "
                + BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_MEASURETIME + " >=? and " + BLOODPRESSURE_MEASURETIME + " <=? ",
                new String[]{user_ID + "", starTime + "", endTime + ""});

        while (displayRecord.moveToNext()) {
            Sleep sleep = getcursorSleep(displayRecord);
            persons.add(sleep);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return persons;
    }

    /**
     * Reads measure time with getLong, matching the long column and the long bounds used by the
     * range queries.
     */
    private Sleep getcursorSleep(Cursor displayRecord) {
        Sleep sleep = new Sleep();
        sleep._id = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_ID));
        sleep.userID = displayRecord.getString(displayRecord.getColumnIndex(BLOODPRESSURE_USERID));
        sleep.measureTime = displayRecord.getLong(displayRecord.getColumnIndex(BLOODPRESSURE_MEASURETIME));
        sleep.Sleep_Status = displayRecord.getInt(displayRecord.getColumnIndex(SLEEP_STATUS));
        sleep.Sleep_Data = displayRecord.getInt(displayRecord.getColumnIndex(SLEEP_DATA));
        sleep.bracelet_mac_value = displayRecord.getString(displayRecord.getColumnIndex(BRACELET_MAC_VALUE));
        sleep.isUpdate = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_UPDATE)) == 1 ? true : false;

        return sleep;
    }

    /**
     * Unsent sleep rows for the user, meaning rows whose flag is 0, in no particular order.
     */
    public List<Sleep> getSleepToUpdate(String user_ID) {
        List<Sleep> persons = new ArrayList<Sleep>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + SLEEP + " where "
                        + BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_UPDATE + " =? ",
                new String[]{user_ID + "", "0"});

        while (displayRecord.moveToNext()) {
            Sleep sleep = getcursorSleep(displayRecord);
            persons.add(sleep);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return persons;
    }

    /**
     * Sums sleep_data over the user's rows inside the inclusive time range. An aggregate query
     * without GROUP BY returns exactly one row, so the loop body runs once.
     */
    public int getSleepSum(int user_ID, long starTime, long endTime) {
        int sum = 0;
        Cursor displayRecord;
        displayRecord = db.rawQuery("select sum(" + SLEEP_DATA + ") from " + SLEEP + " where "
                        + BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_MEASURETIME + " >=? and "
                        + BLOODPRESSURE_MEASURETIME + " <=? ",
                new String[]{user_ID + "", starTime + "", endTime + ""});

        while (displayRecord.moveToNext()) {
            // the aggregate is the only result column
            sum = displayRecord.getInt(0);
        }

        displayRecord.close();
        return sum;
    }

    /**
     * The local named sum holds the average here. The average is read with getInt, so the caller
     * gets a whole number, not a fractional one.
     */
    public int getSleepAvg(int user_ID, long starTime, long endTime) {
        int sum = 0;
        Cursor displayRecord;
        displayRecord = db.rawQuery("select avg(" + SLEEP_DATA + ") from " + SLEEP + " where "
                        + BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_MEASURETIME + " >=? and "
                        + BLOODPRESSURE_MEASURETIME + " <=? ",
                new String[]{user_ID + "", starTime + "", endTime + ""});

        while (displayRecord.moveToNext()) {
            // the aggregate is the only result column
            sum = displayRecord.getInt(0);
        }

        displayRecord.close();
        return sum;
    }

    /**
     * Adds a status filter to the range sum. For example, status 2 adds up only rows whose
     * sleep_status is 2. The status is bound as text and compared through the integer column's
     * affinity.
     */
    public int getSleepSumStatus(String user_ID, long starTime, long endTime, int status) {
        int sum = 0;
        Cursor displayRecord;
        displayRecord = db.rawQuery("select sum(" + SLEEP_DATA + ") from " + SLEEP + " where "
                        + BLOODPRESSURE_USERID + " =? and " + SLEEP_STATUS + " =? and "
                        + BLOODPRESSURE_MEASURETIME + " >=? and "
                        + BLOODPRESSURE_MEASURETIME + " <=? ",
                new String[]{user_ID + "", status + "", starTime + "", endTime + ""});

        while (displayRecord.moveToNext()) {
            sum = displayRecord.getInt(0);
        }
        displayRecord.close();
        return sum;
    }

    /**
     * Matches the time for any user, with no ordering. The last row the cursor returns is kept,
     * and a default Sleep is returned when there is none.
     */
    public Sleep getSleepToTime(long time) {
        Sleep sleep = new Sleep();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + SLEEP + " where "
                + BLOODPRESSURE_MEASURETIME + " =? ", new String[]{time + ""});
        while (displayRecord.moveToNext()) {
            sleep = getcursorSleep(displayRecord);
        }

        displayRecord.close();
        return sleep;
    }

    /**
     * Newest sleep row for the user, chosen by the highest id.
     */
    public Sleep getSleepToID(String userID) {
        Sleep sleep = new Sleep();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + SLEEP + " where "
                + BLOODPRESSURE_USERID + " =? order by " + BLOODPRESSURE_ID + " desc limit 0,1", new String[]{userID + ""});
        while (displayRecord.moveToNext()) {
            sleep = getcursorSleep(displayRecord);
        }
        displayRecord.close();
        return sleep;
    }

    /**
     * Returns false only when insert reports -1.
     */
    public boolean insertLocation(Location location) {
        long rowId;
        rowId = db.insert(LOCATION, null, getContentValuesLocation(location));
        return rowId != -1;
    }

    /**
     * Writes user, time, latitude and longitude. Latitude and longitude go into REAL columns.
     */
    private ContentValues getContentValuesLocation(Location location) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(BLOODPRESSURE_USERID, location.userID);
        contentvalues.put(LOCATION_MEASURETIME, location.measureTime);
        Log.d(TAG, "插入的纬度" + location.latitude + "经度是" + location.longitude);
        contentvalues.put(LOCATION_LATITUDE, location.latitude);
        contentvalues.put(LOCATION_LONGITUDE, location.longitude);
        return contentvalues;
    }

    /**
     * count is concatenated into the LIMIT clause. A count of 5 gives "limit 0,5", which returns
     * up to five of the newest rows whose measure time equals the string DateUtils.StringData()
     * returns.
     */
    public List<Location> getAllPosition(int user_ID, int count) {
        List<Location> list = new ArrayList<Location>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + LOCATION + " where "
                        + BLOODPRESSURE_USERID + " =? and " + LOCATION_MEASURETIME + " =? ORDER BY " + BLOODPRESSURE_ID + " desc limit 0," + count,
                new String[]{user_ID + "", DateUtils.StringData()});

        while (displayRecord.moveToNext()) {
            Location location = getcursorLocation(displayRecord);
            list.add(location);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return list;
    }

    /**
     * Same filter as the counted overload, but with no limit, so every matching location row is
     * returned, newest first.
     */
    public List<Location> getAllPosition(int user_ID) {
        List<Location> list = new ArrayList<Location>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + LOCATION + " where "
                        + BLOODPRESSURE_USERID + " =? and " + LOCATION_MEASURETIME + " =? ORDER BY " + BLOODPRESSURE_ID + " DESC",
                new String[]{user_ID + "", DateUtils.StringData()});

        while (displayRecord.moveToNext()) {
            Location location = getcursorLocation(displayRecord);
            list.add(location);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return list;
    }

    /**
     * Reads the user with getInt even though the column is text. Longitude and latitude come back
     * as doubles.
     */
    private Location getcursorLocation(Cursor displayRecord) {
        Location localocation = new Location();
        localocation._id = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_ID));
        localocation.userID = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_USERID));
        localocation.measureTime = displayRecord.getString(displayRecord.getColumnIndex(LOCATION_MEASURETIME));
        localocation.longitude = displayRecord.getDouble(displayRecord.getColumnIndex(LOCATION_LONGITUDE));
        localocation.latitude = displayRecord.getDouble(displayRecord.getColumnIndex(LOCATION_LATITUDE));
        return localocation;
    }

    /**
     * Returns true when a row id was produced.
     */
    public boolean insertBloodOxygen(BloodOxygen bloodoxygen) {
        long rowId;
        rowId = db.insert(BLOODOXYGEN, null, getContentValuesBloodOxygen(bloodoxygen));
        return rowId != -1;
    }

    /**
     * Shared by insertBloodOxygen and updateBloodOxygen. The flag is stored as 1 or 0 from
     * isUpdate.
     */
    private ContentValues getContentValuesBloodOxygen(BloodOxygen bloodoxygen) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(BLOODPRESSURE_USERID, bloodoxygen.userID);
        contentvalues.put(BLOODPRESSURE_MEASURETIME, bloodoxygen.measureTime);
        contentvalues.put(BLOODOXYGEN_DATA, bloodoxygen.BloodOxygen_data);
        contentvalues.put(BRACELET_MAC_VALUE, bloodoxygen.bracelet_mac_value);
        contentvalues.put(BLOODPRESSURE_UPDATE, (bloodoxygen.isUpdate) ? 1 : 0);
        return contentvalues;
    }

    /**
     * Matches on measure time and user, and returns how many rows were rewritten. A result of 0
     * means no row had that pair.
     */
    public int updateBloodOxygen(BloodOxygen bloodoxygen) {
        int affectLines;
        affectLines = db.update(BLOODOXYGEN, getContentValuesBloodOxygen(bloodoxygen),
                BLOODPRESSURE_MEASURETIME + "=? and " + BLOODPRESSURE_USERID + "=?",
                new String[]{bloodoxygen.measureTime + "", bloodoxygen.userID + ""});
        return affectLines;
    }

    /**
     * The user's blood-oxygen rows, newest first.
     */
    public List<BloodOxygen> getAllBloodOxygen(String user_ID) {
        List<BloodOxygen> list = new ArrayList<BloodOxygen>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + BLOODOXYGEN + " where "
                + BLOODPRESSURE_USERID + " =? ORDER BY " + BLOODPRESSURE_ID + " DESC", new String[]{user_ID + ""});

        while (displayRecord.moveToNext()) {
            BloodOxygen bloodoxygen = getcursorBloodOxygen(displayRecord);
            list.add(bloodoxygen);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return list;
    }

    /**
     * Rows for the user whose flag is 0, newest first.
     */
    public List<BloodOxygen> getAllBloodOxygenUpdate(String user_ID) {
        List<BloodOxygen> list = new ArrayList<BloodOxygen>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + BLOODOXYGEN + " where "
                + BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_UPDATE + " =? ORDER BY " + BLOODPRESSURE_ID + " DESC",
                new String[]{user_ID + "", "0"});

        while (displayRecord.moveToNext()) {
            BloodOxygen bloodoxygen = getcursorBloodOxygen(displayRecord);
            list.add(bloodoxygen);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return list;
    }

    /**
     * Rebuilds a BloodOxygen from one row, reading the reading as an int and the flag as 1 equals
     * true.
     */
    private BloodOxygen getcursorBloodOxygen(Cursor displayRecord) {
        BloodOxygen bloodoxygen = new BloodOxygen();
        bloodoxygen._id = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_ID));
        bloodoxygen.userID = displayRecord.getString(displayRecord.getColumnIndex(BLOODPRESSURE_USERID));
        bloodoxygen.measureTime = displayRecord.getString(displayRecord.getColumnIndex(BLOODPRESSURE_MEASURETIME));
        bloodoxygen.BloodOxygen_data = displayRecord.getInt(displayRecord.getColumnIndex(BLOODOXYGEN_DATA));
        bloodoxygen.bracelet_mac_value = displayRecord.getString(displayRecord.getColumnIndex(BRACELET_MAC_VALUE));
        bloodoxygen.isUpdate = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_UPDATE)) == 1 ? true : false;
        return bloodoxygen;
    }

    /**
     * Newest blood-oxygen row for the user, or a default BloodOxygen.
     */
    public BloodOxygen getBloodOxygenToID(String userID) {
        BloodOxygen bloodoxygen = new BloodOxygen();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + BLOODOXYGEN + " where "
                + BLOODPRESSURE_USERID + " =? order by " + BLOODPRESSURE_ID + " desc limit 0,1", new String[]{userID + ""});
        while (displayRecord.moveToNext()) {
            bloodoxygen = getcursorBloodOxygen(displayRecord);
        }
        displayRecord.close();
        return bloodoxygen;
    }

    /**
     * Newest row matching both user and exact measure-time text, or a default BloodOxygen when
     * none matches.
     */
    public BloodOxygen getBloodOxygenTouserIDAndTime(String userID, String time) {
        BloodOxygen bloodoxygen = new BloodOxygen();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + BLOODOXYGEN + " where "
                + BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_MEASURETIME + " =? " +
                "order by " + BLOODPRESSURE_ID + " desc limit 0,1", new String[]{userID + "", time});
        while (displayRecord.moveToNext()) {
            bloodoxygen = getcursorBloodOxygen(displayRecord);
        }

        displayRecord.close();
        return bloodoxygen;
    }

    /**
     * Returns true when a row id was produced.
     */
    public boolean insertFatigue(Fatigue fatigue) {
        long rowId;
        rowId = db.insert(FATIGUE, null, getContentValuesFatigue(fatigue));
        return rowId != -1;
    }

    /**
     * Fatigue rows carry no MAC or flag, so only user, time, status text and data integer are
     * written.
     */
    private ContentValues getContentValuesFatigue(Fatigue fatigue) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(BLOODPRESSURE_USERID, fatigue.userID);
        contentvalues.put(BLOODPRESSURE_MEASURETIME, fatigue.measureTime);
        contentvalues.put(FATIGUE_STATUS, fatigue.Fatigue_Status);
        contentvalues.put(FATIGUE_DATA, fatigue.Fatigue_Data);
        return contentvalues;
    }

    /**
     * The user's fatigue rows, newest first.
     */
    public List<Fatigue> getAllFatigue(String user_ID) {
        List<Fatigue> list = new ArrayList<Fatigue>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + FATIGUE + " where "
                + BLOODPRESSURE_USERID + " =? ORDER BY " + BLOODPRESSURE_ID + " DESC", new String[]{user_ID + ""});

        while (displayRecord.moveToNext()) {
            Fatigue fatigue = getcursorFatigue(displayRecord);
            list.add(fatigue);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return list;
    }

    /**
     * Reads status as a string and data as an int.
     */
    private Fatigue getcursorFatigue(Cursor displayRecord) {
        Fatigue fatigue = new Fatigue();
        fatigue._id = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_ID));
        fatigue.userID = displayRecord.getString(displayRecord.getColumnIndex(BLOODPRESSURE_USERID));
        fatigue.measureTime = displayRecord.getString(displayRecord.getColumnIndex(BLOODPRESSURE_MEASURETIME));
        fatigue.Fatigue_Status = displayRecord.getString(displayRecord.getColumnIndex(FATIGUE_STATUS));
        fatigue.Fatigue_Data = displayRecord.getInt(displayRecord.getColumnIndex(FATIGUE_DATA));

        return fatigue;
    }

    /**
     * Newest fatigue row for the user, or a default Fatigue.
     */
    public Fatigue getFatigueToID(String userID) {
        Fatigue fatigue = new Fatigue();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + FATIGUE + " where "
                + BLOODPRESSURE_USERID + " =? order by " + BLOODPRESSURE_ID + " desc limit 0,1", new String[]{userID + ""});
        while (displayRecord.moveToNext()) {
            fatigue = getcursorFatigue(displayRecord);
        }
        displayRecord.close();
        return fatigue;
    }

    /**
     * Returns the raw row id, or -1 on failure.
     */
    public long insertStepHour(StepHour stephour) {
        return db.insert(STEPHOUR, null, getContentValuesStepHour(stephour));
    }

    /**
     * Shared by insertStepHour and updateStepHour. The step and burn values go to their StepHour
     * columns, and isUpdate becomes 1 or 0.
     */
    private ContentValues getContentValuesStepHour(StepHour stephour) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(BLOODPRESSURE_USERID, stephour.userID);
        contentvalues.put(BLOODPRESSURE_MEASURETIME, stephour.measureTime);
        contentvalues.put(STEPHOUR_STEP, stephour.StepHour_Step);
        contentvalues.put(STEPHOUR_BRUN, stephour.StepHour_Brun);
        contentvalues.put(BRACELET_MAC_VALUE, stephour.bracelet_mac_value);
        contentvalues.put(BLOODPRESSURE_UPDATE, (stephour.isUpdate) ? 1 : 0);
        return contentvalues;
    }

    /**
     * Rows are matched on measure time and user. The return value is the number of rows
     * changed.
     */
    public int updateStepHour(StepHour stephour) {
        int affectLines;
        affectLines = db.update(STEPHOUR, getContentValuesStepHour(stephour),
                BLOODPRESSURE_MEASURETIME + "=? and " + BLOODPRESSURE_USERID + "=?",
                new String[]{stephour.measureTime + "", stephour.userID + ""});
        return affectLines;
    }

    /**
     * Deletes by measure time for every user, and returns true when at least one row went.
     */
    public boolean deleteStepHour(String measureTime) {
        int affectLines;
        affectLines = db.delete(STEPHOUR,
                BLOODPRESSURE_MEASURETIME + "=?", new String[]{measureTime});
        return affectLines != 0;
    }

    /**
     * Both bounds are inclusive, and the long bounds are bound as text and compared numerically
     * through the column's affinity. The result has no ORDER BY.
     */
    public List<StepHour> getStepHourToStartTimeAndEndTime(String user_ID, long starTime, long endTime) {
        List<StepHour> persons = new ArrayList<StepHour>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + STEPHOUR + " where "
                + BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_MEASURETIME + " >=? and " + BLOODPRESSURE_MEASURETIME + " <=? ",
                new String[]{user_ID + "", starTime + "", endTime + ""});

        while (displayRecord.moveToNext()) {
            StepHour stephour = getcursorStepHour(displayRecord);
            persons.add(stephour);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return persons;
    }

    /**
     * Reads measure time with getLong, matching the long column.
     */
    private StepHour getcursorStepHour(Cursor displayRecord) {
        StepHour stephour = new StepHour();
        stephour._id = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_ID));
        stephour.userID = displayRecord.getString(displayRecord.getColumnIndex(BLOODPRESSURE_USERID));
        stephour.measureTime = displayRecord.getLong(displayRecord.getColumnIndex(BLOODPRESSURE_MEASURETIME));
        stephour.StepHour_Step = displayRecord.getInt(displayRecord.getColumnIndex(STEPHOUR_STEP));
        stephour.StepHour_Brun = displayRecord.getInt(displayRecord.getColumnIndex(STEPHOUR_BRUN));
        stephour.bracelet_mac_value = displayRecord.getString(displayRecord.getColumnIndex(BRACELET_MAC_VALUE));
        stephour.isUpdate = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_UPDATE)) == 1 ? true : false;
        return stephour;
    }

    /**
     * Matches the time for any user. The last row the cursor returns is kept.
     */
    public StepHour getStepHourToTime(long time) {
        StepHour stephour = new StepHour();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + STEPHOUR + " where "
                + BLOODPRESSURE_MEASURETIME + " =? ", new String[]{time + ""});
        while (displayRecord.moveToNext()) {
            stephour = getcursorStepHour(displayRecord);
        }

        displayRecord.close();
        return stephour;
    }

    /**
     * Uses <= against "0". The flag column's integer affinity makes that a numeric comparison, and
     * since this class writes only 0 or 1 there, the query returns the user's rows with flag 0.
     */
    public List<StepHour> getStepHourToUpdate(String user_ID) {
        List<StepHour> persons = new ArrayList<StepHour>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + STEPHOUR + " where "
                        + BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_UPDATE + " <=? ",
                new String[]{user_ID + "", "0"});

        while (displayRecord.moveToNext()) {
            StepHour stephour = getcursorStepHour(displayRecord);
            persons.add(stephour);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();
        return persons;
    }

    /**
     * Sums StepHour_Step over the user's rows in the inclusive time range. The single aggregate
     * row is read once.
     */
    public int getStepHourSumStep(String user_ID, long starTime, long endTime) {
        int sum = 0;
        Cursor displayRecord;
        displayRecord = db.rawQuery("select sum(" + STEPHOUR_STEP + ") from " + STEPHOUR + " where "
                        + BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_MEASURETIME + " >=? and "
                        + BLOODPRESSURE_MEASURETIME + " <=? ",
                new String[]{user_ID + "", starTime + "", endTime + ""});

        while (displayRecord.moveToNext()) {
            sum = displayRecord.getInt(0);
        }

        displayRecord.close();
        return sum;
    }

    /**
     * Same range and user filter as getStepHourSumStep, but sums the burn column.
     */
    public int getStepHourSumBrun(String user_ID, long starTime, long endTime) {
        int sum = 0;
        Cursor displayRecord;
        displayRecord = db.rawQuery("select sum(" + STEPHOUR_BRUN + ") from " + STEPHOUR + " where "
                        + BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_MEASURETIME + " >=? and "
                        + BLOODPRESSURE_MEASURETIME + " <=? ",
                new String[]{user_ID + "", starTime + "", endTime + ""});

        while (displayRecord.moveToNext()) {
            sum = displayRecord.getInt(0);
        }

        displayRecord.close();
        return sum;
    }

    /**
     * Returns true when the insert produced a row id.
     */
    public boolean insertRunRecord(Run run) {
        long rowId;
        rowId = db.insert(RUN, null, getContentValuesRun(run));
        return rowId != -1;
    }

    /**
     * Distance and time go into the run table's text columns, keyed by the shared user and
     * measure-time columns.
     */
    private ContentValues getContentValuesRun(Run run) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(BLOODPRESSURE_USERID, run.userID);
        contentvalues.put(BLOODPRESSURE_MEASURETIME, run.measureTime);
        contentvalues.put(RUN_DISTANCE, run.rundiastace);
        contentvalues.put(RUN_TIME, run.runtime);
        return contentvalues;
    }

    /**
     * Reads the run table, newest insert first.
     */
    public List<Run> getallRunData(int userID) {
        List<Run> list = new ArrayList<Run>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + RUN + " where "
                + BLOODPRESSURE_USERID + " =? ORDER BY " + BLOODPRESSURE_ID + " DESC", new String[]{userID + ""});

        while (displayRecord.moveToNext()) {
            Run run = getcursorRun(displayRecord);
            list.add(run);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return list;
    }

    /**
     * Reads the user id, run time and distance with getInt, and the measure time as a string.
     */
    private Run getcursorRun(Cursor displayRecord) {
        Run run = new Run();
        run._id = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_ID));
        run.userID = displayRecord.getInt(displayRecord.getColumnIndex(BLOODPRESSURE_USERID));
        run.measureTime = displayRecord.getString(displayRecord.getColumnIndex(BLOODPRESSURE_MEASURETIME));
        run.runtime = displayRecord.getInt(displayRecord.getColumnIndex(RUN_TIME));
        run.rundiastace = displayRecord.getInt(displayRecord.getColumnIndex(RUN_DISTANCE));
        return run;
    }

    /**
     * Returns true when a row id was produced. The log line is written before the insert.
     */
    public boolean insertNotificationMessage(NotificationMessage mNotificationMessage) {
        long rowId;
        Log.d(TAG, "插入通知消息数据1");
        rowId = db.insert(NOTIFICATION, null, getContentValuesNotification(mNotificationMessage));
        return rowId != -1;

    }

    /**
     * The user id comes from AppApplication.baseInfo.ID, not from the message, so a row is filed
     * under whichever user that field holds. The message's getData must return a DataBean, because
     * its description, date, title and ID fill the other columns.
     */
    private ContentValues getContentValuesNotification(NotificationMessage mNotificationMessage) {
        ContentValues contentvalues = new ContentValues();
        Log.d(TAG, mNotificationMessage.getData().getDescribe());
        contentvalues.put(BLOODPRESSURE_USERID, AppApplication.baseInfo.ID);
        contentvalues.put(NOTIFICATION_DESC, mNotificationMessage.getData().getDescribe());
        contentvalues.put(NOTIFICATION_TIME, mNotificationMessage.getData().getCreate_date());
        contentvalues.put(NOTIFICATION_TITLE, mNotificationMessage.getData().getTITLE());
        contentvalues.put(NOTIFICATION_ID, mNotificationMessage.getData().getID());
        return contentvalues;
    }

    /**
     * The user's notifications, newest first by row id.
     */
    public List<NotificationMessage> getallNotificationData(String userID) {
        List<NotificationMessage> list = new ArrayList<NotificationMessage>();
        Cursor displayRecord;
        displayRecord = db.rawQuery("select * from " + NOTIFICATION + " where "
                + BLOODPRESSURE_USERID + " =? ORDER BY " + BLOODPRESSURE_ID + " DESC", new String[]{userID + ""});

        while (displayRecord.moveToNext()) {
            NotificationMessage message = getcursorNotification(displayRecord);
            list.add(message);
        }

        // 记得使用完后关闭cursor
        displayRecord.close();

        return list;

    }

    /**
     * The DataBean is created first so that getData returns it for the four assignments. The row
     * id and user column are not copied into the message.
     */
    private NotificationMessage getcursorNotification(Cursor displayRecord) {
        NotificationMessage message = new NotificationMessage();
        message.data = new NotificationMessage.DataBean();
        message.getData().describe = displayRecord.getString(displayRecord.getColumnIndex(NOTIFICATION_DESC));
        message.getData().TITLE = displayRecord.getString(displayRecord.getColumnIndex(NOTIFICATION_TITLE));
        message.getData().ID = displayRecord.getString(displayRecord.getColumnIndex(NOTIFICATION_ID));
        message.getData().create_date = displayRecord.getString(displayRecord.getColumnIndex(NOTIFICATION_TIME));

        return message;
    }

    /**
     * Deletes only rows where both the message ID and the user match. Returns true when at least
     * one row was removed.
     */
    public boolean deteleteNotificationmessage(String id, String userid) {
        int affectLines;
        String where = NOTIFICATION_ID + "=? and " + BLOODPRESSURE_USERID + " = ?";
        String[] whereArgs = {id + "", userid};
        affectLines = db.delete(NOTIFICATION, where, whereArgs);
        Log.d(TAG, "删除数据库");
        return affectLines != 0;
    }
}
