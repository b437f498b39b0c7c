/*
 * Request body for a password reset with a verification code. It carries language, phone number,
 * new password, code and a pcode string on top of the inherited request fields. Gson writes the
 * phone under the JSON key phonenum, and every other field under its own name. No field is checked
 * here, so nulls pass through.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

public class ResetDataReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private String lang;

    @SerializedName("phonenum")
    private String phone;
    private String newpasswd;
    private String validcode;
    private String pcode;

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNewpasswd() {
        return newpasswd;
    }

    public void setNewpasswd(String newpasswd) {
        this.newpasswd = newpasswd;
    }

    public String getValidcode() {
        return validcode;
    }

    public void setValidcode(String validcode) {
        this.validcode = validcode;
    }
}
