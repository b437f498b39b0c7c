/*
 * A JuanReqData request holding one list of integer ids, set by setId.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

public class ResponseDelReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private List<Integer> id;

    public void setId(List<Integer> id) {
        this.id = id;
    }
}
