/*
 * Wraps the habitDatas list of HabitData entries behind a single getter.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

public class HabitListData {

    private List<HabitData> habitDatas;

    public List<HabitData> getHabitDatas() {
        return habitDatas;
    }
}
