/*
 * Declares the data layer for the video screens: a local habit store with paged reads, a local
 * text-to-speech history, and remote requests that each take a success listener and an error
 * listener. The local methods work on a database that the matching init call opens. The remote
 * methods return nothing and hand their results to the listeners instead.
 */
package com.minonix.puddingplus.video.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.ChatResponseData;
import com.minonix.puddingplus.bean.GetChatResponseReq;
import com.minonix.puddingplus.bean.HabitData;
import com.minonix.puddingplus.bean.HabitListData;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.JuanReqMasterCmdData;
import com.minonix.puddingplus.bean.TTSContent;

import java.util.List;

public interface VideoModel extends PlusBaseService {

    void initHabitDatabase();

    void deleteHabitAllFromDb();

    /**
     * Pages start at zero: VideoModelImpl skips page * pageSize rows and returns at most pageSize
     * rows.
     */
    List<HabitData> queryHabitFromDb(int page, int pageSize);

    void insertHabitData(List<HabitData> habitDataList);

    void deleteHabitData(HabitData habitData);

    void updateHabitData(HabitData habitData);

    void initTTSHistoryDatabase();

    void deleteTTSHistory(TTSContent ttsContent);

    List<TTSContent> queryTTSHistory();

    /**
     * path names the remote command; the presenters here pass values such as
     * LedControl/showExpression.
     */
    void sendMasterCmd(JuanReqMasterCmdData data, String path, CommonResponseCallback
            .Listener<Object> onSuccessListener, CommonResponseCallback.ErrorListener errorListener);

    void sendChangeVoice(String voiceType, CommonResponseCallback
            .Listener<Object> onSuccessListener, CommonResponseCallback.ErrorListener errorListener);

    void loadHabitList(JuanReqData data, CommonResponseCallback
            .Listener<HabitListData> onSuccessListener, CommonResponseCallback
            .ErrorListener errorListener);

    void loadChatResponse(GetChatResponseReq data, CommonResponseCallback
            .Listener<List<ChatResponseData>> onSuccessListener, CommonResponseCallback
            .ErrorListener errorListener);

    void getVideoResourceData(JuanReqData data, CommonResponseCallback
            .Listener<HomeCatModluesData> onSuccessListener, CommonResponseCallback
            .ErrorListener errorListener);
}
