/*
 * Request for chat responses, carrying only an integer count.
 */
package com.minonix.puddingplus.bean;

public class GetChatResponseReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private int count;

    public void setCount(int count) {
        this.count = count;
    }
}
