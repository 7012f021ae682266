/* Stand-in for LitePal (not served): maps a model class to a SQLite table by reflection over its non-static fields
   (int/long/short/byte/float/double/boolean, their boxed types and String; other types are not stored). */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Reads each model class's storable fields once into FIELDS, walking up the superclasses until
 * DataSupport or Object. It skips static, transient and synthetic fields and keeps only the first
 * field for each lower-cased name. From those fields it builds ContentValues and fills new
 * instances from cursor rows. ensureTable creates the table if it is missing and alters it for
 * each absent column, once per class until forgetTables clears CHECKED, so a new field gets its
 * column on first use; LitePal itself changes its tables only when the database version in
 * litepal.xml is raised.
 */
public class TableMapper {

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<Class<?>, List<Field>>();
    private static final Set<Class<?>> CHECKED = new HashSet<Class<?>>();

    public static String tableName(Class<?> cls) {
        return cls.getSimpleName().toLowerCase(Locale.US);
    }

    public static String columnName(Field f) {
        return f.getName().toLowerCase(Locale.US);
    }

    static boolean isIdField(Field f) {
        return "id".equalsIgnoreCase(f.getName());
    }

    static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "text";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        return null;
    }

    /** Stored fields of the class and its superclasses below DataSupport, including an "id" field. */
    public static synchronized List<Field> fields(Class<?> cls) {
        List<Field> list = FIELDS.get(cls);
        if (list == null) {
            list = new ArrayList<Field>();
            Set<String> names = new HashSet<String>();
            for (Class<?> c = cls; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || sqlType(f.getType()) == null || !names.add(columnName(f))) {
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            FIELDS.put(cls, list);
        }
        return list;
    }

    static Field idField(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (isIdField(f)) {
                return f;
            }
        }
        return null;
    }

    /** Makes ensureTable check every table again (after the database was reopened). */
    public static void forgetTables() {
        synchronized (CHECKED) {
            CHECKED.clear();
        }
    }

    /** Creates the table if missing and adds columns for fields added since it was created. */
    public static void ensureTable(SQLiteDatabase db, Class<?> cls) {
        synchronized (CHECKED) {
            if (CHECKED.contains(cls)) {
                return;
            }
            String table = tableName(cls);
            StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                    .append(" (id integer primary key autoincrement");
            for (Field f : fields(cls)) {
                if (!isIdField(f)) {
                    sql.append(", ").append(columnName(f)).append(' ').append(sqlType(f.getType()));
                }
            }
            sql.append(')');
            db.execSQL(sql.toString());
            Set<String> existing = new HashSet<String>();
            Cursor c = db.rawQuery("pragma table_info(" + table + ")", null);
            try {
                while (c.moveToNext()) {
                    existing.add(c.getString(c.getColumnIndex("name")).toLowerCase(Locale.US));
                }
            } finally {
                c.close();
            }
            for (Field f : fields(cls)) {
                if (!existing.contains(columnName(f))) {
                    db.execSQL("alter table " + table + " add column " + columnName(f) + ' ' + sqlType(f.getType()));
                }
            }
            CHECKED.add(cls);
        }
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static void put(ContentValues values, String column, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof String) {
            values.put(column, (String) v);
        } else if (v instanceof Boolean) {
            values.put(column, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else {
            values.put(column, ((Number) v).longValue());
        }
    }

    /** Values of the stored fields (without id); onlyChanged keeps those differing from a new instance's. */
    static ContentValues toValues(Object o, boolean onlyChanged) {
        ContentValues values = new ContentValues();
        Object fresh = onlyChanged ? newInstance(o.getClass()) : null;
        for (Field f : fields(o.getClass())) {
            if (isIdField(f)) {
                continue;
            }
            Object v = get(f, o);
            if (onlyChanged) {
                Object d = get(f, fresh);
                if (v == null ? d == null : v.equals(d)) {
                    continue;
                }
            }
            put(values, columnName(f), v);
        }
        return values;
    }

    static <T> T newInstance(Class<T> cls) {
        try {
            Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("LitePal: " + cls.getName() + " needs a no-argument constructor", e);
        }
    }

    /** Builds an object from the current cursor row; columns not in the cursor keep the new instance's values. */
    static <T> T fromCursor(Class<T> cls, Cursor c) {
        T o = newInstance(cls);
        Map<String, Integer> index = new HashMap<String, Integer>();
        String[] names = c.getColumnNames();
        for (int i = 0; i < names.length; i++) {
            index.put(names[i].toLowerCase(Locale.US), i);
        }
        try {
            for (Field f : fields(cls)) {
                Integer idxObj = index.get(columnName(f));
                if (idxObj == null) {
                    continue;
                }
                int idx = idxObj;
                Class<?> t = f.getType();
                if (c.isNull(idx)) {
                    if (!t.isPrimitive()) {
                        f.set(o, null);
                    }
                    continue;
                }
                if (t == String.class) {
                    f.set(o, c.getString(idx));
                } else if (t == int.class || t == Integer.class) {
                    f.set(o, c.getInt(idx));
                } else if (t == long.class || t == Long.class) {
                    f.set(o, c.getLong(idx));
                } else if (t == short.class || t == Short.class) {
                    f.set(o, c.getShort(idx));
                } else if (t == byte.class || t == Byte.class) {
                    f.set(o, (byte) c.getInt(idx));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(o, c.getInt(idx) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(o, c.getFloat(idx));
                } else if (t == double.class || t == Double.class) {
                    f.set(o, c.getDouble(idx));
                }
            }
            Integer idIdx = index.get("id");
            if (idIdx != null && o instanceof DataSupport) {
                ((DataSupport) o).assignId(c.getLong(idIdx));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    /** Writes the row id into the model's own "id" field, if it has one. */
    static void setIdField(Object o, long id) {
        Field f = idField(o.getClass());
        if (f == null) {
            return;
        }
        try {
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) {
                f.set(o, (int) id);
            } else if (t == long.class || t == Long.class) {
                f.set(o, id);
            } else if (t == short.class || t == Short.class) {
                f.set(o, (short) id);
            } else if (t == String.class) {
                f.set(o, String.valueOf(id));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
