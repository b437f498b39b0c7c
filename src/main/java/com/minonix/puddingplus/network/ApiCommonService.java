/*
 * Declares the app's Retrofit endpoints for accounts, bound main controllers, home page content,
 * playback, favorites, messages, reminders and lessons. Each method POSTs to a fixed path. It
 * sends either a JuanHttp body, serialized by the configured converter, or two multipart parts.
 * The reply is decoded as a BaseResponse wrapping the declared data type and delivered through an
 * RxJava 1 Observable. Many methods share one path, such as /users/info, /users/custom,
 * /users/favorites or /mainctrls/mctlgetter, so the path alone does not select the operation. Each
 * method reads the reply of that shared path as its own type; for example, /mainctrls/mctlgetter
 * is read as MasterDetail, PuddingInfoData, MasterStatusData or TtsNewResponseData.
 */
package com.minonix.puddingplus.network;

import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.JuanHttp;
import com.minonix.pudding.configwifi.data.BabyInfoData;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.bean.BabyAchievementData;
import com.minonix.puddingplus.bean.BabyAchievementModule;
import com.minonix.puddingplus.bean.ChatResponseData;
import com.minonix.puddingplus.bean.ChildrenMusicHistory;
import com.minonix.puddingplus.bean.ChildrenSettingAlarm;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.CollectionReponseData;
import com.minonix.puddingplus.bean.CourseDetailData;
import com.minonix.puddingplus.bean.FamilyDynamicsData;
import com.minonix.puddingplus.bean.GrowthPlanData;
import com.minonix.puddingplus.bean.HabitListData;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.HomePageData;
import com.minonix.puddingplus.bean.HomePageModulesSelectRspData;
import com.minonix.puddingplus.bean.HomePageOperateData;
import com.minonix.puddingplus.bean.InteractiveSampleStoryData;
import com.minonix.puddingplus.bean.InteractiveStoryData;
import com.minonix.puddingplus.bean.LessonDetailData;
import com.minonix.puddingplus.bean.LessonInfoData;
import com.minonix.puddingplus.bean.MainctrlListData;
import com.minonix.puddingplus.bean.MasterDatailError;
import com.minonix.puddingplus.bean.MasterStatusData;
import com.minonix.puddingplus.bean.MorningCallAlarm;
import com.minonix.puddingplus.bean.MsgOrderTimeRspData;
import com.minonix.puddingplus.bean.PlayResourceData;
import com.minonix.puddingplus.bean.PuddingHistoryData;
import com.minonix.puddingplus.bean.PuddingInfoData;
import com.minonix.puddingplus.bean.PushMessageRspData;
import com.minonix.puddingplus.bean.Registed;
import com.minonix.puddingplus.bean.ResponseList;
import com.minonix.puddingplus.bean.ShareData;
import com.minonix.puddingplus.bean.SplashScreenRspData;
import com.minonix.puddingplus.bean.TtsNewResponseData;
import com.minonix.puddingplus.bean.UploadBabyAvatarData;
import com.minonix.puddingplus.bean.UploadUserAvatarData;
import com.minonix.puddingplus.bean.ValidCodeData;
import com.minonix.puddingplus.bean.WifiResultData;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segment the base URL carries. No request is made until the returned Observable is
 * subscribed. Multipart methods take the file as one MultipartBody.Part and the request data as a
 * second one. The caller builds and names both parts, since the annotations give no part names.
 * Methods with the same path and signature, such as resetPwd and updatePwd, send the same kind of
 * HTTP request, and only the body the caller supplies differs.
 */
public interface ApiCommonService {

    /**
     * 用户注册前检查接口
     */
    @POST("/users/regist")
    Observable<BaseResponse<Object>> checkRegister(@Body JuanHttp requestBase);

    /**
     * 用户登录接口
     */
    @POST("/users/login")
    Observable<BaseResponse<LoginData>> login(@Body JuanHttp requestBase);

    /**
     * 用户登出
     */
    @POST("/users/logout")
    Observable<BaseResponse<Object>> logout(@Body JuanHttp requestBase);

    /**
     * 重置密码接口
     */
    @POST("/users/password")
    Observable<BaseResponse<Object>> resetPwd(@Body JuanHttp requestBase);

    /**
     * 修改密码接口
     */
    @POST("/users/password")
    Observable<BaseResponse<Object>> updatePwd(@Body JuanHttp requestBase);

    /**
     * 注册
     */
    @POST("/users/regist")
    Observable<BaseResponse<LoginData>> register(@Body JuanHttp requestBase);

