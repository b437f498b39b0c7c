/*
 * Holds one item with id, name, content, a long length and favoriteId, exposed only through
 * getters; favoriteId is an int, as in HomePageCenterData.
 */
package com.minonix.puddingplus.bean;

public class PlayResourceEntity {

    private int id;
    private String name;
    private String content;
    private long length;
    private int favoriteId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public long getLength() {
        return length;
    }

    public int getFavoriteId() {
        return favoriteId;
    }
}
