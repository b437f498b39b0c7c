/*
 * Declares the paged lesson detail request, which takes a lesson id plus the page and its size.
 */
package com.minonix.puddingplus.lesson.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.lesson.ui.view.LessonDetailActivityView;

public interface LessonDetailActivityPresenter extends Presenter<LessonDetailActivityView>{
	
  void getLessonDetail(int id,int page,int pagesize);

}
