package com.minonix.appcommon.network;

import java.io.Serializable;

/**
 * The answer to every request: result 0 is success, any other value an error code
 * (see {@link ErrorCodeData}) with msg describing it.
 */
public class BaseResponse<T> implements Serializable {
    private int result;
    private String msg;
    private T data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResponse{result=" + result + ", msg='" + msg + "', data=" + data + "}";
    }
}
