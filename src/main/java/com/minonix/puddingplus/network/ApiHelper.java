/*
 * Turns every cloud call into a JuanHttp envelope and hands the resulting service call, together
 * with the caller's listener and error listener, to toSubscribe. One lazily built instance holds
 * four service objects made in the constructor: updateService, on AppConfig.URL_UPDATE_HOST,
 * serves three update calls, and the other three use AppConfig.URL_HOST. createJuanHttp adds the
 * stored login token, and the current robot id when missing, to each request's data, including the
 * JSON part of the multipart uploads built by jsonPart. onCommonError turns three result codes
 * into app broadcasts.
 */
package com.minonix.puddingplus.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minonix.appcommon.network.ApiBase;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.network.JuanHttp;
import com.minonix.appcommon.util.JsonUtil;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.configwifi.data.BabyInfoData;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.AppConfig;
import com.minonix.puddingplus.Base;
import com.minonix.puddingplus.bean.AddBabyInfoReq;
import com.minonix.puddingplus.bean.BabyAchievementData;
import com.minonix.puddingplus.bean.BabyAchievementModule;
import com.minonix.puddingplus.bean.ChatResponseData;
import com.minonix.puddingplus.bean.CheckMasterReq;
import com.minonix.puddingplus.bean.CheckUpdateReqData;
import com.minonix.puddingplus.bean.CheckUpdateRspData;
import com.minonix.puddingplus.bean.ChildrenMusicHistory;
import com.minonix.puddingplus.bean.ChildrenSettingAlarm;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.CollectionReponseData;
import com.minonix.puddingplus.bean.CourseDetailData;
import com.minonix.puddingplus.bean.CourseInfoReq;
import com.minonix.puddingplus.bean.FamilyDynamicsData;
import com.minonix.puddingplus.bean.FamilyDynamicsDeleteReq;
import com.minonix.puddingplus.bean.FamilyDynamicsListReq;
import com.minonix.puddingplus.bean.FamilyDynamicsSettingReq;
import com.minonix.puddingplus.bean.GetChatResponseReq;
import com.minonix.puddingplus.bean.GetConfigWifiResultReq;
import com.minonix.puddingplus.bean.GrowthPlanData;
import com.minonix.puddingplus.bean.GrowthPlanReq;
import com.minonix.puddingplus.bean.HabitListData;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.HomePageData;
import com.minonix.puddingplus.bean.HomePageModulesSelectRspData;
import com.minonix.puddingplus.bean.HomePageOperateData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.JuanReqMasterCmdData;
import com.minonix.puddingplus.bean.LessonDetailData;
import com.minonix.puddingplus.bean.LessonInfoData;
import com.minonix.puddingplus.bean.LessonInfoReq;
import com.minonix.puddingplus.bean.LoginReq;
import com.minonix.puddingplus.bean.MainctrlListData;
import com.minonix.puddingplus.bean.MasterDatailError;
import com.minonix.puddingplus.bean.MasterMaxData;
import com.minonix.puddingplus.bean.MasterStatusData;
import com.minonix.puddingplus.bean.MasterUpdateData;
import com.minonix.puddingplus.bean.MorningCallAlarm;
import com.minonix.puddingplus.bean.MsgOrderTimeRspData;
import com.minonix.puddingplus.bean.PlayResourceData;
import com.minonix.puddingplus.bean.PuddingHistoryData;
import com.minonix.puddingplus.bean.PuddingInfoData;
import com.minonix.puddingplus.bean.PushMessageRspData;
import com.minonix.puddingplus.bean.Registed;
import com.minonix.puddingplus.bean.RegisterReq;
import com.minonix.puddingplus.bean.ResetDataReq;
import com.minonix.puddingplus.bean.ResponseList;
import com.minonix.puddingplus.bean.ShareData;
import com.minonix.puddingplus.bean.SplashScreenRspData;
import com.minonix.puddingplus.bean.SuggestReqData;
import com.minonix.puddingplus.bean.TtsNewResponseData;
import com.minonix.puddingplus.bean.UploadBabyAvatarData;
import com.minonix.puddingplus.bean.UploadDiagnosisFileReq;
import com.minonix.puddingplus.bean.UploadUserAvatarData;
import com.minonix.puddingplus.bean.ValidCodeData;
import com.minonix.puddingplus.bean.ValidCodeReq;
import com.minonix.puddingplus.bean.WifiResultData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.IntentUtil;
import com.minonix.puddingplus.push.bean.BindPushIdReq;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The cloud API of the app: one method a call, each sending a JuanHttp {action, data} with the
 * context as the request tag, so stopHttpRequest(context) cancels what a screen started.
 */
