/*
 * Declares the paged lesson list request used by the lesson list screen.
 */
package com.minonix.puddingplus.lesson.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.lesson.ui.view.LessonActivityView;

public interface LessonActivityPresenter extends Presenter<LessonActivityView>{
	
  void getLessonList(int page,int pagesize);

}
