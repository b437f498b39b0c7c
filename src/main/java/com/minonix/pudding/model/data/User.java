/*
 * Serializable family member record: id, name, avatar and manager flag, each with a getter and
 * setter that assign directly.
 */
package com.minonix.pudding.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A member of a robot's family.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Gson reads and writes this field under the key userid, so the JSON key stays lower-case
     * while the Java name is userId.
     */
    @SerializedName("userid")
    private String userId;
    private String name;
    private String avatar;
    private boolean manager;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }
}
