/*
 * Declares the collection and play-history operations. Each takes a JuanReqData request and
 * returns nothing; the outcome reaches the caller only through a success listener typed to its
 * response bean, or through an error listener.
 */
package com.minonix.puddingplus.collection.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.CollectionReponseData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.PuddingHistoryData;

public interface CollectionModel extends PlusBaseService {

    void getCollectionList(JuanReqData reqData,
                CommonResponseCallback.Listener<CollectionReponseData> listener, CommonResponseCallback.ErrorListener errorListener);

    void collectionAdd(JuanReqData reqData,
                CommonResponseCallback.Listener<CollectionPlayAddRspData> listener, CommonResponseCallback.ErrorListener errorListener);

    /**
     * Delete operations type their success listener as Object, so callers get no specific response
     * bean and should rely only on the callback firing.
     */
    void collectionDelete(JuanReqData reqData,
                           CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener);

    void getPuddingHistory(JuanReqData reqData,
                                    CommonResponseCallback.Listener<PuddingHistoryData> listener, CommonResponseCallback.ErrorListener errorListener);


    void deletePuddingHistory(JuanReqData reqData,
                                   CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener);
}
