/*
 * Read-only description of one playable item, reached from MasterDetail through PlayInfoData and
 * PlayInfoExtras. It holds ids, title, address and source, length, picture, favourite state,
 * category image and name, plus four boolean flags. Every field has only a getter, so values
 * arrive solely by deserialization and otherwise keep Java defaults of 0, false or null.
 */
package com.minonix.pudding.home.entity;

import java.io.Serializable;

public class PlayInfoContent implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int catid;
    private String title;
    private String url;
    private long length;
    private String src;
    private String pic;
    /**
     * Spelled farorite here and in isFarorite; a mapping that matches by field name sees exactly
     * this spelling.
     */
    private boolean farorite;
    private int favoriteId;
    private String cateImageUrl;
    private String cname;
    private boolean childrenMorning;
    private boolean childrenNight;
    private boolean childrenHistory;
    private boolean interStory;

    public int getId() {
        return id;
    }

    public int getCatid() {
        return catid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public long getLength() {
        return length;
    }

    public String getSrc() {
        return src;
    }

    public String getPic() {
        return pic;
    }

    public boolean isFarorite() {
        return farorite;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public String getCateImageUrl() {
        return cateImageUrl;
    }

    public String getCname() {
        return cname;
    }

    public boolean isChildrenMorning() {
        return childrenMorning;
    }

    public boolean isChildrenNight() {
        return childrenNight;
    }

    public boolean isChildrenHistory() {
        return childrenHistory;
    }

    public boolean isInterStory() {
        return interStory;
    }
}
