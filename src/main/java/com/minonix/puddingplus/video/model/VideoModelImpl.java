/*
 * Implements VideoModel over two separate SQLite files, habit_db and tts_db, each reached through
 * a DaoMaster, a session from it and a DAO, and forwards every network call to the ApiHelper
 * singleton with the context held by AbstractServiceImpl. The habit and TTS methods use the DAO
 * fields directly, so initHabitDatabase or initTTSHistoryDatabase has to run on the same instance
 * first. Of these methods, only insertHabitData opens its database on demand. A failure while
 * opening is printed and swallowed, which leaves that chain of fields null.
 */
package com.minonix.puddingplus.video.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.PuddingPlusApplication;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.ChatResponseData;
import com.minonix.puddingplus.bean.GetChatResponseReq;
import com.minonix.puddingplus.bean.HabitData;
import com.minonix.puddingplus.bean.HabitListData;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.JuanReqMasterCmdData;
import com.minonix.puddingplus.bean.TTSContent;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.video.dao.DaoMaster;
import com.minonix.puddingplus.video.dao.DaoSession;
import com.minonix.puddingplus.video.dao.HabitDataDao;
import com.minonix.puddingplus.video.dao.TTSContentDao;

import java.util.List;

public class VideoModelImpl extends AbstractServiceImpl implements VideoModel {

    public static final String TAG = VideoModelImpl.class.getSimpleName();

    /**
     * The two databases share no state; each chain of database, master, session and DAO is filled
     * only by its own init method and stays null until then.
     */
    private SQLiteDatabase habitDatabase;
    private SQLiteDatabase ttsDatabase;
    private DaoMaster habitDaoMaster;
    private DaoSession habitDaoSession;
    private HabitDataDao habitDao;
    private DaoMaster ttsDaoMaster;
    private DaoSession ttsDaoSession;
    private TTSContentDao ttsContentDao;


    public VideoModelImpl(Context context) {
        super(context);
    }

    @Override
    public void initHabitDatabase() {
        try {
            // The helper is built on the application object, not on the context passed to the
            // constructor.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(PuddingPlusApplication.mApp, "habit_db", null);
            habitDatabase = helper.getWritableDatabase();
            habitDaoMaster = new DaoMaster(habitDatabase);
            habitDaoSession = habitDaoMaster.newSession();
            habitDao = habitDaoSession.getHabitDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteHabitAllFromDb() {
        // Needs initHabitDatabase to have succeeded on this instance, otherwise habitDao is null
        // and this call throws.
        habitDao.deleteAll();
    }

    @Override
    public List<HabitData> queryHabitFromDb(int page, int pageSize) {
        List<HabitData> habitDatas;
        String orderBy = HabitDataDao.Properties.Id.columnName + " COLLATE LOCALIZED DESC";
        Cursor c = habitDatabase.query(habitDao.getTablename(), habitDao.getAllColumns(), null, null, null, null, orderBy);
        // The builder skips page * pageSize rows and returns at most pageSize, so page 0 with
        // pageSize 10 gives the first ten rows, page 2 skips twenty, and a page past the end gives
        // an empty list.
        habitDatas = habitDao.queryBuilder().offset(page * pageSize).limit(pageSize).list();
        c.close();
        return habitDatas;
    }

    @Override
    public void insertHabitData(List<HabitData> habitDataList) {
        try {
            // A null or empty list is only logged; nothing is written.
            if (habitDataList != null && !habitDataList.isEmpty()) {
                // Opens the habit database lazily; if opening fails, habitDao stays null and the
                // resulting exception is caught below.
                if (habitDao == null) {
                    initHabitDatabase();
                }
                // insertInTx writes the whole list in one transaction, so a failure part way
                // through leaves none of the rows inserted.
                habitDao.insertInTx(habitDataList);

            } else {
                MLog.logd(TAG, "insert data failed ,data list is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteHabitData(HabitData habitData) {
        habitDao.delete(habitData);
    }

    @Override
    public void updateHabitData(HabitData habitData) {
        // A null record is ignored; otherwise the row matching the record's key is rewritten.
        if (habitData != null) {
            habitDao.update(habitData);
        }
    }

    @Override
    public void initTTSHistoryDatabase() {
        try {
            // Same setup as initHabitDatabase but on the separate tts_db file, so history and
            // habits never share a database.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(PuddingPlusApplication.mApp, "tts_db", null);
            ttsDatabase = helper.getWritableDatabase();
            ttsDaoMaster = new DaoMaster(this.ttsDatabase);
            ttsDaoSession = ttsDaoMaster.newSession();
            ttsContentDao = ttsDaoSession.getTTSContentDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteTTSHistory(TTSContent ttsContent) {
        ttsContentDao.delete(ttsContent);
    }

    @Override
    public List<TTSContent> queryTTSHistory() {
        String orderBy = TTSContentDao.Properties.Content.columnName + " COLLATE LOCALIZED DESC";
        Cursor c = ttsDatabase.query(ttsContentDao.getTablename(), ttsContentDao.getAllColumns(), null, null, null, null, orderBy);
        // Rows come back sorted by the content column in descending order, compared with the
        // device locale's collation through COLLATE LOCALIZED.
        List<TTSContent> list = ttsContentDao.queryBuilder().orderRaw(orderBy).list();
        c.close();
        return list;
    }

    @Override
    public void sendMasterCmd(JuanReqMasterCmdData data, String path, CommonResponseCallback.Listener<Object> onSuccessListener,
                              CommonResponseCallback.ErrorListener errorListener) {
        // This and the network methods below only forward to ApiHelper with the inherited context;
        // results arrive later through the listeners.
        ApiHelper.getInstance().sendMasterCmd(context, data, path, onSuccessListener, errorListener);
    }

    @Override
    public void sendChangeVoice(String voiceType, CommonResponseCallback.Listener<Object> onSuccessListener,
                                CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().sendChangeVoice(context, voiceType, onSuccessListener, errorListener);
    }

    @Override
    public void loadHabitList(JuanReqData data, CommonResponseCallback.Listener<HabitListData> onSuccessListener,
                              CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().loadHabitList(context, data, onSuccessListener, errorListener);
    }

    @Override
    public void loadChatResponse(GetChatResponseReq data, CommonResponseCallback.Listener<List<ChatResponseData>> onSuccessListener,
                                 CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().loadChatResponse(context, data, onSuccessListener, errorListener);
    }

    @Override
    public void getVideoResourceData(JuanReqData data, CommonResponseCallback.Listener<HomeCatModluesData> onSuccessListener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getVideoResourceData(context, data, onSuccessListener, errorListener);
    }


}
