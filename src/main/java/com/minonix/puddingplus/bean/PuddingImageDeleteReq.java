/*
 * A JuanReqData request carrying one list of integer ids, set through setIds.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

public class PuddingImageDeleteReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private List<Integer> ids;

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
