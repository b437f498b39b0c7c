/*
 * Forwards each PlayListModel call unchanged to the ApiHelper instance, adding the Context held by
 * AbstractServiceImpl. No request field is touched and no result is kept here, so request
 * building, threading and callback delivery all happen inside ApiHelper.
 */
package com.minonix.puddingplus.playlist.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.PlayResourceData;
import com.minonix.puddingplus.network.ApiHelper;

public class PlayListModelImpl extends AbstractServiceImpl implements PlayListModel {

    /**
     * The context is handed to the base class, which exposes it as the inherited context field
     * that every forwarding method below reads.
     */
    public PlayListModelImpl(Context context){
        super(context);
    }

    @Override
    public void getPlayList(JuanReqData req, CommonResponseCallback.Listener<PlayResourceData> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getPlayList(context, req, listener, errorListener);
    }

    @Override
    public void getCateOrModulesResourceData(JuanReqData req, CommonResponseCallback.Listener<HomeCatModluesData> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getCateOrModulesResourceData(context, req, listener, errorListener);
    }

    @Override
    public void addCollection(JuanReqData req, CommonResponseCallback.Listener<CollectionPlayAddRspData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The interface's addCollection maps onto ApiHelper's collectionAdd, so the method names
        // differ between the two layers.
        ApiHelper.getInstance().collectionAdd(context, req, listener, errorListener);
    }

    @Override
    public void collectionDelete(JuanReqData req, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().collectionDelete(context, req, listener, errorListener);
    }
}
