package com.minonix.pudding.model.data;

import java.io.Serializable;

/**
 * The logged-in user, as the log-in and register calls return it.
 */
public class LoginData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userid;
    private String token;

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
}
