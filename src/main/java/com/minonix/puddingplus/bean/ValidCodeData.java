/*
 * Serializable holder of a verification code response. Gson reads the JSON key newcode into code.
 * validtm is an int and stays 0 when its key is missing.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidCodeData implements Serializable {
    private static final long serialVersionUID = 1L;
    private int validtm;

    @SerializedName("newcode")
    private String code;

    public int getValidtm() {
        return validtm;
    }

    public void setValidtm(int validtm) {
        this.validtm = validtm;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
