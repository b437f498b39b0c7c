/*
 * Registers the two DAO classes so that AbstractDaoMaster builds one config per table, and hands
 * that config map to each DaoSession it creates. OpenHelper creates both tables when a database
 * file is first opened; DevOpenHelper meets a version change by dropping and recreating them.
 */
package com.minonix.puddingplus.video.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Schema of the video screens' local data: habit phrases (file habit_db) and sent TTS text
 * (file tts_db). Both files hold the same schema.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, which with
     * DevOpenHelper erases every stored habit and TTS row.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // A new DAO must be added here, in dropAllTables and in the constructor's registrations.
        HabitDataDao.createTable(db, ifNotExists);
        TTSContentDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        HabitDataDao.dropTable(db, ifExists);
        TTSContentDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(HabitDataDao.class);
        registerDaoClass(TTSContentDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default scope caches loaded entities per session, so reading the same row twice
        // yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a new, empty database.
            createAllTables(db, false);
        }
    }

    /**
     * Drops all tables on upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The current schema is rebuilt through onCreate whatever oldVersion was.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
