/*
 * Fulfils the morning and night data interface by handing each call straight to the ApiHelper
 * singleton, adding only the Context given at construction. No request is checked or changed here,
 * and both listeners are passed on untouched, so success and failure reach the caller directly
 * from ApiHelper.
 */
package com.minonix.puddingplus.morningnight.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.ChildrenMusicHistory;
import com.minonix.puddingplus.bean.ChildrenSettingAlarm;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.MorningCallAlarm;
import com.minonix.puddingplus.network.ApiHelper;

public class MorningNightModelImpl implements MorningNightModel {
    /**
     * Held for this object's lifetime and given as the first argument to every ApiHelper call, so
     * whatever Context the presenter passes in is what each request uses.
     */
    private Context context;

    public MorningNightModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getMorningCall(JuanReqData juanReqData,
                      CommonResponseCallback.Listener<MorningCallAlarm> listener,
                      CommonResponseCallback.ErrorListener errorListener) {
        // ApiHelper.getInstance() is looked up on each call rather than stored in a field, so all
        // six methods go through the same accessor.
        ApiHelper.getInstance().getMorningCall(context,juanReqData,listener,errorListener);
    }

    @Override
    public void setChildrenAlarm(JuanReqData juanReqData,
            CommonResponseCallback.Listener<ChildrenSettingAlarm> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().setChildrenAlarm(context,juanReqData,listener,errorListener);
    }

    @Override
    public void deleteChildrenAlarm(JuanReqData juanReqData,
            CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
       ApiHelper.getInstance().deleteChildrenAlarm(context,juanReqData,listener,errorListener);
    }

    @Override
    public void getChildrenMusicHistory(JuanReqData juanReqData,
            CommonResponseCallback.Listener<ChildrenMusicHistory> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getChildrenMusicHistory(context,juanReqData,listener,errorListener);
    }

    @Override
    public void collectionDelete(JuanReqData juanReqData,
            CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Collection delete and add forward in the same way; what distinguishes them is only the
        // request bean the presenter builds and the listener's payload type.
        ApiHelper.getInstance().collectionDelete(context,juanReqData,listener,errorListener);
    }

    @Override
    public void collectionAdd(JuanReqData juanReqData,
            CommonResponseCallback.Listener<CollectionPlayAddRspData> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().collectionAdd(context,juanReqData,listener,errorListener);
    }
}
