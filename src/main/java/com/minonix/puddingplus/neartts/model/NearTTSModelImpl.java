/*
 * Passes the TTS topic request straight to the shared ApiHelper singleton and adds the context it
 * inherits from AbstractServiceImpl.
 */
package com.minonix.puddingplus.neartts.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.TtsNewResponseData;
import com.minonix.puddingplus.network.ApiHelper;

public class NearTTSModelImpl extends AbstractServiceImpl implements NearTTSModel {

  public NearTTSModelImpl(Context context) {
    super(context);
  }

  @Override
  public void getTtsNewResponse(JuanReqData reqData,
      CommonResponseCallback.Listener<TtsNewResponseData> listener,
      CommonResponseCallback.ErrorListener errorListener) {
    // context is the field inherited from AbstractServiceImpl and filled by super(context). No
    // parsing happens here; the listeners receive ApiHelper's result unchanged.
    ApiHelper.getInstance().getTtsNewResponse(context, reqData, listener, errorListener);
  }

}
