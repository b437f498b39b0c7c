/*
 * Request for shareable content built from an image, text, a length and a type string; every field
 * is write-only and stays null or 0 unless set.
 */
package com.minonix.puddingplus.bean;

public class GetShareContentReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String img;
    private String content;
    private int length;
    private String type;

    public void setImg(String img) {
        this.img = img;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setType(String type) {
        this.type = type;
    }
}
