/*
 * Lazily created process-wide singleton that builds an ApiStatisticsService for
 * StatisticsConstant.URL_HOST through ApiBase.createApiService. It uploads a statistics file as a
 * two-part multipart request. One part is a "json" form field carrying the "uplogger" action and
 * the UploadFile metadata wrapped in JuanHttp; the other is a "file" part with the file content.
 * toSubscribe from ApiBase dispatches the call and hands the outcome to the given listeners.
 */
package com.minonix.appstatistics.network;

import android.content.Context;

import com.minonix.appcommon.network.ApiBase;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.network.JuanHttp;
import com.minonix.appcommon.util.JsonUtil;
import com.minonix.applogcat.LogcatConstant;
import com.minonix.applogcat.MLog;
import com.minonix.appstatistics.StatisticsConstant;
import com.minonix.appstatistics.bean.UploadFile;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApiStatisticsHelper extends ApiBase {
    private static final String TAG = ApiStatisticsHelper.class.getSimpleName();
    private ApiStatisticsService apiService;
    private Context context;
    private static volatile ApiStatisticsHelper instance = null;

    /**
     * Double-checked locking on a volatile field. Only the context from the first call is kept;
     * contexts passed on later calls are ignored.
     */
    public static ApiStatisticsHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (ApiStatisticsHelper.class) {
                if (null == instance) {
                    instance = new ApiStatisticsHelper(context);
                }
            }
        }
        return instance;
    }

    private ApiStatisticsHelper(Context context) {
        try {
            this.context = context;
            // If createApiService throws ApiException, the failure is logged and construction
            // still finishes, leaving apiService null.
            apiService = createApiService(ApiStatisticsService.class, StatisticsConstant.URL_HOST);
        } catch (ApiException e) {
            e.printStackTrace();
            MLog.loge(TAG, "ApiStatisticsService baseUrl is null");
        }
        MLog.logi(TAG, "ApiStatisticsHelper mApiStatisticsService:" + apiService);
    }

    @Override
    public <T> boolean onCommonError(BaseResponse<T> baseResponse) {
        return false;
    }

    @Override
    public String getParamReoID() {
        return null;
    }

    @Override
    public boolean isDebugable() {
        return LogcatConstant.DEBUG;
    }

    private MultipartBody.Part createJsonPart(String action, UploadFile data) {
        JuanHttp juanHttp = new JuanHttp();
        juanHttp.setAction(action);
        juanHttp.setData(data);
        // For example, action "uplogger" becomes a form field named "json" whose value is the
        // JuanHttp object with the UploadFile as its data, serialized to JSON.
        return MultipartBody.Part.createFormData("json", JsonUtil.toJsonString(juanHttp));
    }

    private MultipartBody.Part createFilePart(String filePath, String mediaType) {
        // create RequestBody instance from file
        File file = new File(filePath);
        // A file-backed OkHttp RequestBody reads the content only when the request is written, so
        // the file at filePath must still exist at send time.
        RequestBody requestFile = RequestBody.create(MediaType.parse(mediaType), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    }

    public void uploadStatisticsFile(String filePath, UploadFile uploadFile,
            CommonResponseCallback.Listener<Object> responseListener,
            CommonResponseCallback.ErrorListener errorListener) {
        MultipartBody.Part juan = createJsonPart("uplogger", uploadFile);
        MultipartBody.Part file = createFilePart(filePath, "multipart/form-data");
        // The string form of the stored context is the first argument to toSubscribe; the response
        // goes to responseListener and failures go to errorListener.
        toSubscribe(String.valueOf(context), apiService.uploadStatisticsFile(juan, file), responseListener,
                errorListener);
    }

}
