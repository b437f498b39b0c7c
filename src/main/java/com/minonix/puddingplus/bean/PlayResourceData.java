/*
 * Holds a list of PlayResourceEntity items together with favId, count, pages, img and description;
 * all are read-only and keep Java defaults unless filled from data.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

public class PlayResourceData {

    private int favId;
    private int count;
    private int pages;
    private String img;
    private String description;
    private List<PlayResourceEntity> list;

    public int getFavId() {
        return favId;
    }

    public int getCount() {
        return count;
    }

    public int getPages() {
        return pages;
    }

    public String getImg() {
        return img;
    }

    public String getDescription() {
        return description;
    }

    public List<PlayResourceEntity> getList() {
        return list;
    }
}
