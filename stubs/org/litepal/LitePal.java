// LitePal stand-in: static entry points over one SQLite database, a table per model class.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * All static methods are synchronized on LitePal.class, the one lock of the store.
 */
public class LitePal {
    private static SQLiteDatabase db;
    /** Model classes whose table exists in the open database. */
    private static final Set<Class<?>> created = new HashSet<>();

    /**
     * Opens the database file litepal.db of this context (again if another file or closed).
     */
    public static synchronized void initialize(Context context) {
        // The file name is fixed here, while LitePal takes the database name and mapped classes
        // from litepal.xml.
        File file = context.getDatabasePath("litepal.db");
        if (db != null && db.isOpen() && file.getPath().equals(db.getPath())) {
            return;
        }
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        created.clear();
    }

    /**
     * All rows in id order.
     */
    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new String[0], "id", null);
    }

    public static synchronized FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(name(modelClass), clause(conditions), args(conditions));
    }

    static synchronized <T> T findLast(Class<T> modelClass, String[] conditions) {
        List<T> list = query(modelClass, conditions, "id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    // Used by LitePalSupport.

    /**
     * Inserts the object's columns as a new row; returns its id, or -1 on failure.
     */
    public static synchronized long insert(LitePalSupport model) {
        return table(model.getClass()).insert(name(model.getClass()), "id", values(model, false));
    }

    /**
     * Updates the matching rows with the object's columns, with setOnly just those holding a
     * non-default value.
     */
    public static synchronized int update(LitePalSupport model, boolean setOnly, String... conditions) {
        ContentValues values = values(model, setOnly);
        if (values.size() == 0) {
            return 0;
        }
        return table(model.getClass()).update(name(model.getClass()), values, clause(conditions), args(conditions));
    }

    // Mapping.

    private static String name(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /**
     * The open database, after creating the model's table on first use.
     */
    private static SQLiteDatabase table(Class<?> modelClass) {
        if (!created.contains(modelClass)) {
            // An existing table is never altered, so a field added later gets no column; LitePal
            // adds columns when the litepal.xml version goes up.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(modelClass))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                // No constraints are written, unlike LitePal, which applies @Column unique,
                // nullable and defaultValue here.
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            created.add(modelClass);
        }
        return db;
    }

    /**
     * Fields of the class and its superclasses below LitePalSupport that are stored.
     */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Column column = field.getAnnotation(Column.class);
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || (column != null && column.ignore()) || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Only String and primitive fields map to a column, so boxed numbers, Date and other types are
     * skipped; LitePal stores boxed types and Date as well.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == long.class || type == int.class || type == short.class || type == byte.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == float.class) {
            return "REAL";
        }
        return null;
    }

    private static ContentValues values(Object model, boolean setOnly) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                String key = field.getName();
                Object value = field.get(model);
                if (value == null) {
                    if (!setOnly) {
                        values.putNull(key);
                    }
                } else if (value instanceof String) {
                    values.put(key, (String) value);
                } else if (value instanceof Boolean) {
                    if (!setOnly || (Boolean) value) {
                        values.put(key, (Boolean) value ? 1 : 0);
                    }
                } else if (value instanceof Double || value instanceof Float) {
                    double d = ((Number) value).doubleValue();
                    if (!setOnly || d != 0) {
                        values.put(key, d);
                    }
                } else {
                    long l = ((Number) value).longValue();
                    if (!setOnly || l != 0) {
                        values.put(key, l);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /**
     * Builds an object per matching row with its no-arg constructor.
     */
    private static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase database = table(modelClass);
        List<T> list = new ArrayList<>();
        Cursor cursor = database.query(name(modelClass), null, clause(conditions), args(conditions), null, null, orderBy, limit);
        try {
            List<Field> fields = columns(modelClass);
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field idField = LitePalSupport.class.getDeclaredField("baseObjId");
            idField.setAccessible(true);
            int idIndex = cursor.getColumnIndexOrThrow("id");
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(model, cursor.getString(i));
                    } else if (type == long.class) {
                        field.setLong(model, cursor.getLong(i));
                    } else if (type == int.class) {
                        field.setInt(model, cursor.getInt(i));
                    } else if (type == short.class) {
                        field.setShort(model, cursor.getShort(i));
                    } else if (type == byte.class) {
                        field.setByte(model, (byte) cursor.getInt(i));
                    } else if (type == boolean.class) {
                        field.setBoolean(model, cursor.getInt(i) != 0);
                    } else if (type == double.class) {
                        field.setDouble(model, cursor.getDouble(i));
                    } else {
                        field.setFloat(model, cursor.getFloat(i));
                    }
                }
                if (model instanceof LitePalSupport) {
                    idField.setLong(model, cursor.getLong(idIndex));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
