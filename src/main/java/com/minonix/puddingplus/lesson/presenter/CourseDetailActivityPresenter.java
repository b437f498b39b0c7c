/*
 * Declares the course detail screen's two actions, loading a course's detail and starting it, both
 * by course id.
 */
package com.minonix.puddingplus.lesson.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.lesson.ui.view.CourseDetailActivityView;

public interface CourseDetailActivityPresenter extends Presenter<CourseDetailActivityView>{
	
  void getCourseDetail(int id);
  
  void playCourse(int id);
  
}
