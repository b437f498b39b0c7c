/*
 * Serializable record with a single imgurl string, read through getImgurl only.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;

public class UploadBabyAvatarData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }
}
