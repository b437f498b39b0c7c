/*
 * Keeps one process-wide handle to the play-progress database. The first getInstance call opens it
 * through CollectionPlayMusicSQLIiteHelper, wraps it in a DaoMaster and a session, and every later
 * call reuses them.
 */
package com.minonix.puddingplus.collection.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 收藏栏目的进度管理器
 */

public class CollectionPlayMusicManager {
    /**
     * Schema version that added the available, version and favoriteid columns; the helper's
     * upgrade compares against it.
     */
    public static final int OLD_DATABASE_NEAR_VERSION = 2;
    private static volatile CollectionPlayMusicManager instance;
    public CollectionPlayMusicSQLIiteHelper mHelper;
    public SQLiteDatabase mDb;
    public DaoMaster mDaoMaster;
    public DaoSession mDaoSession;

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used, later
     * ones are ignored.
     */
    public static CollectionPlayMusicManager getInstance(Context context){
        if(null == instance){
            synchronized (CollectionPlayMusicManager.class){
                if(null == instance){
                    instance = new CollectionPlayMusicManager(context);
                }
            }
        }
        return instance;
    }

    private CollectionPlayMusicManager(Context context){
        mHelper = new CollectionPlayMusicSQLIiteHelper(context, "minonix_collection_play_music_db", null);
        // getWritableDatabase runs onCreate or onUpgrade when needed, so migration happens here,
        // on the first caller's thread.
        mDb = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(mDb);
        mDaoSession = mDaoMaster.newSession();
    }

    public PlayMusicCollectionDao getPlayMusicCollectionDao(){
        return mDaoSession.getPlayMusicCollectionDao();
    }

    public SQLiteDatabase getPlayMusicCollectionDb(){
        return mDb;
    }

}
