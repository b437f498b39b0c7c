/*
 * Request for one page of an achievement module's detail: the module type as a string, the page
 * number and the page size.
 */
package com.minonix.puddingplus.bean;

public class GetBabyAchievementDetailReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String type;
    private int page;
    private int pagesize;

    public void setType(String type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
