/*
 * JuanReqData request with userId, newPhone, validCode, password, pcode and lang strings, each
 * filled by a plain setter. Gson writes userId as userid and validCode as validcode, while
 * newPhone, password, pcode and lang keep their field names, so newPhone goes out in camel case
 * beside the lower-case keys.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

public class UpdatePhoneReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    @SerializedName("userid")
    private String userId;
    private String newPhone;
    @SerializedName("validcode")
    private String validCode;
    private String password;
    private String pcode;
    private String lang;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
