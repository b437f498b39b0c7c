/*
 * JuanReqData request keeping start and end as plain strings; the setters check neither format nor
 * order.
 */
package com.minonix.puddingplus.bean;

public class SecurityTimeReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String start;
    private String end;

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
