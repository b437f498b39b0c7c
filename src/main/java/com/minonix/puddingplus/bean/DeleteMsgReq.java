/*
 * Request to delete messages, listed by their integer message ids in midList.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

public class DeleteMsgReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private List<Integer> midList;

    public void setMidList(List<Integer> midList) {
        this.midList = midList;
    }
}
