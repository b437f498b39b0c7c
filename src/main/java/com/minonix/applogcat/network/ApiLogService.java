package com.minonix.applogcat.network;

import com.minonix.appcommon.network.BaseResponse;
import com.minonix.applogcat.LogcatConstant;

import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

public interface ApiLogService {

    @Multipart
    @POST(LogcatConstant.URL_PATH_UPLOAD_CRASH)
    Observable<BaseResponse<Object>> uploadCrash(@Part MultipartBody.Part json, @Part MultipartBody.Part file);
}
