package com.minonix.puddingplus.bean;

/**
 * Asks for the content of a module or category; type is "mod" or "cate".
 */
public class HomePageSelectReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private int age;
    private int page;
    private int pagesize;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setCatType() {
        this.type = "cate";
    }
}
