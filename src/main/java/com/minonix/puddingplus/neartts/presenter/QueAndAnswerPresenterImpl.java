/*
 * Loads question-and-answer entries a page at a time and deletes them by id, using the
 * question-and-answer model. The results go to the attached view, and the outcome of a load is
 * split into success, empty or error. Exceptions raised inside a view callback are caught and
 * printed, so they never reach the network layer.
 */
package com.minonix.puddingplus.neartts.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.ResponseDelReq;
import com.minonix.puddingplus.bean.ResponseList;
import com.minonix.puddingplus.bean.ResponseListData;
import com.minonix.puddingplus.bean.ResponseListReq;
import com.minonix.puddingplus.neartts.model.QueAndAnswerModel;
import com.minonix.puddingplus.neartts.model.QueAndAnswerModelImpl;
import com.minonix.puddingplus.neartts.ui.view.QueAndAnswerActivityView;

import java.util.List;

public class QueAndAnswerPresenterImpl extends BasePresenter<QueAndAnswerActivityView> implements
    QueAndAnswerPresenter {

  private QueAndAnswerModel queAndAnswerModel;

  public QueAndAnswerPresenterImpl(Context context) {
    queAndAnswerModel = new QueAndAnswerModelImpl(context);
  }

  @Override
  public void responseList(int start, int count) {
    // The caller's start and count go straight into the request as paging values, for example
    // start 20 and count 10 for the third page of ten.
    ResponseListReq reqData = new ResponseListReq();
    reqData.setCount(count);
    reqData.setStart(start);
    queAndAnswerModel.responseList(reqData, new CommonResponseCallback.Listener<ResponseList>() {
      @Override
      public void onResponse(BaseResponse<ResponseList> response) {
        try {
          // A null response, or a detached view, produces no callback at all, not even an empty
          // result.
          if (getActivityView() != null && response != null) {
            ResponseList data = response.getData();
            // A missing data object and an empty or null list both report responseListEmpty. This
            // gives the view one signal for "no more entries".
            if (data == null) {
              getActivityView().responseListEmpty();
            } else {
              List<ResponseListData> responseListDatas = data.getResponseListDatas();
              if (responseListDatas == null || responseListDatas.size() == 0) {
                getActivityView().responseListEmpty();
              } else {
                getActivityView().responseListSuccess(responseListDatas);
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, new CommonResponseCallback.ErrorListener() {
      @Override
      public void onErrorResponse(Throwable error) {
        // The error path is also wrapped in try/catch, so an exception thrown by the view is
        // printed rather than propagated.
        try {
          if (getActivityView() != null) {
            ApiException ae = ApiUtil.getApiException(error);
            getActivityView().responseListError(ae);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void responseDel(List<Integer> ids) {
    // All the ids go in one request, so a single call can delete several entries.
    ResponseDelReq req = new ResponseDelReq();
    req.setId(ids);
    queAndAnswerModel.responseDel(req, new CommonResponseCallback.Listener<Object>() {
      @Override
      public void onResponse(BaseResponse<Object> response) {
        // The payload is ignored; reaching this listener is taken as successful deletion.
        try {
          if (getActivityView() != null) {
            getActivityView().responseDelSuccess();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, new CommonResponseCallback.ErrorListener() {
      @Override
      public void onErrorResponse(Throwable error) {
        try {
          if (getActivityView() != null) {
            ApiException ae = ApiUtil.getApiException(error);
            getActivityView().responseDelError(ae);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }
}
