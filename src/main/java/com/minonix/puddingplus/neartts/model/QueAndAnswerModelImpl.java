/*
 * Implements each question-and-answer model call as a one-line delegation to the ApiHelper
 * singleton, passing the inherited context, the request and both listeners unchanged.
 */
package com.minonix.puddingplus.neartts.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.ResponseList;
import com.minonix.puddingplus.network.ApiHelper;

public class QueAndAnswerModelImpl extends AbstractServiceImpl implements QueAndAnswerModel {

  /**
   * The context is stored by AbstractServiceImpl and later passed to each ApiHelper call.
   */
  public QueAndAnswerModelImpl(Context context) {
    super(context);
  }

  @Override
  public void responseList(JuanReqData reqData,
      CommonResponseCallback.Listener<ResponseList> listener,
      CommonResponseCallback.ErrorListener errorListener) {
    // Paged listing; the start and count values travel inside reqData.
    ApiHelper.getInstance().responseList(context, reqData, listener, errorListener);
  }

  @Override
  public void responseDel(JuanReqData reqData, CommonResponseCallback.Listener<Object> listener,
      CommonResponseCallback.ErrorListener errorListener) {
    // Deletion; the ids to remove are carried in reqData.
    ApiHelper.getInstance().responseDel(context, reqData, listener, errorListener);
  }

  @Override
  public void responseSave(JuanReqData reqData, CommonResponseCallback.Listener<Object> listener,
      CommonResponseCallback.ErrorListener errorListener) {
    // Saves a new entry or an edited one, depending on whether reqData holds an id.
    ApiHelper.getInstance().responseSave(context, reqData, listener, errorListener);
  }

}
