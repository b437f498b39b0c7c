/*
 * Serializable model of one module entry. Gson maps the snake_case keys from_vcode, to_vcode and
 * to_vname onto the camelCase fields, while name and feature keep their own names. It holds values
 * only and has no logic.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushMessageResMudle  implements Serializable{
    private String name;

    /**
     * Both version codes are ints, so a key missing from the JSON leaves them at 0 rather than
     * null.
     */
    @SerializedName("from_vcode")
    private int fromVcode;

    @SerializedName("to_vcode")
    private int toVcode;

    @SerializedName("to_vname")
    private String toVname;
    private String feature;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFromVcode() {
        return fromVcode;
    }

    public void setFromVcode(int fromVcode) {
        this.fromVcode = fromVcode;
    }

    public int getToVcode() {
        return toVcode;
    }

    public void setToVcode(int toVcode) {
        this.toVcode = toVcode;
    }

    public String getToVname() {
        return toVname;
    }

    public void setToVname(String toVname) {
        this.toVname = toVname;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }
}