public class ApiHelper extends ApiBase {
    private static final String TAG = ApiHelper.class.getSimpleName();
    /**
     * volatile is what makes the double-checked locking in getInstance hold: without it, another
     * thread could see the reference before the constructor has finished.
     */
    private static volatile ApiHelper instance;

    private ApiCommonService commonService;
    private ApiUpdateService updateService;
    private ApiSuggestService suggestService;
    private ApiDiagnosisService diagnosisService;
    /**
     * Used only by createJuanHttp, to turn request objects into JSON trees before the token and
     * robot id are added.
     */
    private final Gson gson = new Gson();

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static ApiHelper getInstance() {
        if (instance == null) {
            synchronized (ApiHelper.class) {
                if (instance == null) {
                    instance = new ApiHelper();
                }
            }
        }
        return instance;
    }

    private ApiHelper() {
        // The services are built in order: common, suggest, diagnosis, update. An ApiException
        // from one skips those after it, which stay null, and the error is only logged.
        try {
            commonService = createApiService(ApiCommonService.class, AppConfig.URL_HOST);
            suggestService = createApiService(ApiSuggestService.class, AppConfig.URL_HOST);
            diagnosisService = createApiService(ApiDiagnosisService.class, AppConfig.URL_HOST);
            updateService = createApiService(ApiUpdateService.class, AppConfig.URL_UPDATE_HOST);
        } catch (ApiException e) {
            MLog.loge(TAG, "ApiHelper baseUrl is null: " + e);
        }
    }

    @Override
    public boolean isDebugable() {
        return AppConfig.DEBUGGABLE;
    }

    @Override
    public String getParamReoID() {
        return Base.BASE_REQID;
    }

    @Override
    public <T> boolean onCommonError(BaseResponse<T> response) {
        // Each of the three codes fires its own broadcast through IntentUtil and returns true; any
        // other result code returns false.
        switch (response.getResult()) {
            case ErrorCodeData.TOKEN_IS_INVALIDATE_OR_TIMEOUT_CODE:
                IntentUtil.sendReceiverTokenInvalid();
                return true;
            case ErrorCodeData.TOKEN_IS_HAS_OTHERS_LOGIN_CODE:
                IntentUtil.sendReceiverTokenInvalidWithHasOtherLogin();
                return true;
            case ErrorCodeData.USER_NOT_BIND_WITH_MC_CODE:
                IntentUtil.sendReceiverMasterNotBind();
                return true;
            default:
                return false;
        }
    }

    /**
     * The data of every request also carries the logged-in user's token, by which the cloud
     * knows the user, and, unless the request names one, the current robot.
     */
    @Override
    public JuanHttp createJuanHttp(String action, Object body) {
        // A null body becomes an empty JSON object, so even a call with no request still gets the
        // token and robot id below.
        JsonElement data = body == null ? new JsonObject() : gson.toJsonTree(body);
        LoginData login = AccountUtil.getLoginData();
        // Fields are added only when the data is a JSON object and a stored login has a token; a
        // body that serializes to a string or array, or a call made with no stored login, goes out
        // unchanged.
        if (data.isJsonObject() && login != null && login.getToken() != null) {
            JsonObject object = data.getAsJsonObject();
            // addProperty replaces an existing member, so a token field already in the body is
            // overwritten with the stored one.
            object.addProperty("token", login.getToken());
            // A robot id already in the body wins. Example: body {"mainctl":"r1"} with current
            // robot "r2" keeps "r1"; an empty body becomes {"token":..., "mainctl":"r2"}.
            if (!object.has("mainctl") && AccountUtil.getCurrentMasterId() != null) {
                object.addProperty("mainctl", AccountUtil.getCurrentMasterId());
            }
        }
        // The base class receives the JSON tree, not the original body object.
        return super.createJuanHttp(action, data);
    }

    private MultipartBody.Part jsonPart(String action, Object data) {
        // The whole envelope, action plus data with the token and robot id, is sent as JSON text
        // in the form field Base.PARAM_JSON.
        return MultipartBody.Part.createFormData(Base.PARAM_JSON, JsonUtil.toJsonString(createJuanHttp(action, data)));
    }

    private MultipartBody.Part filePart(String filePath) {
        // The part's file name is the last path segment, e.g. "/sdcard/a/b.jpg" gives "b.jpg". The
        // file is not opened here; OkHttp reads it when the request body is written.
        File file = new File(filePath);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(Base.PARAM_FILE, file.getName(), body);
    }

    // ---- account ----

