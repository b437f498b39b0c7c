/*
 * A Throwable that carries a numeric error code, a description and an optional data payload,
 * alongside the usual message and cause. ApiBase fills the code, description and data from a
 * failed response, while createApiService throws one with only a message.
 */
package com.minonix.appcommon.network;

/**
 * api exception
 */
public class ApiException extends Throwable {

    private static final long serialVersionUID = 4851415466864471511L;

    private String errorDesc;
    /**
     * Stays 0 when only a message or cause is given, which is the same value ApiBase treats as
     * success.
     */
    private int errorCode;
    private Object data;

    /**
     * Sets the code and description together; the data is left unchanged.
     */
    public void setServerError(int error, String errorMsg) {
        setErrorCode(error);
        setErrorDesc(errorMsg);
    }

    public ApiException() {
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    public ApiException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ApiException(Throwable throwable) {
        super(throwable);
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
