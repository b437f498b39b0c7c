/*
 * Adds a write-only age string to the common JuanReqData request fields.
 */
package com.minonix.puddingplus.bean;

public class HomePageReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String age;

    public void setAge(String age) {
        this.age = age;
    }
}
