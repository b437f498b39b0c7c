/*
 * Callbacks a lesson-detail screen implements so a presenter can hand it the top-detail
 * LessonDetailData, or the ApiException on failure.
 */
package com.minonix.puddingplus.lesson.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.LessonDetailData;

/**
 * 课程详情
 */
public interface LessonDetailActivityView extends BaseView{

    void topDetailSuccess(LessonDetailData lessonDetailData);

    void topDetailError(ApiException exception);
}
