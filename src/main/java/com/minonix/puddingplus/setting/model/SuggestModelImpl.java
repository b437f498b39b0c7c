/*
 * Implements SuggestModel by passing the request, both listeners and the context kept by
 * AbstractServiceImpl straight to ApiHelper's addSuggestInfo. Nothing is checked or changed on the
 * way.
 */
package com.minonix.puddingplus.setting.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.SuggestReqData;
import com.minonix.puddingplus.network.ApiHelper;

public class SuggestModelImpl extends AbstractServiceImpl implements SuggestModel{
    public SuggestModelImpl(Context context) {
        super(context);
    }

    @Override
    public void addSuggestInfo(SuggestReqData param, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().addSuggestInfo(context,param,listener,errorListener);
    }
}
