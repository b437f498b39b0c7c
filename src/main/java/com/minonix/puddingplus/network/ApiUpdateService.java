/*
 * Retrofit endpoints for main-controller upgrade checks and version queries. Each one posts a
 * JuanHttp body to a host-absolute path and returns an Observable of BaseResponse.
 */
package com.minonix.puddingplus.network;

import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.JuanHttp;
import com.minonix.puddingplus.bean.CheckUpdateRspData;
import com.minonix.puddingplus.bean.MasterMaxData;
import com.minonix.puddingplus.bean.MasterUpdateData;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiUpdateService {

    /**
     * Shares /check with checkUpdate: this method reads the reply as a single MasterUpdateData,
     * while checkUpdate reads it as a list of CheckUpdateRspData.
     */
    @POST("/check")
    Observable<BaseResponse<MasterUpdateData>> checkMasterUpdate(@Body JuanHttp body);

    /**
     * 主控主动检查升级接口
     */
    @POST("/check")
    Observable<BaseResponse<List<CheckUpdateRspData>>> checkUpdate(@Body JuanHttp requestBase);

    /**
     * 主控版本查询接口
     */
    @POST("/version")
    Observable<BaseResponse<MasterMaxData>> getMasterMaxVersion(@Body JuanHttp body);


}
