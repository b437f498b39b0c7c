/*
 * Registration request on top of JuanReqData, filled through setters and declaring no getters.
 * When Gson serializes it, phone is written under the key phonenum and validCode under validcode,
 * while name, passwd, tm, pcode, lang and pushid keep their field names. No setter checks or
 * converts its value, and each field stays null until its setter runs.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

public class RegisterReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    @SerializedName("phonenum")
    private String phone;
    private String name;
    private String passwd;
    @SerializedName("validcode")
    private String validCode;
    private String tm;
    private String pcode;
    private String lang;
    private String pushid;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }
}
