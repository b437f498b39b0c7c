/*
 * Request holding one phone number for a registration check.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

public class CheckRegist extends JuanReqData {
    private static final long serialVersionUID = 1L;

    /**
     * Gson writes this field under the key "phonenum", not "phone".
     */
    @SerializedName("phonenum")
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
