/*
 * JuanReqData request with two integer fields, start and count, each zero until set.
 */
package com.minonix.puddingplus.bean;

public class ResponseListReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private int start;
    private int count;

    public void setStart(int start) {
        this.start = start;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
