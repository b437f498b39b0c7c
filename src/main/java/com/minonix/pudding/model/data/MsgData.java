/*
 * Wraps one Msg with its id and two flags for drawing a top and bottom line; the flags can be set
 * after creation while msgId has no setter.
 */
package com.minonix.pudding.model.data;

import java.io.Serializable;

public class MsgData implements Serializable {
    private static final long serialVersionUID = 1L;

    private Msg msg;
    private int msgId;
    private boolean showTopLine;
    private boolean showBottomLine;

    public Msg getMsg() {
        return msg;
    }

    public int getMsgId() {
        return msgId;
    }

    public boolean isShowTopLine() {
        return showTopLine;
    }

    public void setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    /**
     * Stores the one Msg that getMsg returns; the reference is kept as given.
     */
    public void setMsgs(Msg msg) {
        this.msg = msg;
    }
}
