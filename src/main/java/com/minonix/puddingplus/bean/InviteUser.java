/*
 * Extends the common request with a phone number, a pcode and a language, all set through
 * write-only setters.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

public class InviteUser extends JuanReqData {
    private static final long serialVersionUID = 1L;

    /**
     * Gson writes and reads this field under the key "phonenum".
     */
    @SerializedName("phonenum")
    private String phone;
    private String pcode;
    private String lang;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