    /**
     * 获取验证码
     */
    @POST("/users/authcode")
    Observable<BaseResponse<ValidCodeData>> sendValidCode(@Body JuanHttp requestBase);

    /**
     * 用户信息接口
     */
    @POST("/users/info")
    Observable<BaseResponse<List<BabyInfoData>>> getBabyInfo(@Body JuanHttp requestBase);

    /**
     * 用于上传用户头像数据
     */
    @Multipart
    @POST("/users/upload")
    Observable<BaseResponse<UploadUserAvatarData>> uploadUserImage(@Part MultipartBody.Part file, @Part MultipartBody.Part requestBase);

    /**
     * 更新头像
     */
    @POST("/users/info")
    Observable<BaseResponse<Object>> updateAvatar(@Body JuanHttp requestBase);

    /**
     * 更新用户手机号
     */
    @POST("/users/info")
    Observable<BaseResponse<Object>> updatePhone(@Body JuanHttp requestBase);

    /**
     * 更新用户名
     */
    @POST("/users/info")
    Observable<BaseResponse<Object>> updateUserName(@Body JuanHttp requestBase);

    /**
     * 用于上传头像数据
     */
    @Multipart
    @POST("/users/info")
    Observable<BaseResponse<UploadBabyAvatarData>> uploadBabyImage(@Part MultipartBody.Part file, @Part MultipartBody.Part requestBase);

    /**
     * 更新宝贝昵称和生日
     */
    @POST("/users/info")
    Observable<BaseResponse<Object>> updateUserRemark(@Body JuanHttp requestBase);

    /**
     * 主控基本信息接口
     */
    @POST("/users/getbindmcs")
    Observable<BaseResponse<MainctrlListData>> getMainCtrlList(@Body JuanHttp requestBase);

    /**
     * 主控详细信息详细
     */

    @POST("/mainctrls/mctlgetter")
    Observable<BaseResponse<MasterDetail>> getMasterDetail(@Body JuanHttp requestBase);

    /**
     * 获取布丁信息接口
     */
    @POST("/mainctrls/mctlgetter")
    Observable<BaseResponse<PuddingInfoData>> getPuddingInfo(@Body JuanHttp requestBase);

    /**
     * 主控命令发送接口
     */
    @POST("/mainctrls/mctlcmd")
    Observable<BaseResponse<Object>> sendMasterCmd(@Body JuanHttp requestBase);

    /**
     * 主控被动升级接口
     */
    @POST("/update")
    Observable<BaseResponse<PushMessageRspData>> getMasterUpdateFeature(@Body JuanHttp requestBase);

    /**
     * 获取主控启动页接口
     */
    @POST("/home/screen")
    Observable<BaseResponse<SplashScreenRspData>> getSplashScreen(@Body JuanHttp requestBase);



    /**
     * 获取二维码绑定主控信息接口
     */
    @POST("/qrcode")
    Observable<BaseResponse<MasterDatailError>> qrcodeBindReq(@Body JuanHttp requestBase);

    /**
     * 解绑主控接口
     */
    @POST("/mainctrls/mcbind")
    Observable<BaseResponse<Object>> deleteMaster(@Body JuanHttp requestBase);

    /**
     * 邀请用户绑定接口
     */
    @POST("/mainctrls/mcbind")
    Observable<BaseResponse<Registed>> inviteUser(@Body JuanHttp requestBase);

    /**
     * 解绑亲友接口
     */
    @POST("/mainctrls/mcbind")
    Observable<BaseResponse<Object>> deleteUser(@Body JuanHttp requestBase);

    /**
     * 自动布防接口
     */
    @POST("/mainctrls/defense")
    Observable<BaseResponse<Object>> autoDenfense(@Body JuanHttp requestBase);

    /**
     * 转交管理员接口
     */
    @POST("/mainctrls/mcbind")
    Observable<BaseResponse<Object>> transManager(@Body JuanHttp requestBase);

    /**
     * 更新主控可备注接口
     */
    @POST("/mainctrls/mctlinfo")
    Observable<BaseResponse<Object>> updateMasterRemark(@Body JuanHttp requestBase);

    /**
     * 更新宝布设备防御时间
     */
    @POST("/mainctrls/defense")
    Observable<BaseResponse<Object>> updateSecurityTime(@Body JuanHttp requestBase);

    /**
     * 故事、音频、资源历史记录中需要调用
     */
    @POST("/users/resource")
    Observable<BaseResponse<Object>> playResource(@Body JuanHttp requestBase);

    /**
     * 用户停止播放资源
     */
    @POST("/users/resource")
    Observable<BaseResponse<Object>> stopResource(@Body JuanHttp requestBase);

