/*
 * Creates and versions an SQLite database holding a single info table that maps a text id, its
 * primary key, to a url.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper {

    DataBaseAdapter dba;
    Context con;

    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("create table info( id text primary key,url text); ");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // this is called when database is upgraded by incrementing the version number
        Log.w("TaskDBAdapter", "Upgrading from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // Upgrading keeps nothing: the table is dropped and rebuilt empty by onCreate, whatever
        // the old and new versions are.
        db.execSQL("DROP TABLE IF EXISTS info");
        onCreate(db);
    }

}
