/*
 * Forwards play and stop requests for a resource to the ApiHelper instance together with the
 * inherited Context. The caller's listeners are passed through untouched, so responses go straight
 * back to the presenter.
 */
package com.minonix.puddingplus.playlist.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.network.ApiHelper;

public class PlayModelImpl extends AbstractServiceImpl implements PlayModel {

    /**
     * The context is stored by AbstractServiceImpl and read here as the inherited context field.
     */
    public PlayModelImpl(Context context){super(context);}

    @Override
    public void playResource(JuanReqData req, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().playResource(context, req, listener, errorListener);
    }

    @Override
    public void stopResource(JuanReqData req, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().stopResource(context, req, listener, errorListener);
    }
}
