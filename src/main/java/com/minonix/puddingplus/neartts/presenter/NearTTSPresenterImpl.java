/*
 * Presenter for the near-field TTS screen. It sends text or commands to the current master device,
 * toggles the near-field heartbeat, reads saved phrases from a local database, and loads the
 * extended topic list. Network calls go through MasterInfoModel or NearTTSModel, and results come
 * back to the view only while it is attached. initDatabase must run first: until it succeeds, the
 * DAO is null and getTTSContentCount returns 0. queryLocalTTS then fails inside its catch and
 * returns null.
 */
package com.minonix.puddingplus.neartts.presenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.util.JsonUtil;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.NearHeartReqData;
import com.minonix.puddingplus.bean.SendTTSTextData;
import com.minonix.puddingplus.bean.TTSContent;
import com.minonix.puddingplus.bean.TtsNewResponseData;
import com.minonix.puddingplus.bean.TtsNewResponseTopic;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.home.model.MasterInfoModel;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.neartts.model.NearTTSModel;
import com.minonix.puddingplus.neartts.model.NearTTSModelImpl;
import com.minonix.puddingplus.neartts.ui.view.NearTTSActivityView;
import com.minonix.puddingplus.video.dao.DaoMaster;
import com.minonix.puddingplus.video.dao.DaoSession;
import com.minonix.puddingplus.video.dao.TTSContentDao;

import java.util.List;

public class NearTTSPresenterImpl extends BasePresenter<NearTTSActivityView> implements
    NearTTSPresenter {

  private NearTTSModel nearTTSModel;
  private MasterInfoModel masterInfoModel;
  private DaoMaster daoMaster;
  private DaoSession daoSession;
  private SQLiteDatabase database;
  private TTSContentDao ttsContentDao;

  /**
   * Only the models are created here; the database opens later, in initDatabase.
   */
  public NearTTSPresenterImpl(Context context) {
    nearTTSModel = new NearTTSModelImpl(context);
    masterInfoModel = new MasterInfoModelImpl(context);
  }

  @Override
  public void initDatabase() {
    try {
      // Opens or creates the "tts_db" file through the application context. A failure is only
      // printed, which leaves database and ttsContentDao null.
      DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.mApp, "tts_db",
          null);
      database = helper.getWritableDatabase();
      daoMaster = new DaoMaster(database);
      daoSession = daoMaster.newSession();
      ttsContentDao = daoSession.getTTSContentDao();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public long getTTSContentCount() {
    // Returns 0 when initDatabase has not run or has failed, so callers never see a null DAO.
    return ttsContentDao != null ? ttsContentDao.count() : 0;
  }

  @Override
  public void sendTTSText(int type, String todo) {
    // Empty or null text sends nothing and triggers no view callback.
    if (!TextUtils.isEmpty(todo)) {
      SendTTSTextData reqData = new SendTTSTextData();
      reqData.setMainctl(AccountUtil.getCurrentMasterId());
      String url;
      if (type == 1) {
        url = "VoiceServer/aiActions";
        reqData.setTodo(todo);
      } else {
        url = "VoiceServer/textToSpeech";
        reqData.setText(todo);
      }
      masterInfoModel.sendMasterCmd(reqData, url,
          new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
              try {
                // The view may have detached before the reply arrives, so each callback checks for
                // it first.
                if (getActivityView() != null) {
                  getActivityView().sendTTSTextSuccess();
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          },
          new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {
              if (getActivityView() != null) {
                ApiException apiException = ApiUtil.getApiException(error);
                // The raw Throwable is turned into an ApiException before the view receives it.
                getActivityView().sendTTSTextError(apiException);
              }
            }
          });
    }
  }

  @Override
  public void openOrCloseTTSHeartBeat(boolean athome) {
    NearHeartReqData reqData = new NearHeartReqData();
    reqData.setMainctl(AccountUtil.getCurrentMasterId());
    reqData.setUid(AccountUtil.getUserId());
    String url;
    // true keeps the near-field heartbeat alive; false asks the device to leave near-field TTS
    // mode.
    if (athome) {
      url = "VoiceServer/closeRangeTTSHeartbeat";
    } else {
      url = "VoiceServer/exitCloseRangeTTS";
    }
    // The result is not used: both listeners are empty, so the view gets no success or failure
    // callback.
    masterInfoModel.sendMasterCmd(reqData, url,
        new CommonResponseCallback.Listener<Object>() {
          @Override
          public void onResponse(BaseResponse<Object> response) {

          }
        },
        new CommonResponseCallback.ErrorListener() {
          @Override
          public void onErrorResponse(Throwable error) {

          }
        });
  }

  @Override
  public List<TTSContent> queryLocalTTS() {
    List<TTSContent> localTTSList = null;
    try {
      // COLLATE LOCALIZED sorts the phrases by content using the device locale's rules, not raw
      // byte order.
      String orderBy = TTSContentDao.Properties.Content.columnName + " COLLATE LOCALIZED ASC";
      Cursor c = database
          .query(ttsContentDao.getTablename(), ttsContentDao.getAllColumns(), null,
              null, null, null, orderBy);
      // The returned list comes from the greenDAO query builder with the same raw ordering. The
      // cursor above is closed right after.
      localTTSList = ttsContentDao.queryBuilder().orderRaw(orderBy).list();
      c.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Null when the query throws, for example before initDatabase has set up the DAO.
    return localTTSList;
  }

  @Override
  public List<TtsNewResponseTopic> getLocalNewResponseData() {
    // Prefers the topic JSON cached by getNewResponseData. When nothing is cached, it falls back
    // to the bundled json/tts.json asset.
    String json = SharedPreferencesUtil.getTtsNewResponseJson();
    if (TextUtils.isEmpty(json)) {
      json = Util.getFromAssets(BaseApplication.mApp, "json/tts.json");
    }
    TtsNewResponseData entity = JsonUtil.getObject(json, TtsNewResponseData.class);
    // Null when the JSON cannot be parsed into TtsNewResponseData.
    return entity != null ? entity.getTopic() : null;
  }

  @Override
  public void getNewResponseData() {
    // Sends an empty request; no parameters are set.
    JuanReqData reqData = new JuanReqData();
    nearTTSModel.getTtsNewResponse(reqData,
        new CommonResponseCallback.Listener<TtsNewResponseData>() {
          @Override
          public void onResponse(BaseResponse<TtsNewResponseData> response) {
            try {
              if (null != response && null != response.getData()) {
                TtsNewResponseData responseData = response.getData();
                // Only a non-empty topic list is cached and shown. An empty list leaves the old
                // cache in place and produces no view callback.
                if (responseData != null && responseData.getTopic() != null && !responseData
                    .getTopic().isEmpty()) {
                  // Storing the whole response as JSON lets getLocalNewResponseData return these
                  // topics later without a network call.
                  SharedPreferencesUtil.setTtsNewResponseJson(JsonUtil.toJsonString(responseData));
                  if (getActivityView() != null) {
                    getActivityView().getNewResponseDataSuccess(responseData.getTopic());
                  }
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        },
        new CommonResponseCallback.ErrorListener() {
          @Override
          public void onErrorResponse(Throwable error) {
            if (getActivityView() != null) {
              ApiException apiException = ApiUtil.getApiException(error);
              getActivityView().getNewResponseDataError(apiException);
            }
          }
        });
  }
}
