/*
 * Request for a run of messages, given by a start, a count and a reverse flag for the order.
 */
package com.minonix.puddingplus.bean;

public class GetMsgByTimeData extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private int start;
    private int count;
    /**
     * Stays false, and so sends false, unless setReverse is called.
     */
    private boolean reverse;

    public void setStart(int start) {
        this.start = start;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }
}