    public void login(Context context, LoginReq req, CommonResponseCallback.Listener<LoginData> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Login and register both return LoginData. A token is added only when a login is already
        // stored, so without one the request carries just what req holds.
        toSubscribe(context, commonService.login(createJuanHttp(Base.URL_ACTION_LOGIN, req)), listener, errorListener);
    }

    public void register(Context context, RegisterReq req, CommonResponseCallback.Listener<LoginData> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Same envelope as login, with its own RegisterReq type and action.
        toSubscribe(context, commonService.register(createJuanHttp(Base.URL_ACTION_REGIST, req)),
                listener, errorListener);
    }

    public void checkRegister(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // The reply body is not typed; the listener gets it as an Object.
        toSubscribe(context, commonService.checkRegister(createJuanHttp(Base.URL_ACTION_CHECK_REGIST, req)),
                listener, errorListener);
    }

    public void logout(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // If the stored login is cleared before this call, the request goes out without a token.
        toSubscribe(context, commonService.logout(createJuanHttp(Base.URL_ACTION_LOGOUT, req)),
                listener, errorListener);
    }

    public void sendValidCode(Context context, ValidCodeReq req,
            CommonResponseCallback.Listener<ValidCodeData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // ValidCodeReq goes out and ValidCodeData comes back.
        toSubscribe(context, commonService.sendValidCode(createJuanHttp(Base.URL_ACTION_VALID_CODE, req)),
                listener, errorListener);
    }

    public void resetPwd(Context context, ResetDataReq req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Uses its own ResetDataReq, while updatePwd below takes a generic JuanReqData.
        toSubscribe(context, commonService.resetPwd(createJuanHttp(Base.URL_ACTION_RESET_PWD, req)),
                listener, errorListener);
    }

    public void updatePwd(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // The caller fills JuanReqData with the fields; this class adds only the token and robot
        // id.
        toSubscribe(context, commonService.updatePwd(createJuanHttp(Base.URL_ACTION_UPDATE_PWD, req)),
                listener, errorListener);
    }

    public void updatePhone(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sent under the action URL_ACTION_RESET_PHONE.
        toSubscribe(context, commonService.updatePhone(createJuanHttp(Base.URL_ACTION_RESET_PHONE, req)),
                listener, errorListener);
    }

    public void updateUserName(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Like updateUserRemark and updateAvatar, this differs only in action; all three take a
        // caller-filled JuanReqData and return an untyped body.
        toSubscribe(context, commonService.updateUserName(createJuanHttp(Base.URL_ACTION_UPDATE_USER_NAME, req)),
                listener, errorListener);
    }

    public void updateUserRemark(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Same pattern as updateUserName, under the remark action.
        toSubscribe(context, commonService.updateUserRemark(createJuanHttp(Base.URL_ACTION_UPDATE_USER_REMARK, req)),
                listener, errorListener);
    }

    public void updateAvatar(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sends an avatar change as plain data, while uploadUserImage below sends a file.
        toSubscribe(context, commonService.updateAvatar(createJuanHttp(Base.URL_ACTION_UPDATE_AVATAR, req)),
                listener, errorListener);
    }

    public void uploadUserImage(Context context, String filePath,
            CommonResponseCallback.Listener<UploadUserAvatarData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Multipart with the file part first; the JSON part wraps a new JuanReqData with no fields
        // set, so its data holds only what createJuanHttp adds.
        toSubscribe(context, commonService.uploadUserImage(filePart(filePath),
                jsonPart(Base.URL_ACTION_UPDATE_USER_PIC, new JuanReqData())), listener, errorListener);
    }

    public void bindPushId(Context context, BindPushIdReq req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Takes BindPushIdReq and is sent under the action URL_ACTION_RESET_PUSH_ID.
        toSubscribe(context, commonService.bindPushId(createJuanHttp(Base.URL_ACTION_RESET_PUSH_ID, req)),
                listener, errorListener);
    }

    // ---- members, baby ----

    public void inviteUser(Context context, JuanReqData req, CommonResponseCallback.Listener<Registed> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as Registed.
        toSubscribe(context, commonService.inviteUser(createJuanHttp(Base.URL_ACTION_INVITE_USER, req)),
                listener, errorListener);
    }

    public void deleteUser(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Untyped reply, like the other delete calls.
        toSubscribe(context, commonService.deleteUser(createJuanHttp(Base.URL_ACTION_DELETE_USER, req)),
                listener, errorListener);
    }

    public void getBabyInfo(Context context, JuanReqData req,
            CommonResponseCallback.Listener<List<BabyInfoData>> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is a list of BabyInfoData.
        toSubscribe(context, commonService.getBabyInfo(createJuanHttp(Base.URL_ACTION_GET_BABY_INFO, req)),
                listener, errorListener);
    }

