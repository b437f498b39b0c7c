/*
 * Model contract for fetching the extended text topics of near-field TTS, returned as
 * TtsNewResponseData through the common success and error callbacks.
 */
package com.minonix.puddingplus.neartts.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.TtsNewResponseData;

public interface NearTTSModel extends PlusBaseService {

  void getTtsNewResponse(JuanReqData reqData,
      CommonResponseCallback.Listener<TtsNewResponseData> listener,
      CommonResponseCallback.ErrorListener errorListener);

}
