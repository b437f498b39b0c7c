package com.minonix.appcommon.network;

/**
 * The body of every request: the action names the call, data carries its parameters.
 */
public class JuanHttp {
    private String action;
    private Object data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
