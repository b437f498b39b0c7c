/*
 * Implements CollectionModel by handing each call, together with the inherited context, to the
 * shared ApiHelper instance. No method here returns a value or keeps state of its own. Results
 * reach callers only through the listeners that ApiHelper is given, so callers never see the
 * request code directly.
 */
package com.minonix.puddingplus.collection.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.CollectionReponseData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.PuddingHistoryData;
import com.minonix.puddingplus.network.ApiHelper;

public class CollectionModelImpl  extends AbstractServiceImpl implements CollectionModel {
    /**
     * Instantiates a new collection model.
     *
     * @param context the context
     */
    public CollectionModelImpl(Context context) {
        // Hands the context to AbstractServiceImpl; each forwarding call below passes the
        // inherited context field on to ApiHelper.
        super(context);
    }



    @Override
    public void getCollectionList(JuanReqData reqData,
                                  CommonResponseCallback.Listener<CollectionReponseData> listener,
                                  CommonResponseCallback.ErrorListener errorListener) {
        // Nothing is validated or cached here. A null reqData or listener goes to ApiHelper
        // unchanged, so any checks must happen in ApiHelper or in the caller.
        ApiHelper.getInstance().getCollectionList(context,reqData,listener,errorListener);
    }

    @Override
    public void collectionAdd(JuanReqData reqData,
                               CommonResponseCallback.Listener<CollectionPlayAddRspData> listener,
                               CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().collectionAdd(context,reqData,listener,errorListener);
    }

    @Override
    public void collectionDelete(JuanReqData reqData,
                                  CommonResponseCallback.Listener<Object> listener,
                                  CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().collectionDelete(context,reqData,listener,errorListener);
    }

    @Override
    public void getPuddingHistory(JuanReqData reqData,
                                       CommonResponseCallback.Listener<PuddingHistoryData> listener,
                                       CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getPuddingHistory(context,reqData,listener,errorListener);
    }

    @Override
    public void deletePuddingHistory(JuanReqData reqData,
                                      CommonResponseCallback.Listener<Object> listener,
                                      CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().deletePuddingHistory(context,reqData,listener,errorListener);
    }
}
