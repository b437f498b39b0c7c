package com.minonix.puddingplus.bean;

/**
 * type 1 asks for the wake-up call's history, 2 for the bedtime call's.
 */
public class ChildrenMusicHistoryReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private int type;
    private int page;

    public void setPage(int page) {
        this.page = page;
    }

    public void setMorringType() {
        this.type = 1;
    }

    public void setBedTimeType() {
        this.type = 2;
    }
}
