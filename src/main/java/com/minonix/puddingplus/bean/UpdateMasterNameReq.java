/*
 * Request body carrying a new name and an mcid string on top of the inherited request fields.
 * Neither is checked here, so null or empty values pass through.
 */
package com.minonix.puddingplus.bean;

public class UpdateMasterNameReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private String newname;
    private String mcid;

    public String getMcid() {
        return mcid;
    }

    public void setMcid(String mcid) {
        this.mcid = mcid;
    }

    public String getNewname() {
        return newname;
    }

    public void setNewname(String newname) {
        this.newname = newname;
    }

}
