package com.minonix.puddingplus.bean;

/**
 * Plays a resource on the robot; setVideoType asks for the video of the resource.
 */
public class PlayResourceReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private int categoryId;
    private int resId;
    private int act;
    private String src;
    private String type;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setVideoType() {
        this.type = "video";
    }
}
