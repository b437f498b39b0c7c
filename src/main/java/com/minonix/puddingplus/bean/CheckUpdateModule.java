/*
 * One module listed in an update check: its name, version name and integer version code, all set
 * by the caller.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;

public class CheckUpdateModule implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String vname;
    /**
     * An int, so a module whose code is never set sends 0.
     */
    private int vcode;

    public void setName(String name) {
        this.name = name;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }
}
