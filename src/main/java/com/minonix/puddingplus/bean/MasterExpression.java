/*
 * Command request that carries a single int type on top of JuanReqMasterCmdData.
 */
package com.minonix.puddingplus.bean;

public class MasterExpression extends JuanReqMasterCmdData {
    private static final long serialVersionUID = 1L;

    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