    public void addBabyInfo(Context context, AddBabyInfoReq req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Uses its own AddBabyInfoReq type.
        toSubscribe(context, commonService.addBabyInfo(createJuanHttp(Base.URL_ACTION_ADD_BABY_INFO, req)),
                listener, errorListener);
    }

    /**
     * Uploads the picture of the current robot's baby.
     */
    public void uploadBabyImage(Context context, String filePath,
            CommonResponseCallback.Listener<UploadBabyAvatarData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Built the same way as uploadUserImage, under the baby picture action.
        toSubscribe(context, commonService.uploadBabyImage(filePart(filePath),
                jsonPart(Base.URL_ACTION_UPDATE_BABY_INFO_PIC, new JuanReqData())), listener, errorListener);
    }

    // ---- robots: list, state, commands, settings ----

    public void qrcodeBindReq(Context context, JuanReqData req,
            CommonResponseCallback.Listener<MasterDatailError> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as MasterDatailError.
        toSubscribe(context, commonService.qrcodeBindReq(createJuanHttp(Base.URL_ACTION_BIND_BY_QRCODE, req)),
                listener, errorListener);
    }

    public void getConfigWifiResult(Context context, GetConfigWifiResultReq req,
            CommonResponseCallback.Listener<WifiResultData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Takes GetConfigWifiResultReq and returns WifiResultData.
        toSubscribe(context, commonService.getConfigWifiResult(createJuanHttp(Base.URL_ACTION_GET_CONFIG_WIFI_RESULT, req)),
                listener, errorListener);
    }

    public void getMainCtrlList(Context context, JuanReqData req,
            CommonResponseCallback.Listener<MainctrlListData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as MainctrlListData.
        toSubscribe(context, commonService.getMainCtrlList(createJuanHttp(Base.URL_ACTION_GET_MC_LIST, req)),
                listener, errorListener);
    }

    public void getMasterDetail(Context context, JuanReqData req,
            CommonResponseCallback.Listener<MasterDetail> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Detail, status and info are three separate actions, each with its own reply type.
        toSubscribe(context, commonService.getMasterDetail(createJuanHttp(Base.URL_ACTION_MASTER_DETAIL, req)),
                listener, errorListener);
    }

    public void getMasterStatus(Context context, JuanReqData req,
            CommonResponseCallback.Listener<MasterStatusData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as MasterStatusData.
        toSubscribe(context, commonService.getMasterStatus(createJuanHttp(Base.URL_ACTION_MASTER_STATUS, req)),
                listener, errorListener);
    }

    public void getPuddingInfo(Context context, JuanReqData req,
            CommonResponseCallback.Listener<PuddingInfoData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as PuddingInfoData.
        toSubscribe(context, commonService.getPuddingInfo(createJuanHttp(Base.URL_ACTION_MASTER_INFO, req)),
                listener, errorListener);
    }

    public void getTtsNewResponse(Context context, JuanReqData req,
            CommonResponseCallback.Listener<TtsNewResponseData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Sent under URL_ACTION_GET_CHAT_NEW_RESPONSE; the reply is parsed as TtsNewResponseData.
        toSubscribe(context, commonService.getTtsNewResponse(createJuanHttp(Base.URL_ACTION_GET_CHAT_NEW_RESPONSE, req)),
                listener, errorListener);
    }

    /**
     * The command name (e.g. Base.CMD_CHANGE_MASTER_VOLUME) is the action.
     */
    public void sendMasterCmd(Context context, JuanReqMasterCmdData req, String cmd,
            CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        // One service method serves every command. The robot id comes from req when its JSON
        // already has a mainctl, otherwise from the current robot.
        toSubscribe(context, commonService.sendMasterCmd(createJuanHttp(cmd, req)), listener, errorListener);
    }

    public void sendHomePageCommand(Context context, JuanReqMasterCmdData req,
            CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Same request type as sendMasterCmd, but with the fixed action
        // URL_ACTION_HOMEPAGE_COMMAND.
        toSubscribe(context, commonService.sendHomePageCommand(createJuanHttp(Base.URL_ACTION_HOMEPAGE_COMMAND, req)),
                listener, errorListener);
    }

    public void setPuddingSound(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Untyped reply; the sound settings travel in the caller's JuanReqData.
        toSubscribe(context, commonService.setPuddingSound(createJuanHttp(Base.URL_ACTION_SETTING_PUDDING_SOUND, req)),
                listener, errorListener);
    }

    public void deleteMaster(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Untyped reply; the robot to delete comes from req's mainctl, if set, otherwise from the
        // current robot.
        toSubscribe(context, commonService.deleteMaster(createJuanHttp(Base.URL_ACTION_DELETE_MASTER, req)),
                listener, errorListener);
    }

