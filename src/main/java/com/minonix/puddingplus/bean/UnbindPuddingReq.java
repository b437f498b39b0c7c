/*
 * Request body adding one flag to the inherited request fields. Gson writes clearMessage under the
 * JSON key clear_moment, and the flag is false unless set.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

public class UnbindPuddingReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    @SerializedName("clear_moment")
    private boolean clearMessage;

    public boolean isClearMessage() {
        return clearMessage;
    }

    public void setClearMessage(boolean clearMessage) {
        this.clearMessage = clearMessage;
    }

}
