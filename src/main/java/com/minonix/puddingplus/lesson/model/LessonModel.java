/*
 * Declares the lesson data requests a presenter can make. Each method takes a request bean, a
 * success listener typed to the expected payload and an error listener, and returns nothing, so
 * results arrive only through those callbacks.
 */
package com.minonix.puddingplus.lesson.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.CourseDetailData;
import com.minonix.puddingplus.bean.CourseInfoReq;
import com.minonix.puddingplus.bean.LessonDetailData;
import com.minonix.puddingplus.bean.LessonInfoData;
import com.minonix.puddingplus.bean.LessonInfoReq;

/**
 * Extends PlusBaseService so an implementation can be used wherever that service type is expected.
 */
public interface LessonModel extends PlusBaseService {
	
  //获取双语课
  void bilingual(final LessonInfoReq request, final CommonResponseCallback.Listener<LessonInfoData> listener, final CommonResponseCallback.ErrorListener errorListener);
  
  //获取课程详情
  void getLessonDetail(final LessonInfoReq request, final CommonResponseCallback.Listener<LessonDetailData> listener, final CommonResponseCallback.ErrorListener errorListener);
  
  
  //获取课程详情
  void getCourseDetail(final LessonInfoReq request, final CommonResponseCallback.Listener<CourseDetailData> listener, final CommonResponseCallback.ErrorListener errorListener);
 

  //开始课程
  void playLesson(final CourseInfoReq request, final CommonResponseCallback.Listener<Object> listener, final CommonResponseCallback.ErrorListener errorListener);
  
}
