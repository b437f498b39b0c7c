/*
 * Built from DaoMaster's config map, it gives each table its own DAO and identity scope and
 * registers both DAOs by entity class.
 */
package com.minonix.puddingplus.video.dao;

import android.database.sqlite.SQLiteDatabase;

import com.minonix.puddingplus.bean.HabitData;
import com.minonix.puddingplus.bean.TTSContent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of the habit and TTS tables with their identity scopes.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig habitDaoConfig;
    private final DaoConfig ttsContentDaoConfig;

    private final HabitDataDao habitDao;
    private final TTSContentDao ttsContentDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each shared config is cloned so this session gets its own identity scope of the
        // requested type; sessions never share cached entities.
        habitDaoConfig = daoConfigMap.get(HabitDataDao.class).clone();
        habitDaoConfig.initIdentityScope(type);
        ttsContentDaoConfig = daoConfigMap.get(TTSContentDao.class).clone();
        ttsContentDaoConfig.initIdentityScope(type);

        habitDao = new HabitDataDao(habitDaoConfig, this);
        ttsContentDao = new TTSContentDao(ttsContentDaoConfig, this);

        // Registering by entity class lets the session's generic methods find the DAO for a
        // HabitData or TTSContent.
        registerDao(HabitData.class, habitDao);
        registerDao(TTSContent.class, ttsContentDao);
    }

    public void clear() {
        // Emptying the scopes makes later loads read rows from the database again instead of
        // returning cached objects.
        habitDaoConfig.getIdentityScope().clear();
        ttsContentDaoConfig.getIdentityScope().clear();
    }

    public HabitDataDao getHabitDao() {
        return habitDao;
    }

    public TTSContentDao getTTSContentDao() {
        return ttsContentDao;
    }
}
