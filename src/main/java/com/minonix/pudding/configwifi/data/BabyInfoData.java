/*
 * Serializable holder of one baby's profile as plain strings, filled through setters; every field
 * starts as null.
 */
package com.minonix.pudding.configwifi.data;

import java.io.Serializable;

/**
 * The baby bound to a robot; birthday is "yyyy-M-d", sex "boy" or "girl".
 */
public class BabyInfoData implements Serializable {
    /**
     * A fixed value, so serialized instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private String mcid;
    private String nickname;
    /**
     * Kept as raw text; nothing here parses or checks the format.
     */
    private String birthday;
    private String sex;
    private String img;
    private String age;

    public void setMcid(String mcid) {
        this.mcid = mcid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAge() {
        return age;
    }
}
