/*
 * Builds a save request from a question and its answer and sends it through the
 * question-and-answer model. Success or failure goes to the attached view, and a detached view
 * causes both results to be dropped.
 */
package com.minonix.puddingplus.neartts.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.ResponseSaveReq;
import com.minonix.puddingplus.neartts.model.QueAndAnswerModel;
import com.minonix.puddingplus.neartts.model.QueAndAnswerModelImpl;
import com.minonix.puddingplus.neartts.ui.view.QueAndAnsActivityView;

public class QueAddPresenterImpl extends BasePresenter<QueAndAnsActivityView> implements
    QueAddPresenter {

  QueAndAnswerModel queAndAnswerModel;

  public QueAddPresenterImpl(Context context) {
    queAndAnswerModel = new QueAndAnswerModelImpl(context);
  }

  @Override
  public void responseSave(String question, String response, boolean isEditType, int id) {
    ResponseSaveReq reqData = new ResponseSaveReq();
    reqData.setQuestion(question);
    reqData.setResponse(response);
    // New entries carry no id, so the save is a create. Edits set the id so the existing entry
    // gets updated.
    if (isEditType) {
      reqData.setId(id);
    }

    // Any response that reaches this listener counts as success; the payload is not read.
    queAndAnswerModel.responseSave(reqData, new CommonResponseCallback.Listener<Object>() {
      @Override
      public void onResponse(BaseResponse<Object> response) {
        try {
          if (getActivityView() != null) {
            getActivityView().responseSaveSuccess();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, new CommonResponseCallback.ErrorListener() {
      @Override
      public void onErrorResponse(Throwable error) {
        if (getActivityView() != null) {
          // The Throwable is converted to an ApiException before the view receives it.
          ApiException ae = ApiUtil.getApiException(error);
          getActivityView().responseSaveError(ae);
        }
      }
    });
  }
}
