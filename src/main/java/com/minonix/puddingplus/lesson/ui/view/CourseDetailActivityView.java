/*
 * Callback contract for a course-detail screen, so its presenter can report the detail fetch and a
 * play request, each as success or as an ApiException.
 */
package com.minonix.puddingplus.lesson.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.CourseDetailData;

/**
 * 课程详情界面
 */
public interface CourseDetailActivityView extends BaseView{

    /**
     * 获取培优详情成功
     * @param courseDetailData
     */
    void getLessonDetailSuccess(CourseDetailData courseDetailData);

    /**
     * 获取培优详情失败
     * @param exception
     */
    void getLessonDetailError(ApiException exception);

    void playCourseSuccess();

    void playCourseError(ApiException exception);
}
