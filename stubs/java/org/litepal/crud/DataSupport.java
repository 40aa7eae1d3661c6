/*
 * Replacement for LitePal 1.x org.litepal.crud.DataSupport on Android's SQLite. Each entity class
 * (a subclass) gets a table named after its simple class name, with a column per public,
 * non-static, non-transient field of type String, int, long, short, double, float or boolean (or
 * their boxes) and an autoincrement `id` primary key; the entity's own `id` field, if any, is not
 * stored but receives the row id on insert and load. Tables are made, and missing columns added,
 * on first use. The database is "litepal.db" of the running application, found through
 * android.app.ActivityThread.currentApplication() (the app never calls LitePal.initialize).
 * save() updates the row this object was saved as or loaded from, or inserts a new one when there
 * is none (any more); delete() removes that row. The row link is kept with the object, also
 * through Java serialization (Intent extras). Every value goes to SQLite as a parameter.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DataSupport implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String DB_NAME = "litepal.db";
    private static final String ID = "id";

    private static Context dbContext;
    private static SQLiteOpenHelper helper;
    private static final Set<String> readyTables = new HashSet<>();

    /** Row id this object is stored as; 0 when it is not stored. */
    private long baseObjId;

    /** Inserts this object, or updates its row; returns whether it is stored afterwards. */
    public synchronized boolean save() {
        synchronized (DataSupport.class) {
            Class<?> type = getClass();
            SQLiteDatabase db = database(type);
            ContentValues values = new ContentValues();
            for (Field field : columns(type)) {
                put(values, field, read(field, this));
            }
            String table = tableName(type);
            if (baseObjId > 0 && db.update(table, values, ID + " = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long rowId = db.insert(table, null, values);
            if (rowId == -1) {
                return false;
            }
            baseObjId = rowId;
            writeId(this, rowId);
            return true;
        }
    }

    /** Forgets the row this object was stored as, so that the next save inserts a new one. */
    public synchronized void clearSavedState() {
        baseObjId = 0;
    }

    /** Deletes this object's row; returns the number of rows deleted (0 when it is not stored). */
    public synchronized int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        synchronized (DataSupport.class) {
            Class<?> type = getClass();
            int rows = database(type).delete(tableName(type), ID + " = ?", new String[]{String.valueOf(baseObjId)});
            baseObjId = 0;
            return rows;
        }
    }

    /** Every row of the class's table in id order, or only the rows with the given ids. */
    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        SQLiteDatabase db = database(modelClass);
        String where = null;
        String[] args = null;
        if (ids != null && ids.length > 0) {
            StringBuilder in = new StringBuilder();
            args = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                in.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(ids[i]);
            }
            where = ID + " IN (" + in + ")";
        }
        List<T> result = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        try (Cursor cursor = db.query(tableName(modelClass), null, where, args, null, null, ID + " ASC")) {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        write(field, model, cursor, index);
                    }
                }
                long rowId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
                ((DataSupport) model).baseObjId = rowId;
                writeId(model, rowId);
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Deletes the rows of the class's table that match: conditions[0] is a where clause with ?
     * placeholders, the rest are its arguments; no conditions deletes every row. Returns the count.
     */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = database(modelClass);
        if (conditions == null || conditions.length == 0) {
            return db.delete(tableName(modelClass), null, null);
        }
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        return db.delete(tableName(modelClass), conditions[0], args);
    }

    // ---- storage ----

    private static SQLiteDatabase database(Class<?> modelClass) {
        if (!DataSupport.class.isAssignableFrom(modelClass) || modelClass == DataSupport.class) {
            throw new IllegalArgumentException(modelClass.getName() + " is not a DataSupport entity");
        }
        Context context = currentApplication();
        if (helper == null || dbContext != context) {
            if (helper != null) {
                helper.close();
            }
            dbContext = context;
            readyTables.clear();
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are made per entity class on first use
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // one schema version; columns are added on first use instead
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableName(modelClass);
        if (readyTables.add(table)) {
            prepareTable(db, modelClass, table);
        }
        return db;
    }

    private static void prepareTable(SQLiteDatabase db, Class<?> modelClass, String table) {
        List<Field> fields = columns(modelClass);
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            create.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(create.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor info = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            int nameIndex = info.getColumnIndexOrThrow("name");
            while (info.moveToNext()) {
                existing.add(info.getString(nameIndex).toLowerCase(Locale.US));
            }
        }
        for (Field field : fields) {
            if (!existing.contains(field.getName().toLowerCase(Locale.US))) {
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(field.getName()) + ' '
                        + sqlType(field.getType()));
            }
        }
    }

    private static Context currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (application instanceof Context) {
                return (Context) application;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal: no application context", e);
        }
        throw new IllegalStateException("LitePal: no running application");
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    // ---- mapping ----

    /** The stored fields of the class: supported types, public, not static or transient, not id. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || Modifier.isFinal(mod)
                    || isId(field) || sqlType(field.getType()) == null) {
                continue;
            }
            fields.add(field);
        }
        return fields;
    }

    private static boolean isId(Field field) {
        return ID.equalsIgnoreCase(field.getName()) || "_id".equalsIgnoreCase(field.getName());
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static Object read(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ContentValues values, Field field, Object value) {
        String name = field.getName();
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof String) {
            values.put(name, (String) value);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(name, ((Number) value).doubleValue());
        } else {
            values.put(name, ((Number) value).longValue());
        }
    }

    private static void write(Field field, Object model, Cursor cursor, int index) {
        Class<?> type = field.getType();
        Object value;
        if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else {
            value = cursor.getFloat(index);
        }
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the row id into the entity's own int/long id field, if it has one. */
    private static void writeId(Object model, long rowId) {
        for (Field field : model.getClass().getFields()) {
            if (ID.equalsIgnoreCase(field.getName()) && !Modifier.isStatic(field.getModifiers())) {
                try {
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(model, (int) rowId);
                    } else if (field.getType() == long.class || field.getType() == Long.class) {
                        field.set(model, rowId);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor", e);
        }
    }
}
