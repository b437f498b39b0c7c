/*
 * JuanReqData request carrying one string, imgPath, supplied through setImgPath.
 */
package com.minonix.puddingplus.bean;

public class UpdateAvatar extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String imgPath;

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
