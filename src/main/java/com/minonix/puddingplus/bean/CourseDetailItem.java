/*
 * A named course section holding a list of strings.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

public class CourseDetailItem {

    private String name;
    private List<String> list;

    public String getName() {
        return name;
    }

    public List<String> getList() {
        return list;
    }
}
