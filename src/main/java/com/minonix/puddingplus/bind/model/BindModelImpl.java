/*
 * Implementation of BindModel that forwards each call unchanged to the shared ApiHelper instance,
 * together with the context from its superclass. It adds no validation, caching or threading of
 * its own. Null arguments, the timing of listener calls and error handling therefore all depend on
 * ApiHelper.
 */
package com.minonix.puddingplus.bind.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.configwifi.data.BabyInfoData;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.AddBabyInfoReq;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.UploadBabyAvatarData;
import com.minonix.puddingplus.network.ApiHelper;

import java.util.List;

public class BindModelImpl extends AbstractServiceImpl implements BindModel {

    /**
     * The context goes to the superclass. The context field read by each method below is inherited
     * from it.
     */
    public BindModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getBabyInfo(final JuanReqData juanReqData,
            final CommonResponseCallback.Listener<List<BabyInfoData>> listener,
            final CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().getBabyInfo(context, juanReqData, listener, errorListener);
    }

    @Override
    public void addBabyInfo(final AddBabyInfoReq addBabyInfoReq,
            final CommonResponseCallback.Listener<Object> listener,
            final CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().addBabyInfo(context, addBabyInfoReq, listener, errorListener);
    }

    @Override
    public void uploadBabyImage(String thumbDataPath,
                                final CommonResponseCallback.Listener<UploadBabyAvatarData> listener,
                                final CommonResponseCallback.ErrorListener errorListener) {
        // thumbDataPath is passed as is, and this class does not check whether the file exists.
        ApiHelper.getInstance().uploadBabyImage(context, thumbDataPath, listener, errorListener);
    }

}
