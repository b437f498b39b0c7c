/*
 * Adds id, page and pagesize to the common request so it can ask for one page of entries under id;
 * all three stay 0 until set.
 */
package com.minonix.puddingplus.bean;

public class LessonInfoReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private int id;
    private int page;
    private int pagesize;

    public void setId(int id) {
        this.id = id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
