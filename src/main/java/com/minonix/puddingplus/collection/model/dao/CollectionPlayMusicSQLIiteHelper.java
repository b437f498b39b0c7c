/*
 * Creates the table through DaoMaster on a fresh install. On upgrade it runs each ALTER TABLE step
 * whose version lies in the range being upgraded, so a version 1 database receives all four
 * columns.
 */
package com.minonix.puddingplus.collection.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the collection database and migrates older schema versions step by step.
 */
public class CollectionPlayMusicSQLIiteHelper extends SQLiteOpenHelper {

    public static final int SCHEMA_VERSION = 3;

    public CollectionPlayMusicSQLIiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // A fresh install gets the full current table with no ALTER steps; false means the create
        // has no IF NOT EXISTS guard.
        DaoMaster.createAllTables(sqLiteDatabase, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // With oldVersion 1 and newVersion 3 both blocks run. With oldVersion 2 this block is
        // skipped and only resdb is added.
        if(oldVersion < CollectionPlayMusicManager.OLD_DATABASE_NEAR_VERSION && newVersion >= CollectionPlayMusicManager.OLD_DATABASE_NEAR_VERSION) {
            //多加的三个字段：
            sqLiteDatabase.execSQL("ALTER TABLE 'PLAY_MUSIC_COLLECTION' ADD 'available' INTEGER REAL");
            sqLiteDatabase.execSQL("ALTER TABLE 'PLAY_MUSIC_COLLECTION' ADD 'version' INTEGER REAL");
            sqLiteDatabase.execSQL("ALTER TABLE 'PLAY_MUSIC_COLLECTION' ADD 'favoriteid' INTEGER REAL");
        }
        // DaoMaster.SCHEMA_VERSION is 3, the same as this helper's version, so this step runs on
        // every upgrade that reaches the current version.
        if(oldVersion < DaoMaster.SCHEMA_VERSION && newVersion >= DaoMaster.SCHEMA_VERSION){
            sqLiteDatabase.execSQL("ALTER TABLE 'PLAY_MUSIC_COLLECTION' ADD 'resdb' TEXT REAL");
        }
    }
}
