package com.minonix.appstatistics.network;

import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appstatistics.StatisticsConstant;

import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

public interface ApiStatisticsService {

    @Multipart
    @POST(StatisticsConstant.URL_PATH_UPLOAD_STATISTICS)
    Observable<BaseResponse<Object>> uploadStatisticsFile(@Part MultipartBody.Part json, @Part MultipartBody.Part file);
}
