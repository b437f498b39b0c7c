/*
 * Holds one page of results: the total count and the HomePageCateItem entries of that page.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

/**
 * A page of the bilingual lessons.
 */
public class LessonInfoData {

    private int total;
    private List<HomePageCateItem> list;

    public int getTotal() {
        return total;
    }

    public List<HomePageCateItem> getList() {
        return list;
    }
}
