package com.quavovik.zhukeyunfuPaichusuo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The run records: table "record" in its own file record.db. Columns are id, distance (metres),
 * duration (seconds), averagespeed, pathline ("lat,lng;" per point), stratpoint and endpoint
 * ("lat,lng") and date, all text except id. open() must be called before the other methods, and
 * close() after them.
 */
public class DbAdapter {
    public static final String DATABASE_NAME = "record.db";
    public static final int DATABASE_VERSION = 1;
    public static final String RECORD_TABLE = "record";
    public static final String KEY_ROWID = "id";
    public static final String KEY_DISTANCE = "distance";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_SPEED = "averagespeed";
    public static final String KEY_LINE = "pathline";
    public static final String KEY_STRAT = "stratpoint";
    public static final String KEY_END = "endpoint";
    public static final String KEY_DATE = "date";

    private static final String RECORD_CREATE = "create table if not exists " + RECORD_TABLE + " ("
            + KEY_ROWID + " integer primary key autoincrement, "
            + KEY_DISTANCE + " text, "
            + KEY_DURATION + " text, "
            + KEY_SPEED + " text, "
            + KEY_LINE + " text, "
            + KEY_STRAT + " text, "
            + KEY_END + " text, "
            + KEY_DATE + " text)";

    private final Context context;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(RECORD_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(RECORD_CREATE);
        }
    }

    public DbAdapter(Context context) {
        this.context = context;
    }

    public DbAdapter open() {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        db = null;
    }

    /**
     * Inserts one run and returns its row id (-1 on failure).
     */
    public long createrecord(String distance, String duration, String averagespeed, String pathline,
                             String stratpoint, String endpoint, String date) {
        ContentValues values = new ContentValues();
        values.put(KEY_DISTANCE, distance);
        values.put(KEY_DURATION, duration);
        values.put(KEY_SPEED, averagespeed);
        values.put(KEY_LINE, pathline);
        values.put(KEY_STRAT, stratpoint);
        values.put(KEY_END, endpoint);
        values.put(KEY_DATE, date);
        return db.insert(RECORD_TABLE, null, values);
    }

    /**
     * Every run, oldest first (by row id).
     */
    public Cursor getallrecord() {
        return db.query(RECORD_TABLE, new String[]{KEY_ROWID, KEY_DISTANCE, KEY_DURATION, KEY_SPEED,
                KEY_LINE, KEY_STRAT, KEY_END, KEY_DATE}, null, null, null, null, KEY_ROWID + " asc");
    }

    /**
     * Number of stored runs.
     */
    public long getRecordCount() {
        Cursor cursor = db.rawQuery("select count(*) from " + RECORD_TABLE, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Sum of the stored distances in metres.
     */
    public double getTotalDistance() {
        Cursor cursor = db.rawQuery("select total(" + KEY_DISTANCE + ") from " + RECORD_TABLE, null);
        try {
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the run with this row id; true when a row was removed.
     */
    public boolean delete(long rowId) {
        return db.delete(RECORD_TABLE, KEY_ROWID + " = ?", new String[]{String.valueOf(rowId)}) > 0;
    }
}