    public void transManager(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sent under the action URL_ACTION_TRANS_MGR with an untyped reply.
        toSubscribe(context, commonService.transManager(createJuanHttp(Base.URL_ACTION_TRANS_MGR, req)),
                listener, errorListener);
    }

    public void autoDenfense(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sent under the action URL_ACTION_AUTO_DEFENSE with an untyped reply.
        toSubscribe(context, commonService.autoDenfense(createJuanHttp(Base.URL_ACTION_AUTO_DEFENSE, req)),
                listener, errorListener);
    }

    public void updateSecurityTime(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sent under the action URL_ACTION_SECURITY_TIME; the times travel in req.
        toSubscribe(context, commonService.updateSecurityTime(createJuanHttp(Base.URL_ACTION_SECURITY_TIME, req)),
                listener, errorListener);
    }

    public void updateMasterRemark(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sent under the action URL_ACTION_UPDATE_MASTER_REMARK with an untyped reply.
        toSubscribe(context, commonService.updateMasterRemark(createJuanHttp(Base.URL_ACTION_UPDATE_MASTER_REMARK, req)),
                listener, errorListener);
    }

    public void setNightMode(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sent under the action URL_ACTION_NIGHT_MODE with an untyped reply.
        toSubscribe(context, commonService.setNightMode(createJuanHttp(Base.URL_ACTION_NIGHT_MODE, req)),
                listener, errorListener);
    }

    // ---- updates ----

    public void checkUpdate(Context context, CheckUpdateReqData req,
            CommonResponseCallback.Listener<List<CheckUpdateRspData>> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Goes to updateService and returns a list; checkMasterUpdate below uses the same action
        // with another request and reply type.
        toSubscribe(context, updateService.checkUpdate(createJuanHttp(Base.URL_ACTION_COMMON_UPDATEINFO, req)),
                listener, errorListener);
    }

    public void checkMasterUpdate(Context context, CheckMasterReq req,
            CommonResponseCallback.Listener<MasterUpdateData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Same action as checkUpdate, told apart by the CheckMasterReq body; the reply is a single
        // MasterUpdateData.
        toSubscribe(context, updateService.checkMasterUpdate(createJuanHttp(Base.URL_ACTION_COMMON_UPDATEINFO, req)),
                listener, errorListener);
    }

    public void getMasterMaxVersion(Context context, JuanReqData req,
            CommonResponseCallback.Listener<MasterMaxData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The third and last call that goes through updateService.
        toSubscribe(context, updateService.getMasterMaxVersion(createJuanHttp(Base.URL_ACTION_MASTER_MAX_VERSION, req)),
                listener, errorListener);
    }

    public void getMasterUpdateFeature(Context context, JuanReqData req,
            CommonResponseCallback.Listener<PushMessageRspData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Uses commonService, so unlike checkUpdate it goes to AppConfig.URL_HOST; the reply is
        // parsed as PushMessageRspData.
        toSubscribe(context, commonService.getMasterUpdateFeature(createJuanHttp(Base.URL_ACTION_GET_UPDATE_MASTER_FEATURE, req)),
                listener, errorListener);
    }

    public void forceUpdateMaxVersion(Context context, JuanReqData req,
            CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Also sent through commonService, with an untyped reply.
        toSubscribe(context, commonService.forceUpdateMaxVersion(createJuanHttp(Base.URL_ACTION_FORCE_UPDATE_MASTER_VERSION, req)),
                listener, errorListener);
    }

    // ---- home and content ----

    public void getSplashScreen(Context context, JuanReqData req,
            CommonResponseCallback.Listener<SplashScreenRspData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as SplashScreenRspData.
        toSubscribe(context, commonService.getSplashScreen(createJuanHttp(Base.URL_ACTION_SPLASH_SCREEN, req)),
                listener, errorListener);
    }

    public void getHomePageData(Context context, JuanReqData req,
            CommonResponseCallback.Listener<HomePageData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // getHomePageDataS below uses this same service method.
        toSubscribe(context, commonService.getHomePageData(createJuanHttp(Base.URL_ACTION_HOMEPAGE_DATA, req)),
                listener, errorListener);
    }

    public void getHomePageDataS(Context context, JuanReqData req,
            CommonResponseCallback.Listener<HomePageData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Same service method and reply type as getHomePageData, but with the action
        // URL_ACTION_HOMEPAGE_DATA_S.
        toSubscribe(context, commonService.getHomePageData(createJuanHttp(Base.URL_ACTION_HOMEPAGE_DATA_S, req)),
                listener, errorListener);
    }

