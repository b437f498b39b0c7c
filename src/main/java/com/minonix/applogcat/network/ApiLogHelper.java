package com.minonix.applogcat.network;

import android.content.Context;

import com.minonix.appcommon.network.ApiBase;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.util.JsonUtil;
import com.minonix.applogcat.LogcatConstant;
import com.minonix.applogcat.MLog;
import com.minonix.applogcat.bean.UploadFile;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads crash files to the crash host.
 */
public class ApiLogHelper extends ApiBase {
    private static final String TAG = ApiLogHelper.class.getSimpleName();
    private static volatile ApiLogHelper instance;
    private ApiLogService apiService;

    public static ApiLogHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiLogHelper.class) {
                if (instance == null) {
                    instance = new ApiLogHelper();
                }
            }
        }
        return instance;
    }

    private ApiLogHelper() {
        try {
            apiService = createApiService(ApiLogService.class, LogcatConstant.URL_HOST);
        } catch (ApiException e) {
            MLog.loge(TAG, "ApiLogService baseUrl is null");
        }
    }

    public void uploadCrash(String filePath, UploadFile uploadFile,
            CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        MultipartBody.Part json = MultipartBody.Part.createFormData(LogcatConstant.PARAM_JSON,
                JsonUtil.toJsonString(createJuanHttp(LogcatConstant.URL_ACTION_UPLOAD_CRASH, uploadFile)));
        File file = new File(filePath);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(LogcatConstant.PARAM_FILE, file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
        toSubscribe(TAG, apiService.uploadCrash(json, filePart), listener, errorListener);
    }

    @Override
    public boolean isDebugable() {
        return LogcatConstant.DEBUG;
    }

    @Override
    public String getParamReoID() {
        return null;
    }

    @Override
    public <T> boolean onCommonError(BaseResponse<T> response) {
        return false;
    }
}
