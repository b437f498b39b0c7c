/*
 * Retrofit endpoint that uploads a main-controller diagnosis log as a multipart POST. The relative
 * path logger is resolved against the base URL including its path, not just its host.
 */
package com.minonix.puddingplus.network;

import com.minonix.appcommon.network.BaseResponse;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ApiDiagnosisService {

    /**
     * 上传主控诊断日志文件
     */
    @Multipart
    @POST("logger")
    Observable<BaseResponse<Object>> uploadDiagnosisFile(@Part MultipartBody.Part file, @Part MultipartBody.Part requestBase);
}
