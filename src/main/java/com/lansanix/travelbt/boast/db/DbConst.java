/*
 * Names the SQLite database file and the table and key names shared by the database code;
 * MySqliteHelper opens DB_NAME and creates the TABLE_FILE table.
 */
package com.lansanix.travelbt.boast.db;

public class DbConst {
    public static final String DB_NAME = "pdf_tools.db";
    public static final String TABLE_NAME = "tbl_type_list";
    public static final String TABLE_HIS_NAME = "tbl_his_list";
    public static final String CKS_BOOK_RES = "tbl_cks_book_res";
    public static final String TABLE_FILE = "file";
    public static final String PRIMARY_KEY = "id";
    public static final String CONF_KEY = "conf";


    public enum BWL_TABS {
        allList,
        type_sb,
        type_gz,
        getType_tx;
    }
}
