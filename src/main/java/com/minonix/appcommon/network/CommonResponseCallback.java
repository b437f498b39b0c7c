package com.minonix.appcommon.network;

public interface CommonResponseCallback {

    interface Listener<T> {
        void onResponse(BaseResponse<T> response);
    }

    interface ErrorListener {
        void onErrorResponse(Throwable error);
    }
}