    public void getModulesData(Context context, JuanReqData req,
            CommonResponseCallback.Listener<HomePageModulesSelectRspData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as HomePageModulesSelectRspData.
        toSubscribe(context, commonService.getModulesData(createJuanHttp(Base.URL_ACTION_HOMEPAGE_MODULES_DATA, req)),
                listener, errorListener);
    }

    public void getCateOrModulesResourceData(Context context, JuanReqData req,
            CommonResponseCallback.Listener<HomeCatModluesData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is HomeCatModluesData, the same type getVideoResourceData returns.
        toSubscribe(context, commonService.getCateOrModulesResourceData(createJuanHttp(Base.URL_ACTION_HOMEPAGE_SELECT_DATA, req)),
                listener, errorListener);
    }

    public void getVideoResourceData(Context context, JuanReqData req,
            CommonResponseCallback.Listener<HomeCatModluesData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Sent under URL_ACTION_RESOURCE_VIDEO and parsed into HomeCatModluesData.
        toSubscribe(context, commonService.getVideoResourceData(createJuanHttp(Base.URL_ACTION_RESOURCE_VIDEO, req)),
                listener, errorListener);
    }

    public void getHomeOperateInfo(Context context, JuanReqData req,
            CommonResponseCallback.Listener<HomePageOperateData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as HomePageOperateData.
        toSubscribe(context, commonService.getHomeOperateInfo(createJuanHttp(Base.URL_ACTION_PUDDING_HOME_OPERATE, req)),
                listener, errorListener);
    }

    public void getShareContent(Context context, JuanReqData req, CommonResponseCallback.Listener<ShareData> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sent under URL_ACTION_SHARE_MAKE; the reply is parsed as ShareData.
        toSubscribe(context, commonService.getShareContent(createJuanHttp(Base.URL_ACTION_SHARE_MAKE, req)),
                listener, errorListener);
    }

    public void getPlayList(Context context, JuanReqData req,
            CommonResponseCallback.Listener<PlayResourceData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as PlayResourceData.
        toSubscribe(context, commonService.getPlayList(createJuanHttp(Base.URL_ACTION_GET_PLAY_LIST, req)),
                listener, errorListener);
    }

    public void playResource(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Play and stop both take a JuanReqData and return an untyped body.
        toSubscribe(context, commonService.playResource(createJuanHttp(Base.URL_ACTION_PLAY_RESOURCE, req)),
                listener, errorListener);
    }

    public void stopResource(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sent under URL_ACTION_STOP_RESOURCE.
        toSubscribe(context, commonService.stopResource(createJuanHttp(Base.URL_ACTION_STOP_RESOURCE, req)),
                listener, errorListener);
    }

    public void getCollectionList(Context context, JuanReqData req,
            CommonResponseCallback.Listener<CollectionReponseData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as CollectionReponseData.
        toSubscribe(context, commonService.getCollectionList(createJuanHttp(Base.URL_ACTION_COLLECTIONS, req)),
                listener, errorListener);
    }

    public void collectionAdd(Context context, JuanReqData req,
            CommonResponseCallback.Listener<CollectionPlayAddRspData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as CollectionPlayAddRspData.
        toSubscribe(context, commonService.collectionAdd(createJuanHttp(Base.URL_ACTION_COLLECTION_ADD, req)),
                listener, errorListener);
    }

    public void collectionDelete(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sent under URL_ACTION_COLLECTION_DELETE with an untyped reply.
        toSubscribe(context, commonService.collectionDelete(createJuanHttp(Base.URL_ACTION_COLLECTION_DELETE, req)),
                listener, errorListener);
    }

    public void addFamilyDynamics(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Takes a plain JuanReqData, unlike the typed family-moment calls further down.
        toSubscribe(context, commonService.addFamilyDynamics(createJuanHttp(Base.URL_ACTION_ADD_FAMILY_DYNAMICS, req)),
                listener, errorListener);
    }

    public void deletePuddingCloudGallery(Context context, JuanReqData req,
            CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Sent under URL_ACTION_COLLECTION_DELETE_FAMILY_DYNAMICS, a different action from the one
        // deleteFamilyDynamics uses.
        toSubscribe(context, commonService.deletePuddingCloudGallery(createJuanHttp(Base.URL_ACTION_COLLECTION_DELETE_FAMILY_DYNAMICS, req)),
                listener, errorListener);
    }

    public void getPuddingHistory(Context context, JuanReqData req,
            CommonResponseCallback.Listener<PuddingHistoryData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as PuddingHistoryData.
        toSubscribe(context, commonService.getPuddingHistory(createJuanHttp(Base.URL_ACTION_PUDDING_HISTORY, req)),
                listener, errorListener);
    }

