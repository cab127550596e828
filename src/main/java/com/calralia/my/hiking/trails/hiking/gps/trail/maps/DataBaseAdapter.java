/*
 * Wraps the trails database. The constructor only prepares DataBaseHelper, open() fetches the
 * writable database that insertEntry and getAll then use, and close() shuts it through the helper.
 * Rows go in as two strings and come back as one map per row, keyed by column name.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The recorded trails in DataBaseHelper's table info(id, url), oldest first.
 */
public class DataBaseAdapter {
    static final String DATABASE_NAME = "trails.db";
    static final int DATABASE_VERSION = 1;
    private final DataBaseHelper dbHelper;
    /**
     * Null until open() runs, so insertEntry and getAll must come after a call to open().
     */
    private SQLiteDatabase db;

    public DataBaseAdapter(Context context) {
        dbHelper = new DataBaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DataBaseAdapter open() {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * A trail already recorded keeps its row, as the primary key refuses the repeated id.
     */
    public void insertEntry(String id, String url) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("url", url);
        db.insert("info", null, values);
    }

    public ArrayList<HashMap<String, Object>> getAll() {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        // Ordering by rowid gives insertion order. The cursor's columns follow the array, so index
        // 0 is id and index 1 is url.
        Cursor cursor = db.query("info", new String[]{"id", "url"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            HashMap<String, Object> row = new HashMap<>();
            row.put("id", cursor.getString(0));
            row.put("url", cursor.getString(1));
            rows.add(row);
        }
        cursor.close();
        return rows;
    }
}
