/*
 * Implements LessonModel by passing each call unchanged to ApiHelper.getInstance(), adding only
 * the inherited context. No caching, retries or result shaping happen here, so the listeners
 * passed in are exactly the ones given to ApiHelper.
 */
package com.minonix.puddingplus.lesson.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.CourseDetailData;
import com.minonix.puddingplus.bean.CourseInfoReq;
import com.minonix.puddingplus.bean.LessonDetailData;
import com.minonix.puddingplus.bean.LessonInfoData;
import com.minonix.puddingplus.bean.LessonInfoReq;
import com.minonix.puddingplus.network.ApiHelper;

public class LessonModelImpl extends AbstractServiceImpl implements LessonModel {

  /**
   * The context goes to the base class; the context field each method below reads is not declared
   * in this class, so it comes from there.
   */
  public LessonModelImpl(Context context) {
    super(context);
  }

  @Override
  public void bilingual(LessonInfoReq request, CommonResponseCallback.Listener<LessonInfoData> listener,
      CommonResponseCallback.ErrorListener errorListener) {
    ApiHelper.getInstance().getBilingual(context,request, listener, errorListener);
  }



  @Override
  public void getLessonDetail(LessonInfoReq request, CommonResponseCallback.Listener<LessonDetailData> listener,
      CommonResponseCallback.ErrorListener errorListener) {
	  // The method names differ here: a lesson detail request is routed to getDetailLesson on
	  // ApiHelper.
	  ApiHelper.getInstance().getDetailLesson(context,request, listener, errorListener);
  }
  
  @Override
  public void getCourseDetail(LessonInfoReq request, CommonResponseCallback.Listener<CourseDetailData> listener,
      CommonResponseCallback.ErrorListener errorListener) {
	  ApiHelper.getInstance().getCourseDetail(context,request, listener, errorListener);
  }
  
  @Override
  public void playLesson(CourseInfoReq request, CommonResponseCallback.Listener<Object> listener,
      CommonResponseCallback.ErrorListener errorListener) {
	  ApiHelper.getInstance().playLesson(context,request, listener, errorListener);
  }
  
}