    public void deletePuddingHistory(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sent under URL_ACTION_PUDDING_DELETE_HISTORY with an untyped reply.
        toSubscribe(context, commonService.deletePuddingHistory(createJuanHttp(Base.URL_ACTION_PUDDING_DELETE_HISTORY, req)),
                listener, errorListener);
    }

    // ---- messages and family moments ----

    public void getMsgsByTime(Context context, JuanReqData req,
            CommonResponseCallback.Listener<MsgOrderTimeRspData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as MsgOrderTimeRspData.
        toSubscribe(context, commonService.getMsgsByTime(createJuanHttp(Base.URL_ACTION_GET_MSG_BY_TIME, req)),
                listener, errorListener);
    }

    public void deleteMsgs(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sent under URL_ACTION_MSG_DELETEMSG with an untyped reply.
        toSubscribe(context, commonService.deleteMsgs(createJuanHttp(Base.URL_ACTION_MSG_DELETEMSG, req)),
                listener, errorListener);
    }

    public void getFamilyDynamicsList(Context context, FamilyDynamicsListReq req,
            CommonResponseCallback.Listener<FamilyDynamicsData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Takes FamilyDynamicsListReq and returns FamilyDynamicsData.
        toSubscribe(context, commonService.getFamilyDynamicsList(createJuanHttp(Base.URL_ACTION_GET_FAMILY_DYNAMICS_LIST, req)),
                listener, errorListener);
    }

    public void settingFamilyDynamics(Context context, FamilyDynamicsSettingReq req,
            CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Takes FamilyDynamicsSettingReq; untyped reply.
        toSubscribe(context, commonService.settingFamilyDynamics(createJuanHttp(Base.URL_ACTION_SETTING_FAMILY_DYNAMICS, req)),
                listener, errorListener);
    }

    public void deleteFamilyDynamics(Context context, FamilyDynamicsDeleteReq req,
            CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Takes FamilyDynamicsDeleteReq and is sent under URL_ACTION_DELETE_FAMILY_DYNAMICS.
        toSubscribe(context, commonService.deleteFamilyDynamics(createJuanHttp(Base.URL_ACTION_DELETE_FAMILY_DYNAMICS, req)),
                listener, errorListener);
    }

    // ---- talk: chat replies, habits, questions and answers, voice ----

    public void loadChatResponse(Context context, GetChatResponseReq req,
            CommonResponseCallback.Listener<List<ChatResponseData>> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is a list of ChatResponseData.
        toSubscribe(context, commonService.loadChatResponse(createJuanHttp(Base.URL_ACTION_GET_CHAT_RESPONSE, req)),
                listener, errorListener);
    }

    public void loadHabitList(Context context, JuanReqData req, CommonResponseCallback.Listener<HabitListData> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sent under URL_ACTION_CUSTOM_LIST; the reply is parsed as HabitListData.
        toSubscribe(context, commonService.loadHabitList(createJuanHttp(Base.URL_ACTION_CUSTOM_LIST, req)),
                listener, errorListener);
    }

    public void responseList(Context context, JuanReqData req, CommonResponseCallback.Listener<ResponseList> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as ResponseList; paging values travel in req.
        toSubscribe(context, commonService.responseList(createJuanHttp(Base.URL_ACTION_RESPONSE_LIST, req)),
                listener, errorListener);
    }

    public void responseSave(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Save and delete both return an untyped body.
        toSubscribe(context, commonService.responseSave(createJuanHttp(Base.URL_ACTION_RESPONSE_SAVE, req)),
                listener, errorListener);
    }

    public void responseDel(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sent under URL_ACTION_RESPONSE_DEL.
        toSubscribe(context, commonService.responseDel(createJuanHttp(Base.URL_ACTION_RESPONSE_DEL, req)),
                listener, errorListener);
    }

    /**
     * Sends the recorded voice file at filePath to the current robot.
     */
    public void sendChangeVoice(Context context, String filePath, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // The JSON part wraps a new JuanReqMasterCmdData, so the robot is whatever mainctl
        // createJuanHttp leaves in its data.
        toSubscribe(context, commonService.sendChangeVoice(filePart(filePath),
                jsonPart(Base.URL_ACTION_VOICE_FUN, new JuanReqMasterCmdData())), listener, errorListener);
    }

    // ---- alarms and reminders ----

    public void getMorningCall(Context context, JuanReqData req,
            CommonResponseCallback.Listener<MorningCallAlarm> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as MorningCallAlarm.
        toSubscribe(context, commonService.getMorningCall(createJuanHttp(Base.URL_ACTION_GET_MORNING_CALL, req)),
                listener, errorListener);
    }

