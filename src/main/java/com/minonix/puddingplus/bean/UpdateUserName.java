/*
 * JuanReqData request carrying one name string, set through setName.
 */
package com.minonix.puddingplus.bean;

public class UpdateUserName extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
