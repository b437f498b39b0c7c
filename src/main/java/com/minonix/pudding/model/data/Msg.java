/*
 * Serializable message record: category, text, date and time strings, robot id, address, unread
 * count, image addresses, video and article lists, and a nested Data with extra content. Category,
 * content, masterId and url have setters; the rest have only getters and are filled by
 * deserialization or stay at their defaults.
 */
package com.minonix.pudding.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A message of the message centre or of a push.
 */
public class Msg implements Serializable {
    private static final long serialVersionUID = 1L;

    private int category;
    private String content;
    private String date;
    private String time;
    private String masterId;
    private String url;
    private int unread;
    private ArrayList<String> images;
    private List<MsgVideo> videos;
    private List<MsgArticle> articles;
    private Data data;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUnread() {
        return unread;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public List<MsgVideo> getVideos() {
        return videos;
    }

    public List<MsgArticle> getArticles() {
        return articles;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static, so a Data holds no reference to an enclosing Msg; it implements Serializable itself
     * because Msg keeps one in a field, and a non-null field of a non-serializable type would make
     * Java serialization of the Msg fail.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private String content;

        public String getContent() {
            return content;
        }
    }
}