    public void setChildrenAlarm(Context context, JuanReqData req,
            CommonResponseCallback.Listener<ChildrenSettingAlarm> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as ChildrenSettingAlarm.
        toSubscribe(context, commonService.setChildrenAlarm(createJuanHttp(Base.URL_ACTION_GET_CHILDREN_ALARM, req)),
                listener, errorListener);
    }

    public void deleteChildrenAlarm(Context context, JuanReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Sent under URL_ACTION_DELETE_CHILDREN_ALARM with an untyped reply.
        toSubscribe(context, commonService.deleteChildrenAlarm(createJuanHttp(Base.URL_ACTION_DELETE_CHILDREN_ALARM, req)),
                listener, errorListener);
    }

    public void getChildrenMusicHistory(Context context, JuanReqData req,
            CommonResponseCallback.Listener<ChildrenMusicHistory> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as ChildrenMusicHistory.
        toSubscribe(context, commonService.getChildrenMusicHistory(createJuanHttp(Base.URL_ACTION_CHILDREN_HISTORY, req)),
                listener, errorListener);
    }

    // ---- baby: achievements, growth plan, lessons ----

    public void getBabyAchievement(Context context, JuanReqData req,
            CommonResponseCallback.Listener<BabyAchievementData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as BabyAchievementData, and getBabyAchievementDetail returns
        // BabyAchievementModule.
        toSubscribe(context, commonService.getBabyAchievement(createJuanHttp(Base.URL_ACTION_GET_BABY_ACHIEVEMENT, req)),
                listener, errorListener);
    }

    public void getBabyAchievementDetail(Context context, JuanReqData req,
            CommonResponseCallback.Listener<BabyAchievementModule> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Sent under URL_ACTION_GET_BABY_ACHIEVEMENT_DETAIL.
        toSubscribe(context, commonService.getBabyAchievementDetail(createJuanHttp(Base.URL_ACTION_GET_BABY_ACHIEVEMENT_DETAIL, req)),
                listener, errorListener);
    }

    public void getGrowthPlanData(Context context, GrowthPlanReq req,
            CommonResponseCallback.Listener<GrowthPlanData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // Takes GrowthPlanReq; the reply is parsed as GrowthPlanData.
        toSubscribe(context, commonService.getGrowthPlanData(createJuanHttp(Base.URL_ACTION_GROWTH_PLANE, req)),
                listener, errorListener);
    }

    public void getBilingual(Context context, LessonInfoReq req,
            CommonResponseCallback.Listener<LessonInfoData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // getBilingual, getDetailLesson and getCourseDetail all take LessonInfoReq, each with its
        // own action and reply type.
        toSubscribe(context, commonService.getBilingual(createJuanHttp(Base.URL_ACTION_ADD_BILINGUAL_TOPIC, req)),
                listener, errorListener);
    }

    public void getDetailLesson(Context context, LessonInfoReq req,
            CommonResponseCallback.Listener<LessonDetailData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as LessonDetailData.
        toSubscribe(context, commonService.getDetailLesson(createJuanHttp(Base.URL_ACTION_ADD_TOPIC_DETAIL, req)),
                listener, errorListener);
    }

    public void getCourseDetail(Context context, LessonInfoReq req,
            CommonResponseCallback.Listener<CourseDetailData> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The reply is parsed as CourseDetailData.
        toSubscribe(context, commonService.getCourseDetail(createJuanHttp(Base.URL_ACTION_ADD_LESSON_DETAIL, req)),
                listener, errorListener);
    }

    public void playLesson(Context context, CourseInfoReq req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // Takes CourseInfoReq rather than LessonInfoReq; untyped reply.
        toSubscribe(context, commonService.playLesson(createJuanHttp(Base.URL_ACTION_ADD_LESSON_PLAY, req)),
                listener, errorListener);
    }

    // ---- feedback and diagnosis ----

    public void addSuggestInfo(Context context, SuggestReqData req, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener) {
        // The only call that goes through suggestService.
        toSubscribe(context, suggestService.addSuggestInfo(createJuanHttp(Base.URL_ACTION_ADD_SUGGEST_INFO, req)),
                listener, errorListener);
    }

    public void uploadDiagnosis(Context context, String zipPath, UploadDiagnosisFileReq req,
            CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        // The only call on diagnosisService, and the only upload whose JSON part carries a
        // caller-filled request; the file part holds the file at zipPath.
        toSubscribe(context, diagnosisService.uploadDiagnosisFile(filePart(zipPath),
                jsonPart(Base.URL_ACTION_UPLOAD_DIAGNOSIS, req)), listener, errorListener);
    }
}
