/*
 * Wraps a list of MsgData entries behind a single getter.
 */
package com.minonix.puddingplus.bean;

import com.minonix.pudding.model.data.MsgData;

import java.util.List;

public class MsgOrderTimeRspData {

    private List<MsgData> list;

    public List<MsgData> getList() {
        return list;
    }
}
