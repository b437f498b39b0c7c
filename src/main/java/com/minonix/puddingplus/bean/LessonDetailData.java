package com.minonix.puddingplus.bean;

import java.util.List;

/**
 * A page of a lesson's parts.
 */
public class LessonDetailData {

    private int total;
    private List<CourseDetailItem> list;

    public int getTotal() {
        return total;
    }

    public List<CourseDetailItem> getList() {
        return list;
    }
}
