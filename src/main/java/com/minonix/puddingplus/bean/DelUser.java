/*
 * Request to delete a user, named by id.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

public class DelUser extends JuanReqData {
    private static final long serialVersionUID = 1L;

    /**
     * Gson sends this field as "userid", all lower case.
     */
    @SerializedName("userid")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
