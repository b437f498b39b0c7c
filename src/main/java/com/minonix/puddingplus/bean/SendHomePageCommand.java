/*
 * Master command request adding one integer actid, which is 0 until set.
 */
package com.minonix.puddingplus.bean;

public class SendHomePageCommand extends JuanReqMasterCmdData {
    private static final long serialVersionUID = 1L;

    private int actid;

    public int getActid() {
        return actid;
    }

    public void setActid(int actid) {
        this.actid = actid;
    }

}
