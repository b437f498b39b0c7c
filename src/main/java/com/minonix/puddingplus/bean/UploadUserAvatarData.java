/*
 * Serializable record with a single img string, read through getImg only.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;

public class UploadUserAvatarData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String img;

    public String getImg() {
        return img;
    }
}
