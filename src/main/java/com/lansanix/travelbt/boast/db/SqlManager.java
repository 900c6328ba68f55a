/*
 * Wraps one shared SQLiteDatabase behind an eagerly built singleton that handles inserts, deletes,
 * updates and raw queries. init must run first to create the helper. Every operation then calls
 * initDb, which opens the writable database only while db is null, so after destroy closes it the
 * next call reopens it through the same helper. Errors are logged or swallowed and come back as
 * false or an empty list rather than being thrown.
 */
package com.lansanix.travelbt.boast.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lansanix.common.util.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @describe sqlite管理
 */

public class SqlManager {
    public static final String ORDER_ASC_NAME = "order_asc";
    public static final String ORDER_DESC_NAME = "order_desc";
    private SQLiteDatabase db;
    private SQLiteOpenHelper dbHelper;
    private static SqlManager instance = new SqlManager();

    public static SqlManager get() {
        return instance;
    }

    private SqlManager() {
    }

    /**
     * An operation called before this fails inside initDb on the null helper, and the caller's
     * catch block turns that into false or an empty list.
     */
    public void init(Context context) {
        dbHelper = new MySqliteHelper(context);
        initDb();
    }

    private void initDb() {
        if (db == null) {
            MyLog.d("数据库初始化");
            db = dbHelper.getWritableDatabase();
        }
    }

    public boolean insertData(String tableName, ContentValues contentValues) {
        try {
            initDb();
            long e = db.insert(tableName, null, contentValues);
            MyLog.d(">>>Insert :" + e);
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, so any id of 1 or
            // more counts as success.
            if (e >= 1) return true;
        } catch (Exception e) {
            MyLog.d(">>>Insert Err:" + e.getMessage());
        }

        return false;
    }

    /**
     * kvs alternates column name and value, and each value is stored as its toString text, with
     * null becoming an empty string; ("file", "id", "a1", "name", null) inserts id a1 and an empty
     * name. With an odd count the last name has no value, the index lookup throws, and the inner
     * catch skips that pair.
     */
    public boolean insertData(String tableName, Object... kvs) {
        if (kvs == null || kvs.length <= 1) return false;
        try {
            initDb();
            ContentValues contentValues = new ContentValues();
            for (int i = 0; i < kvs.length; i += 2) {
                try {
                    String k = kvs[i].toString();
                    Object v = kvs[i + 1];
                    if (v == null) v = "";
                    contentValues.put(k, v.toString());
                } catch (Exception e) {
                }
            }
            long e = db.insert(tableName, null, contentValues);
            MyLog.d(">>>Insert :" + e);
            if (e >= 1) return true;
        } catch (Exception e) {
        }
        return false;
    }

    public boolean deleteData(String tableName, String key, String val) {
        try {
            if (key == null || key.equals("")) return false;
            if (val == null || val.equals("")) return false;
            initDb();
            // The column name is joined into the SQL text while the value is bound as an argument;
            // the method returns true only when at least one row was removed.
            String whereClause = key + " = ?";//删除的条件
            String[] whereArgs = {String.valueOf(val)};
            int e = db.delete(tableName, whereClause, whereArgs);//执行删除
            if (e > 0) return true;
        } catch (Exception e) {
            MyLog.d(">>>Del Err:" + e.getMessage());
            return false;
        }
        return false;
    }

    public boolean updateData(String tableName, ContentValues contentValues, String key, String val) {
        try {
            initDb();
            String whereClause = key + " = ?";//修改的条件
            String[] whereArgs = {val};//修改的条件参数
            // Returns true whenever update does not throw, even when no row matched.
            db.update(tableName, contentValues, whereClause, whereArgs);//修改内容
            return true;
        } catch (Exception e) {
            MyLog.d(">>>Update Err:" + e.getMessage());
            return false;
        }
    }

    /**
     * @param tableName 表名
     * @param key       主键
     * @param val       主键value
     * @param kvs       可变参数
     */
    public boolean updateData(String tableName, String key, String val, Object... kvs) {
        try {
            if (key == null || key.equals("")) return false;
            if (val == null || val.equals("")) return false;
            initDb();
            String whereClause = key + " = ?";//修改的条件
            String[] whereArgs = {val};//修改的条件参数
            ContentValues contentValues = new ContentValues();
            // Pairs are read as in insertData, so a trailing name with no value is skipped and
            // null values are stored as empty strings.
            for (int i = 0; i < kvs.length; i += 2) {
                try {
                    String k = kvs[i].toString();
                    Object v = kvs[i + 1];
                    if (v == null) v = "";
                    contentValues.put(k, v.toString());
                } catch (Exception e) {
                }
            }
            db.update(tableName, contentValues, whereClause, whereArgs);//修改内容
            return true;
        } catch (Exception e) {
            MyLog.d(">>>Update Err:" + e.getMessage());
            return false;
        }
    }

    public List<JSONObject> query(String sql, String... args) {
        List<JSONObject> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            initDb();
            // Each row becomes a JSONObject that maps every column name to its value read as a
            // string. A row whose conversion throws is left out, and an error elsewhere returns
            // the rows gathered so far.
            cursor = db.rawQuery(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        JSONObject object = new JSONObject();
                        for (String name : cursor.getColumnNames()) {
                            object.put(name, cursor.getString(cursor.getColumnIndex(name)));
                        }
                        list.add(object);
                    } catch (Exception e) {
                    }
                }
            } else {
                MyLog.d("未查询到数据:" + sql);
            }
        } catch (Exception e) {
            MyLog.d("查询错误:" + e.getMessage());
        }
        try {
            // This runs outside the try that may have thrown, so the cursor is closed on both the
            // normal path and the failed path.
            if (cursor != null) cursor.close();
        } catch (Exception e) {
        }
        return list;
    }

    public void destroy() {
        try {
            MyLog.d("数据库关闭");
            if (db != null) db.close();
            // Clearing db lets the next operation reopen it through initDb.
            db = null;
        } catch (Exception e) {
        }
    }
}
