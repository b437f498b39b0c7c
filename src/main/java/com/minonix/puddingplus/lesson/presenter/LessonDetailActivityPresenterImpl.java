/*
 * Fetches a page of one lesson's detail for the lesson detail screen. getLessonDetail fills a
 * LessonInfoReq with id, page and pagesize, and the model issues it. The result reaches the view
 * as topDetailSuccess, or as topDetailError after conversion to ApiException.
 */
package com.minonix.puddingplus.lesson.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.LessonDetailData;
import com.minonix.puddingplus.bean.LessonInfoReq;
import com.minonix.puddingplus.lesson.model.LessonModel;
import com.minonix.puddingplus.lesson.model.LessonModelImpl;
import com.minonix.puddingplus.lesson.ui.view.LessonDetailActivityView;

public class LessonDetailActivityPresenterImpl extends BasePresenter<LessonDetailActivityView>
    implements LessonDetailActivityPresenter{

  LessonModel model;

  public LessonDetailActivityPresenterImpl(Context context) {
    model = new LessonModelImpl(context);
  }

  @Override
  public void getLessonDetail(int id,int page,int pagesize) {
    // Unlike the list request, this one carries the lesson id together with the paging values.
    LessonInfoReq request = new LessonInfoReq();
    request.setPage(page);
    request.setPagesize(pagesize);
    request.setId(id);
    model.getLessonDetail(request, new CommonResponseCallback.Listener<LessonDetailData>() {

      @Override
      public void onResponse(BaseResponse<LessonDetailData> response) {
        try {
          // Both callbacks check for an attached view first, since they fire after the request
          // completes. A null response or payload leads to no view call, and handler exceptions
          // are caught and printed.
          if (getActivityView() != null && response != null
              && response.getData() != null) {
            getActivityView().topDetailSuccess(response.getData());
          }
        }catch (Exception e){
          e.printStackTrace();
        }

      }

    }, new CommonResponseCallback.ErrorListener() {
      @Override
      public void onErrorResponse(Throwable error) {
        if (getActivityView() != null) {
          ApiException exception = ApiUtil.getApiException(error);
          getActivityView().topDetailError(exception);
        }
      }
    });
  }

}
