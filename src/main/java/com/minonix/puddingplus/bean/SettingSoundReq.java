/*
 * JuanReqData request carrying a single string field, role, set by setRole.
 */
package com.minonix.puddingplus.bean;

public class SettingSoundReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String role;

    public void setRole(String role) {
        this.role = role;
    }
}
