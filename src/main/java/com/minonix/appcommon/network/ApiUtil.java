package com.minonix.appcommon.network;

import java.net.UnknownHostException;

public class ApiUtil {

    /**
     * The error as an ApiException: the server's own error as it is, anything else wrapped,
     * with a lost host counting as the bad-network code.
     */
    public static ApiException getApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        ApiException apiException = new ApiException(e);
        if (getUnknownHostException(e) != null) {
            apiException.setErrorCode(ErrorCodeData.NET_BAD_CODE);
            apiException.setErrorDesc(ErrorCodeData.getErrorMsg(ErrorCodeData.NET_BAD_CODE));
        } else {
            apiException.setErrorDesc(String.valueOf(e.getMessage()));
        }
        return apiException;
    }

    /**
     * The UnknownHostException in the cause chain of e, or null.
     */
    public static UnknownHostException getUnknownHostException(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof UnknownHostException) {
                return (UnknownHostException) t;
            }
        }
        return null;
    }
}
