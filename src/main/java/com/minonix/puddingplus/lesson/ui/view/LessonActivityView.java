/*
 * Callbacks a lesson screen implements to receive the bilingual-top result: LessonInfoData on
 * success, or an ApiException.
 */
package com.minonix.puddingplus.lesson.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.LessonInfoData;

public interface LessonActivityView extends BaseView{

    void bilingualTopSuccess(LessonInfoData lessonInfoData);

    void bilingualTopError(ApiException exception);

}
