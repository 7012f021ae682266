/* Stand-in for LitePal (not served): base class of the stored models with the static and instance CRUD calls
   over the LitePal SQLite database (one table per model class, one column per stored field, "id" primary key). */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DataSupport {

    private transient long baseObjId;

    static SQLiteDatabase db(Class<?> cls) {
        SQLiteDatabase db = Connector.getDatabase();
        TableMapper.ensureTable(db, cls);
        return db;
    }

    void assignId(long id) {
        baseObjId = id;
        TableMapper.setIdField(this, id);
    }

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the object, or rewrites its row when it was saved or read before. */
    public synchronized boolean save() {
        try {
            SQLiteDatabase db = db(getClass());
            ContentValues values = TableMapper.toValues(this, false);
            if (isSaved()) {
                db.update(TableMapper.tableName(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
                return true;
            }
            long id = db.insert(TableMapper.tableName(getClass()), null, values);
            if (id == -1) {
                return false;
            }
            assignId(id);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Writes the fields that differ from a new instance's values into row id; returns the rows changed. */
    public synchronized int update(long id) {
        ContentValues values = TableMapper.toValues(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return db(getClass()).update(TableMapper.tableName(getClass()), values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Deletes this object's row; afterwards it counts as unsaved. */
    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        int n = delete(getClass(), baseObjId);
        baseObjId = 0;
        return n;
    }

    public static ClusterQuery select(String... columns) {
        ClusterQuery q = new ClusterQuery();
        q.columns = columns;
        return q;
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery q = new ClusterQuery();
        q.conditions = conditions;
        return q;
    }

    public static ClusterQuery order(String column) {
        ClusterQuery q = new ClusterQuery();
        q.orderBy = column;
        return q;
    }

    public static ClusterQuery limit(int value) {
        ClusterQuery q = new ClusterQuery();
        q.limit = String.valueOf(value);
        return q;
    }

    public static int count(Class<?> modelClass) {
        Cursor c = db(modelClass).rawQuery("select count(*) from " + TableMapper.tableName(modelClass), null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, null, "id = ?", new String[]{String.valueOf(id)}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, null, "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null, null, "id asc", null);
        }
        ArrayList<T> result = new ArrayList<T>();
        for (long id : ids) {
            T o = find(modelClass, id);
            if (o != null) {
                result.add(o);
            }
        }
        return result;
    }

    /**
     * Removes only this one row in this stub; LitePal's delete also removes the rows of associated
     * tables that reference it.
     */
    public static int delete(Class<?> modelClass, long id) {
        return db(modelClass).delete(TableMapper.tableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    /** conditions: optional where clause followed by its ? arguments. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return db(modelClass).delete(TableMapper.tableName(modelClass), where, args(conditions));
    }

    /** values: column (field) names to new values. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return db(modelClass).update(TableMapper.tableName(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return db(modelClass).update(TableMapper.tableName(modelClass), values, where, args(conditions));
    }

    /** Saves every model in one transaction. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db(collection.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (T model : collection) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        String[] a = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, a, 0, a.length);
        return a;
    }

    static <T> List<T> query(Class<T> cls, String[] columns, String where, String[] args, String order, String limit) {
        SQLiteDatabase db = db(cls);
        String[] cols = null;
        if (columns != null && columns.length > 0) {
            cols = new String[columns.length + 1];
            System.arraycopy(columns, 0, cols, 0, columns.length);
            cols[columns.length] = "id";
        }
        ArrayList<T> result = new ArrayList<T>();
        Cursor c = db.query(TableMapper.tableName(cls), cols, where, args, null, null, order, limit);
        try {
            while (c.moveToNext()) {
                result.add(TableMapper.fromCursor(cls, c));
            }
        } finally {
            c.close();
        }
        return result;
    }
}
