/*
 * Mutable, serializable account record holding user id, token, name, phone, password, avatar
 * address and the robots bound to the account as MasterDetail entries. Each field has a plain
 * getter and setter that read or assign it directly, with no checks or copying.
 */
package com.minonix.pudding.model.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The logged-in user, as the log-in and register calls return it, with the robots bound to it.
 * avatarFilePath is the local copy of the avatar and never comes from the server.
 */
public class LoginData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The field is spelled userid while its accessors say UserId; a mapping by field name uses
     * userid.
     */
    private String userid;
    private String token;
    private String name;
    private String phone;
    private String passwd;
    private String avatar;
    private String avatarFilePath;
    /**
     * setMasters keeps the caller's list itself and getMasters hands that same list back, so edits
     * through either side change one list; null until set.
     */
    private ArrayList<MasterDetail> masters;

    public String getUserId() {
        return userid;
    }

    public void setUserId(String userId) {
        this.userid = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarFilePath() {
        return avatarFilePath;
    }

    public void setAvatarFilePath(String avatarFilePath) {
        this.avatarFilePath = avatarFilePath;
    }

    public ArrayList<MasterDetail> getMasters() {
        return masters;
    }

    public void setMasters(ArrayList<MasterDetail> masters) {
        this.masters = masters;
    }
}
