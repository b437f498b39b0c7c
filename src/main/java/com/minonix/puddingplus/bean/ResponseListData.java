/*
 * Serializable record of an integer id with its question and response strings; it has getters
 * only, so nothing in the class sets the fields.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;

/**
 * A question the robot answers, with its answer.
 */
public class ResponseListData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String question;
    private String response;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getResponse() {
        return response;
    }
}
