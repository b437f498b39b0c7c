/*
 * Turns course ids from the detail screen into LessonModel requests and relays the results to the
 * attached CourseDetailActivityView. Each call builds a fresh request bean. Both callbacks
 * re-check getActivityView() because they run after the request returns, when the view may have
 * detached. Failures are converted to ApiException before they reach the view.
 */
package com.minonix.puddingplus.lesson.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.CourseDetailData;
import com.minonix.puddingplus.bean.CourseInfoReq;
import com.minonix.puddingplus.bean.LessonInfoReq;
import com.minonix.puddingplus.lesson.model.LessonModel;
import com.minonix.puddingplus.lesson.model.LessonModelImpl;
import com.minonix.puddingplus.lesson.ui.view.CourseDetailActivityView;

public class CourseDetailActivityPresenterImpl extends BasePresenter<CourseDetailActivityView>
    implements CourseDetailActivityPresenter{

  /**
   * One model per presenter, created in the constructor from the caller's context.
   */
  LessonModel model;

  public CourseDetailActivityPresenterImpl(Context context) {
    model = new LessonModelImpl(context);
  }


  @Override
  public void getCourseDetail(int id) {
      LessonInfoReq request = new LessonInfoReq();
      request.setId(id);
      model.getCourseDetail(request, new CommonResponseCallback.Listener<CourseDetailData>() {
          @Override
          public void onResponse(BaseResponse<CourseDetailData> response) {
              // Exceptions thrown by the view's handler are caught and printed here, so they do
              // not propagate into the network callback.
              try {
                  // A null response or a null payload leads to no view call at all, so the view's
                  // loading state is left as it was.
                  if (getActivityView() != null && response != null
                      && response.getData() != null) {
                      getActivityView().getLessonDetailSuccess(response.getData());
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
                  getActivityView().getLessonDetailError(exception);
              }
          }
      });
  }


  @Override
  public void playCourse(int id) {
    // The loading indicator shown here is hidden in both the success and the error callback. The
    // course detail request shows none, because the activity shows its own before refreshing.
    if (getActivityView() != null){
      getActivityView().showLoading("");
    }
    CourseInfoReq request = new CourseInfoReq();
    request.setId(id);
    model.playLesson(request, new CommonResponseCallback.Listener<Object>() {
      @Override
      public void onResponse(BaseResponse<Object> response) {
        try {
          if (getActivityView() != null) {
            getActivityView().hideLoading();
            getActivityView().playCourseSuccess();
          }
        }catch (Exception e){
          e.printStackTrace();
        }

      }

    }, new CommonResponseCallback.ErrorListener() {
      @Override
      public void onErrorResponse(Throwable error) {
        if (getActivityView() != null) {
          getActivityView().hideLoading();
          ApiException exception = ApiUtil.getApiException(error);
          getActivityView().playCourseError(exception);
        }
      }
    });
  }

}
