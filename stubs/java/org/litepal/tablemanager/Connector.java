/* Stand-in for LitePal (not served): opens the LitePal SQLite database and creates the tables of the mapped classes. */
package org.litepal.tablemanager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePal;
import org.litepal.crud.TableMapper;

public class Connector {

    private static SQLiteOpenHelper sHelper;

    /** Closes the connection; the next getDatabase opens (and sets up) the database again. */
    public static synchronized void reset() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
        TableMapper.forgetTables();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(LitePal.getContext(), LitePal.getDbName(), null, LitePal.getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // tables are created and extended by TableMapper on use
                }
            };
            SQLiteDatabase db = sHelper.getWritableDatabase();
            for (String name : LitePal.getClassNames()) {
                try {
                    TableMapper.ensureTable(db, Class.forName(name));
                } catch (ClassNotFoundException e) {
                    // a listed model that is not in this build: skipped
                }
            }
            return db;
        }
        return sHelper.getWritableDatabase();
    }
}
