/*
 * Holds a binded flag and a bindtel string, exposed only through getters.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;

public class MasterDatailError implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean binded;
    private String bindtel;

    public boolean isBinded() {
        return binded;
    }

    public String getBindtel() {
        return bindtel;
    }
}
