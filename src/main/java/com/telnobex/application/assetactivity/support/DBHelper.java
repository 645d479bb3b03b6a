package com.telnobex.application.assetactivity.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the scan database at dbPath + dbFile and creates its tables from queryDB on first use.
 * tbDefault names the main table; the callers name each table in every call.
 */
public class DBHelper extends SQLiteOpenHelper {

    private final String[] queryDB;

    public DBHelper(Context context, String dbFile, String tbDefault, String dbPath, String[] queryDB) {
        super(context, dbPath + dbFile, null, 1);
        this.queryDB = queryDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String query : queryDB) {
            db.execSQL(query);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs "SELECT columns FROM table WHERE where"; callers put GROUP BY, ORDER BY and LIMIT in where.
     */
    public Cursor getData(String table, String columns, String where) {
        return getReadableDatabase().rawQuery("SELECT " + columns + " FROM " + table + " WHERE " + where, null);
    }

    /**
     * Inserts one row: values are split on "," in the order of columns, empty values kept.
     */
    public void insertData(String table, String columns, String values) {
        String[] names = columns.split(",");
        String[] data = values.split(",", -1);
        ContentValues row = new ContentValues();
        for (int i = 0; i < names.length; i++) {
            row.put(names[i], data[i]);
        }
        getWritableDatabase().insert(table, null, row);
    }

    public void deleteData(String table, String where) {
        getWritableDatabase().delete(table, where, null);
    }
}
