/*
 * Retrofit endpoint that posts user feedback as a JuanHttp body to the relative path feedback,
 * which is resolved against the base URL's path.
 */
package com.minonix.puddingplus.network;

import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.JuanHttp;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiSuggestService {

    /**
     * 用户发送反馈
     */
    @POST("feedback")
    Observable<BaseResponse<Object>> addSuggestInfo(@Body JuanHttp requestBase);
}
