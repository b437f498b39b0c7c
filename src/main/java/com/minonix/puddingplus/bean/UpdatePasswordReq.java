/*
 * JuanReqData request holding a user id with old and new password strings. Gson writes them under
 * the keys userid, oldpasswd and newpasswd, and the setters store each value unchanged.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

public class UpdatePasswordReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    @SerializedName("userid")
    private String userId;
    @SerializedName("oldpasswd")
    private String oldPasswd;
    @SerializedName("newpasswd")
    private String newPasswd;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOldPasswd(String oldPasswd) {
        this.oldPasswd = oldPasswd;
    }

    public void setNewPasswd(String newPasswd) {
        this.newPasswd = newPasswd;
    }
}
