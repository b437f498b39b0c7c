/*
 * Serializable result record with a result string, a binded flag and mainctl and bindtel strings,
 * all exposed through getters only; binded is false until its field is filled.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;

public class WifiResultData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String result;
    private boolean binded;
    private String mainctl;
    private String bindtel;

    public String getResult() {
        return result;
    }

    public boolean isBinded() {
        return binded;
    }

    public String getMainctl() {
        return mainctl;
    }

    public String getBindtel() {
        return bindtel;
    }
}
