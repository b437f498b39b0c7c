/*
 * Declares the asynchronous data operations for morning and bedtime alarms, the children's play
 * history and collections. Each call takes a JuanReqData request and reports back through a
 * success listener, typed by the expected payload, or through an error listener that receives a
 * Throwable, so no method returns a value.
 */
package com.minonix.puddingplus.morningnight.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.ChildrenMusicHistory;
import com.minonix.puddingplus.bean.ChildrenSettingAlarm;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.MorningCallAlarm;

public interface MorningNightModel {

    //获取早安电话闹钟
    void getMorningCall(JuanReqData juanReqData,
                  CommonResponseCallback.Listener<MorningCallAlarm> listener,
                  CommonResponseCallback.ErrorListener errorListener);

    //设置（添加/编辑）早安/晚安的alarm
    void setChildrenAlarm(JuanReqData juanReqData,
            CommonResponseCallback.Listener<ChildrenSettingAlarm> listener,
            CommonResponseCallback.ErrorListener errorListener);

    //删除
    void deleteChildrenAlarm(JuanReqData juanReqData,
            CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener);

    void getChildrenMusicHistory(JuanReqData juanReqData,
            CommonResponseCallback.Listener<ChildrenMusicHistory> listener,
            CommonResponseCallback.ErrorListener errorListener);

    /**
     * Success carries an untyped Object payload, so callers learn only that the removal went
     * through.
     */
    void collectionDelete(JuanReqData juanReqData,
            CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener);

    /**
     * The CollectionPlayAddRspData payload is where the presenter reads the new collection id for
     * the added source.
     */
    void collectionAdd(JuanReqData juanReqData,
            CommonResponseCallback.Listener<CollectionPlayAddRspData> listener,
            CommonResponseCallback.ErrorListener errorListener);
}
