/*
 * One favourite as read back: its ids, picture, title, length, category name, an availability
 * value and resDb, all without setters.
 */
package com.minonix.puddingplus.bean;

public class CollectionResponse {

    /**
     * The favourite's own id, distinct from rid and cid, which are the resource and category ids
     * as in CollectionResourceReq.
     */
    private int id;
    private int rid;
    private int cid;
    private String pic;
    private String title;
    private long length;
    private String cateName;
    private int available;
    private String resDb;

    public int getId() {
        return id;
    }

    public int getRid() {
        return rid;
    }

    public int getCid() {
        return cid;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public long getLength() {
        return length;
    }

    public String getCateName() {
        return cateName;
    }

    public int getAvailable() {
        return available;
    }

    public String getResDb() {
        return resDb;
    }
}
