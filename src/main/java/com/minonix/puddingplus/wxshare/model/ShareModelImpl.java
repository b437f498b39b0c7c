/*
 * Fulfils the share model by passing each request on to the shared ApiHelper instance, together
 * with the context given at construction.
 */
package com.minonix.puddingplus.wxshare.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.ShareData;
import com.minonix.puddingplus.network.ApiHelper;

public class ShareModelImpl extends AbstractServiceImpl implements ShareModel{
    public ShareModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getShareContent(JuanReqData juanReqData, CommonResponseCallback.Listener<ShareData> jsonCallback, CommonResponseCallback.ErrorListener errlistener) {
        // The context comes from AbstractServiceImpl through the constructor's super call, and
        // both listeners are passed through unchanged, so the helper is what calls them back.
        ApiHelper.getInstance().getShareContent(context,juanReqData,jsonCallback,errlistener);
    }
}
