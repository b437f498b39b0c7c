/*
 * Request to change one family moment setting; type and state are both sent as strings.
 */
package com.minonix.puddingplus.bean;

public class FamilyDynamicsSettingReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String type;
    private String state;

    public void setType(String type) {
        this.type = type;
    }

    public void setState(String state) {
        this.state = state;
    }
}
