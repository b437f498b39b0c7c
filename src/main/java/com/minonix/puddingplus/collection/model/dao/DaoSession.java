package com.minonix.puddingplus.collection.model.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAO for PlayMusicCollection and its identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig playMusicCollectionDaoConfig;

    private final PlayMusicCollectionDao playMusicCollectionDao;

    /**
     * Instantiates a new dao session.
     *
     * @param db the db
     * @param type the type
     * @param daoConfigMap the dao config map
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so each session gets its own identity scope, because the master's
        // shared config map stays untouched. This throws if PlayMusicCollectionDao was not
        // registered with the master.
        playMusicCollectionDaoConfig = daoConfigMap.get(PlayMusicCollectionDao.class).clone();
        playMusicCollectionDaoConfig.initIdentityScope(type);

        playMusicCollectionDao = new PlayMusicCollectionDao(playMusicCollectionDaoConfig, this);

        registerDao(PlayMusicCollection.class, playMusicCollectionDao);
    }
    
    /* (non-Javadoc)
     * @see de.greenrobot.dao.AbstractDaoSession#clear()
     */
    public void clear() {
        playMusicCollectionDaoConfig.getIdentityScope().clear();
    }

    /**
     * Gets the play music collection dao.
     *
     * @return the play music collection dao
     */
    public PlayMusicCollectionDao getPlayMusicCollectionDao() {
        return playMusicCollectionDao;
    }

}
