package com.minonix.puddingplus.bean;

import java.io.Serializable;

/**
 * The home page's message line; act "lesson" opens the lesson lessonId.
 */
public class HomePageMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String act;
    private int lessonId;

    public String getContent() {
        return content;
    }

    public String getAct() {
        return act;
    }

    public int getLessonId() {
        return lessonId;
    }
}