    /**
     * 获取宝宝数据统计接口
     */
    @POST("/users/baby")
    Observable<BaseResponse<BabyAchievementData>> getBabyAchievement(@Body JuanHttp body);


    /**
     * 获取宝宝数据统计详情接口
     */
    @POST("/users/baby")
    Observable<BaseResponse<BabyAchievementModule>> getBabyAchievementDetail(@Body JuanHttp body);

    /**
     * 强制超级版本升级接口
     */
    @POST("/update")
    Observable<BaseResponse<Object>> forceUpdateMaxVersion(@Body JuanHttp body);

    /**
     * 首页获取接口
     */
    @POST("/home/index")
    Observable<BaseResponse<HomePageData>> getHomePageData(@Body JuanHttp body);

    /**
     * 首页各种视频类目和栏目接口
     */
    @POST("/home/index")
    Observable<BaseResponse<HomeCatModluesData>> getVideoResourceData(@Body JuanHttp body);

    /**
     * 首页各种类目和栏目接口
     */
    @POST("/home/index")
    Observable<BaseResponse<HomeCatModluesData>> getCateOrModulesResourceData(@Body JuanHttp body);

    /**
     * 首页操作引导
     */
    @POST("/home/guide")
    Observable<BaseResponse<HomePageOperateData>> getHomeOperateInfo(@Body JuanHttp body);


    /**
     * 首页各个栏目选取接口
     */
    @POST("/home/index")
    Observable<BaseResponse<HomePageModulesSelectRspData>> getModulesData(@Body JuanHttp body);

    /**
     * 获取宝布配网结果
     */
    @POST("/users/custom")
    Observable<BaseResponse<WifiResultData>> getConfigWifiResult(@Body JuanHttp body);

    /**
     * 首页分享获取接口
     */
    @POST("/users/share")
    Observable<BaseResponse<ShareData>> getShareContent(@Body JuanHttp body);

    /**
     * 获取收藏列表接口
     */
    @POST("/users/favorites")
    Observable<BaseResponse<CollectionReponseData>> getCollectionList(@Body JuanHttp body);

    /**
     * 播放列表接口
     */
    @POST("/users/resource")
    Observable<BaseResponse<PlayResourceData>> getPlayList(@Body JuanHttp body);

    /**
     * 播放历史记录接口
     */
    @POST("/users/history")
    Observable<BaseResponse<PuddingHistoryData>> getPuddingHistory(@Body JuanHttp body);


    /**
     * 删除播放历史记录接口
     */
    @POST("/users/history")
    Observable<BaseResponse<Object>> deletePuddingHistory(@Body JuanHttp body);

    /**
     * 添加布丁云盘接口 或删除布丁云盘接口
     */
    @POST("/users/favorites")
    Observable<BaseResponse<Object>> deletePuddingCloudGallery(@Body JuanHttp body);

    /**
     * 添加收藏接口
     */
    @POST("/users/favorites")
    Observable<BaseResponse<CollectionPlayAddRspData>> collectionAdd(@Body JuanHttp body);

    /**
     * 删除收藏接口
     */
    @POST("/users/favorites")
    Observable<BaseResponse<Object>> collectionDelete(@Body JuanHttp body);

    /**
     * 设置夜间模式接口
     */
    @POST("/users/nightmode")
    Observable<BaseResponse<Object>> setNightMode(@Body JuanHttp body);

    /**
     * 主控基本信息接口
     */
    @POST("/mainctrls/mctlgetter")
    Observable<BaseResponse<MasterStatusData>> getMasterStatus(@Body JuanHttp body);

    /**
     * 按时间获取消息接口
     */
    @POST("/messages/msglist")
    Observable<BaseResponse<MsgOrderTimeRspData>> getMsgsByTime(@Body JuanHttp body);

    /**
     * 删除消息接口
     */
    @POST("/messages/msglist")
    Observable<BaseResponse<Object>> deleteMsgs(@Body JuanHttp body);

    /**
     * 获取朋友动态列表接口
     */
    @POST("/mainctrls/moment")
    Observable<BaseResponse<FamilyDynamicsData>> getFamilyDynamicsList(@Body JuanHttp body);

    /**
     * 主控主动朋友动态设置接口
     */
    @POST("/mainctrls/moment")
    Observable<BaseResponse<Object>> settingFamilyDynamics(@Body JuanHttp body);

    /**
     * 发送个人设置音色的接口
     */
    @Multipart
    @POST("/users/custom")
    Observable<BaseResponse<Object>> sendChangeVoice(@Part MultipartBody.Part file, @Part MultipartBody.Part requestBase);

