/*
 * Model contract for the custom question-and-answer entries: listing them, deleting them and
 * saving one. Each call takes a JuanReqData request and reports through the common callbacks.
 * Delete and save return an untyped Object payload.
 */
package com.minonix.puddingplus.neartts.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.ResponseList;

public interface QueAndAnswerModel extends PlusBaseService {

  void responseList(JuanReqData reqData, CommonResponseCallback.Listener<ResponseList> listener,
      CommonResponseCallback.ErrorListener errorListener);

  void responseDel(JuanReqData reqData, CommonResponseCallback.Listener<Object> listener,
      CommonResponseCallback.ErrorListener errorListener);

  void responseSave(JuanReqData reqData, CommonResponseCallback.Listener<Object> listener,
      CommonResponseCallback.ErrorListener errorListener);

}
