/*
 * Loads one page of the bilingual lesson list for the lesson list screen. getLessonList packs page
 * and pagesize into a LessonInfoReq and the model sends it. The callbacks then forward the
 * payload, or an ApiException, to the view, but only while one is attached.
 */
package com.minonix.puddingplus.lesson.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.LessonInfoData;
import com.minonix.puddingplus.bean.LessonInfoReq;
import com.minonix.puddingplus.lesson.model.LessonModel;
import com.minonix.puddingplus.lesson.model.LessonModelImpl;
import com.minonix.puddingplus.lesson.ui.view.LessonActivityView;

public class LessonActivityPresenterImpl extends BasePresenter<LessonActivityView>
    implements LessonActivityPresenter{

  LessonModel model;

  public LessonActivityPresenterImpl(Context context) {
    model = new LessonModelImpl(context);
  }

  @Override
  public void getLessonList(int page,int pagesize) {
    // Only the paging values are set; the list request carries no id.
    LessonInfoReq request = new LessonInfoReq();
    request.setPage(page);
    request.setPagesize(pagesize);
    model.bilingual(request, new CommonResponseCallback.Listener<LessonInfoData>() {
      @Override
      public void onResponse(BaseResponse<LessonInfoData> response) {
        try {
          // Responses without data are dropped silently. Exceptions from the view's handler are
          // caught and printed rather than thrown back into the network layer.
          if (getActivityView() != null && response != null
              && response.getData() != null) {
            getActivityView().bilingualTopSuccess(response.getData());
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
          getActivityView().bilingualTopError(exception);
        }
      }
    });
  }

}