    /**
     * 首页按钮操作命令接口
     */
    @POST("/users/mctlcmd")
    Observable<BaseResponse<Object>> sendHomePageCommand(@Body JuanHttp requestBase);

    /**
     * 主动删除朋友动态设置接口
     */
    @POST("/mainctrls/moment")
    Observable<BaseResponse<Object>> deleteFamilyDynamics(@Body JuanHttp requestBase);

    /**
     * 保存使用习惯
     */
    @POST("/users/custom")
    Observable<BaseResponse<Object>> responseSave(@Body JuanHttp requestBase);
    /**
     * 删除使用习惯
     */
    @POST("/users/custom")
    Observable<BaseResponse<Object>> responseDel(@Body JuanHttp requestBase);

    /**
     * 获取使用习惯列表
     */
    @POST("/users/custom")
    Observable<BaseResponse<ResponseList>> responseList(@Body JuanHttp requestBase);

    /**
     * 给主控设置音量
     */
    @POST("/users/mctlcmd")
    Observable<BaseResponse<Object>> setPuddingSound(@Body JuanHttp requestBase);

    /**
     * 获取播报数据
     */
    @POST("/mainctrls/mctlgetter")
    Observable<BaseResponse<TtsNewResponseData>> getTtsNewResponse(@Body JuanHttp requestBase);

    /**
     * 获取聊天回复数据
     */
    @POST("/mainctrls/response")
    Observable<BaseResponse<List<ChatResponseData>>> loadChatResponse(@Body JuanHttp requestBase);

    /**
     * 查询习惯列表
     */
    @POST("/users/custom")
    Observable<BaseResponse<HabitListData>> loadHabitList(@Body JuanHttp requestBase);

    /**
     * 绘本/故事/音乐早安
     */
    @POST("/users/remind")
    Observable<BaseResponse<MorningCallAlarm>> getMorningCall(@Body JuanHttp requestBase);

    /**
     * 删除儿童提醒接口
     */
    @POST("/users/remind")
    Observable<BaseResponse<Object>> deleteChildrenAlarm(@Body JuanHttp requestBase);

    /**
     * 设置儿童提醒接口
     */
    @POST("/users/remind")
    Observable<BaseResponse<ChildrenSettingAlarm>> setChildrenAlarm(@Body JuanHttp requestBase);

    /**
     * 获取儿童音乐历史接口
     */
    @POST("/users/remind")
    Observable<BaseResponse<ChildrenMusicHistory>> getChildrenMusicHistory(@Body JuanHttp requestBase);

    /**
     * 绑定推送ID接口
     */
    @POST("/users/info")
    Observable<BaseResponse<Object>> bindPushId(@Body JuanHttp requestBase);

    /**
     * 添加宝宝信息接口
     */
    @POST("/users/info")
    Observable<BaseResponse<Object>> addBabyInfo(@Body JuanHttp requestBase);

    /**
     * 添加朋友动态接口
     */
    @POST("/users/favorites")
    Observable<BaseResponse<Object>> addFamilyDynamics(@Body JuanHttp requestBase);

    /**
     * 获取宝宝成长规划
     */
    @POST("/users/baby")
    Observable<BaseResponse<GrowthPlanData>> getGrowthPlanData(@Body JuanHttp requestBase);

    /**
     * 获取交互故事列表
     */
    @POST("/users/resource")
    Observable<BaseResponse<InteractiveStoryData>> getInteractiveStoryList(@Body JuanHttp requestBase);

    /**
     * 获取交互故事示范列表
     */
    @POST("/mainctrls/interstory")
    Observable<BaseResponse<InteractiveSampleStoryData>> getInteractiveSampleStoryList(@Body JuanHttp requestBase);

    /**
     * 微课评测数据获取接口
     */
    @POST("/users/lesson")
    Observable<BaseResponse<LessonInfoData>> getBilingual(@Body JuanHttp requestBase);

    /**
     * 微课做题详情接口
     */
    @POST("/users/lesson")
    Observable<BaseResponse<LessonDetailData>> getDetailLesson(@Body JuanHttp requestBase);

    /**
     * 微课播放接口
     */
    @POST("/users/lesson")
    Observable<BaseResponse<Object>> playLesson(@Body JuanHttp requestBase);

    /**
     * 微课课程详情接口
     */
    @POST("/users/lesson")
    Observable<BaseResponse<CourseDetailData>> getCourseDetail(@Body JuanHttp requestBase);
}
