/*
 * Opens the SQLite file named in DbConst at schema version 1 through Android's SQLiteOpenHelper.
 * The helper calls onCreate only when that file does not yet exist. onCreate builds the file
 * table. SqlManager constructs this helper and gets its writable database from it.
 */
package com.lansanix.travelbt.boast.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lansanix.common.util.MyLog;

public class MySqliteHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;

    public MySqliteHelper(Context context) {
        super(context, DbConst.DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建表
        createFileTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    //创建表
    private void createFileTable(SQLiteDatabase db) {
        try {
            // Builds CREATE TABLE IF NOT EXISTS file(id varchar(16) PRIMARY KEY ,name varchar(200)
            // ,…,upload_time timestamp); SQLite does not enforce the varchar lengths, and IF NOT
            // EXISTS makes a repeat run do nothing.
            StringBuffer buffer = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(DbConst.TABLE_FILE).append("(")
                    .append("id varchar(16) PRIMARY KEY ,")
                    .append("name varchar(200) ,")
                    .append("src_format varchar(16),")
                    .append("dst_format varchar(16),")
                    .append("path varchar(200),")
                    .append("upload_time timestamp");
            buffer.append(")");
            db.execSQL(buffer.toString());
        } catch (Exception e) {
            // Failures are only logged, so onCreate returns normally and the helper records
            // version 1 even if the table was not created.
            MyLog.d("错误:" + e.getMessage());
        }
    }

    //创建表
    private void createCksBookRes(SQLiteDatabase db) {
        try {
            StringBuffer buffer = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(DbConst.CKS_BOOK_RES).append("(")
                    .append("id varchar(64)").append(" PRIMARY KEY ").append(",")
                    .append("category_id varchar(64)").append(",")
                    .append("name varchar(200)").append(",")
                    .append("large_img varchar(200)").append(",")
                    .append("small_img varchar(200)").append(",")
                    .append("tip varchar(300)").append(",")
                    .append("remark varchar(500)").append(",")
                    .append("yl_json varchar(1000)").append(",")
                    .append("collect varchar(1)").append(",")
                    .append("entime timestamp");
            buffer.append(")");
            db.execSQL(buffer.toString());
        } catch (Exception e) {
            MyLog.d("错误:" + e.getMessage());
        }
    }

}
