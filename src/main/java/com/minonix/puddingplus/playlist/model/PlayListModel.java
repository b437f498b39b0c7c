/*
 * Declares the asynchronous calls for play lists, category or module resources, and adding or
 * deleting collection items. Each call takes a request object plus a success listener and an error
 * listener, and results come back only through those callbacks, never as a return value.
 */
package com.minonix.puddingplus.playlist.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.PlayResourceData;

public interface PlayListModel extends PlusBaseService{

    void getPlayList(JuanReqData req, CommonResponseCallback.Listener<PlayResourceData> listener, CommonResponseCallback.ErrorListener errorListener);

    void getCateOrModulesResourceData(JuanReqData req, CommonResponseCallback.Listener<HomeCatModluesData> listener, CommonResponseCallback.ErrorListener errorListener);

    /**
     * Success delivers a CollectionPlayAddRspData, while deletion below reports an untyped Object
     * body.
     */
    void addCollection(JuanReqData req, CommonResponseCallback.Listener<CollectionPlayAddRspData> listener, CommonResponseCallback.ErrorListener errorListener);

    void collectionDelete(JuanReqData req, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener);
}
