/*
 * JuanReqData request pairing a user id with a new name; Gson serializes them under the keys
 * userid and newname.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

public class UpdateUserRemark extends JuanReqData {
    private static final long serialVersionUID = 1L;

    @SerializedName("userid")
    private String userId;
    @SerializedName("newname")
    private String newName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }
}
