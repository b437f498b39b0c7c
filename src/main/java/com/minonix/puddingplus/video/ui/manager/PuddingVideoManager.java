/*
 * Wraps two video SDK connections behind one app-wide singleton and forwards their events to a
 * single registered listener. initVideoSdk opens a VideoCall to the room websocket and a
 * VideoClient to a second websocket; both use the logged-in user's id and token and the same
 * videoEventCallback. Methods with two branches act on videoCall when it exists and otherwise on
 * videoClient. When EVENT_VIDEO_CONNECTED arrives with both open, the client is released and only
 * videoCall remains. The callEnabled flag decides whether local audio is sent and is reapplied on
 * open, connect, resume and reload, while savedMute carries the mute state across pause and
 * resume.
 */
package com.minonix.puddingplus.video.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.SurfaceView;

import com.minonix.appcommon.BaseApplication;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.AppConfig;
import com.minonix.puddingplus.PuddingPlusApplication;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.MinonixVideoUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.video.ui.activity.InVideoCallActivity;
import com.minonix.puddingplus.video.ui.service.PuddingVideoService;
import com.minonix.video.media.CallResponse;
import com.minonix.video.media.UserType;
import com.minonix.video.media.VideoAddress;
import com.minonix.video.media.VideoCall;
import com.minonix.video.media.VideoClient;
import com.minonix.video.media.VideoConfiguration;
import com.minonix.video.media.VideoCredential;
import com.minonix.video.media.VideoEventCallback;
import com.minonix.video.media.VideoEventType;
import com.minonix.video.media.VideoPeer;
import com.minonix.video.util.LogDelegate;
import com.minonix.video.util.LogFactory;
import com.minonix.video.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PuddingVideoManager {

    /**
     * Receives the events translated by videoEventCallback. Each call is guarded by a null check,
     * so events are skipped while no listener is set.
     */
    public interface PuddingVideoListener {

        /*音视频完全拒绝*/
        void onEventVideoError(int errorCode);

        /*视频渲染*/
        void onVideoRendering(long clientId, SurfaceView oppositeView, SurfaceView mineView);

        /*视频移除*/
        void onVideoDismiss(long clientId, SurfaceView oppositeView, SurfaceView mineView);

        /*视频监视*/
        void onEventVideoModeMonitor();

        /*视频通话*/
        void onEventVideoModeCall();

        /*视频进度*/
        void onEventVideoProgress(int process);

        /*视频关闭*/
        void onEventVideoClose();

        /*录制开始*/
        void onEventRecorderStarted();

        /*录制停止*/
        void onEventRecorderStopped();

        /*录制失败*/
        void onEventRecorderError();

        /*音频录制失败*/
        void onEventAudioRecordFail();

        /*网络质量差*/
        void onEventNetBad();

        /*拍照完成*/
        void onEventCaptureResult(int result, String filePath);

        /**
         * Called from onCallPassively with the caller id. Without a listener, the manager opens
         * the call screen itself when the user is logged in.
         */
        void onEventStartCall(String passiveCallerId);

    }

    /**
     * Declared volatile so the double-checked read in getInstance sees a fully built object.
     */
    private static volatile PuddingVideoManager instance;
    private VideoClient videoClient;
    /**
     * Preferred connection: when both fields are set, methods with two branches use only this one.
     */
    private VideoCall videoCall;
    private String tag = PuddingVideoManager.class.getSimpleName();
    /**
     * savedMute holds the state captured by onPauseVideo or toggled by dealVolume, and
     * onResumeVideo reapplies it.
     */
    private boolean savedMute = false/*当前是否静音状态*/,
            callEnabled/*通话标记位,挂机时设置为false，进入通话设置为true*/;
    /**
     * Filled by startVideoMonitor or setProgreessPoint and cleared by stopCall. When it is null,
     * getNextProgressPoint returns -1.
     */
    private int[] progressPoints/*进度点*/;
    private PuddingVideoListener listener;
    /**
     * Set by onCallPassively and read when EVENT_PASV_CALL_CHECK opens the call screen. It is null
     * until the first passive call.
     */
    private String passiveCallerId;

    public static PuddingVideoManager getInstance() {
        if (null == instance) {
            synchronized (PuddingVideoManager.class) {
                if (null == instance) instance = new PuddingVideoManager();
            }
        }
        return instance;
    }

    /**
     * 初始化Sdk
     */
    public void initVideoSdk() {
        // Each init opens a connection only when its field is null, so repeat calls keep existing
        // connections and reopen only released ones.
        initVideoCall();
        initVideoClient();
    }

    /*释放sdk*/
    public void releaseVideoSdk() {
        // Fields are nulled after release so that the next initVideoSdk opens new connections.
        if (null != videoCall) {
            Log.i(tag, "--->> uninitVideoTalk().");
            videoCall.release();
            videoCall = null;
        }
        if (null != videoClient) {
            Log.i(tag, "--->> uninitVideoTalk().");
            videoClient.release();
            videoClient = null;
        }
        // The service opens the connections again at the next login (dealLaunchPuddingVideoService).
        BaseApplication.mApp.stopService(new Intent(BaseApplication.mApp, PuddingVideoService.class));
    }

    /**
     * 注册监听器
     *
     * @param listener 监听器接口对象
     */
    public void setPuddingVideoListener(PuddingVideoListener listener) {
        // There is one slot: a new listener replaces the old one. With null, passive calls open
        // the call screen directly when the user is logged in.
        this.listener = listener;
    }

    /*监视*/
    public void startVideoMonitor(boolean onLineCheck) {
        MLog.logi(tag, "startVideoMonitor  called...mCallEnabled:" + callEnabled);
        // Calls the current master and sets audio from callEnabled. Only the videoCall branch can
        // enter monitor mode, and only when onLineCheck is true. Progress points come from
        // whichever connection placed the call.
        if (null != videoCall) {
            videoCall.call(new VideoPeer(AccountUtil.getCurrentMasterId()));
            /*控制本地音频传送的开启与关闭,通话界面初始化时设置成false,点击通话按钮成功时设置为true*/
            videoCall.setLocalAudioEnable(callEnabled);
            if (onLineCheck)
                videoCall.enterVideoMonitor();
            progressPoints = videoCall.queryProgressPoint();
        } else if (null != videoClient) {
            videoClient.call(new VideoPeer(AccountUtil.getCurrentMasterId()));
            /*控制本地音频传送的开启与关闭,通话界面初始化时设置成false,点击通话按钮成功时设置为true*/
            videoClient.setLocalAudioEnable(callEnabled);
            progressPoints = videoClient.queryProgressPoint();
        }
    }

    /*进入通话*/
    public void startCall() {//打开
        MLog.logi(tag, "startCall  called...mCallEnabled:" + callEnabled);
        // The flag is set before the null checks, so it holds even with no connection and is
        // applied later by init, onVideoConnect or onResumeVideo.
        callEnabled = true;
        if (null != videoCall) {
            // Unmutes and enables the microphone; only videoCall has a call mode to switch into.
            setMute(false);
            videoCall.setLocalAudioEnable(true);
            videoCall.enterVideoCall();
        } else if (null != videoClient) {
            setMute(false);
            videoClient.setLocalAudioEnable(true);
        }
    }

    /*进入监视*/
    public void stopCall() {
        MLog.logi(tag, "stopCall  called...mCallEnabled:" + callEnabled);
        callEnabled = false;
        if (null != videoCall) {
            videoCall.setLocalAudioEnable(false);
            videoCall.enterVideoMonitor();
        } else if (null != videoClient) {
            videoClient.setLocalAudioEnable(false);
        }
        // With the points dropped, getNextProgressPoint returns -1.
        progressPoints = null;
    }

    /**
     * 检查被动通话者身份，这里userId属于主人
     *
     * @param userId
     */
    public void checkPassiveCall(String userId) {
        // Passive-call checks and answers go through videoCall only and do nothing without it.
        if (null != videoCall)
            videoCall.checkPassiveCall(new VideoPeer(userId));
    }

    /**
     * 接听电话
     *
     * @param userId 通话的主人
     * @param accept 回答主人
     */
    public void answerPassiveCall(String userId, boolean accept) {
        if (null != videoCall)
            videoCall.answerPassiveCall(new VideoPeer(userId), accept);
    }

    /**
     * Counterpart of onPauseVideo: restores the saved mute state and turns the microphone back on
     * only while callEnabled is true.
     */
    public void onResumeVideo() {
        if (null != videoCall) {
            videoCall.setMute(savedMute);
            videoCall.setLocalAudioEnable(callEnabled);
        } else if (null != videoClient) {
            videoClient.setMute(savedMute);
            videoClient.setLocalAudioEnable(callEnabled);
        }
    }

    public void onPauseVideo() {
        if (null != videoCall) {
            // Saves the current mute state before forcing mute, and closes the microphone only
            // during a call. callEnabled itself stays set, so onResumeVideo reopens the
            // microphone.
            savedMute = videoCall.isMute();
            videoCall.setMute(true);
            if (callEnabled)
                videoCall.setLocalAudioEnable(false);
        } else if (null != videoClient) {
            savedMute = videoClient.isMute();
            videoClient.setMute(true);
            if (callEnabled)
                videoClient.setLocalAudioEnable(false);
        }
    }

    /*控制麦克风准备数据去向失败或成功,传送数据或丢失数据*/
    public void setMute(boolean isMute) {
        if (null != videoCall)
            videoCall.setMute(isMute);
        else if (null != videoClient)
            videoClient.setMute(isMute);
    }

    public boolean isMute() {
        // Returns false when neither connection exists.
        boolean b = false;
        if (null != videoCall)
            b = videoCall.isMute();
        else if (null != videoClient)
            b = videoClient.isMute();
        return b;
    }

    public void onVideoConnect() {
        // Runs on EVENT_VIDEO_CONNECTED. When both connections exist, the client is released and
        // videoCall is left; the audio flag is then applied to the connection that remains.
        if (null != videoClient && null != videoCall) {
            videoClient.release();
            videoClient = null;
        }
        /*控制本地音频传送的开启与关闭*/
        if (null != videoCall)
            videoCall.setLocalAudioEnable(callEnabled);
        else if (null != videoClient)
            videoClient.setLocalAudioEnable(callEnabled);
    }

    public void hangUp() {
        // During a call, stopCall runs first: it closes the microphone, switches to monitor mode
        // and clears callEnabled and the progress points before the hang-up. The videoClient
        // branch leaves callEnabled unchanged.
        if (null != videoCall) {
            //切页面情况（监视与通话都要进行停止传送本地音频）
            if (callEnabled) {
                stopCall();
            }
            videoCall.hangUp();
        } else if (null != videoClient)
            videoClient.hangUp();
    }

    /*重新登录，重置工作*/
    public void reloadVideo(boolean reEnterMonitorState) {
        // Resets to not-in-call with the microphone off and unmuted. When the flag is set,
        // videoCall is switched to monitor mode.
        callEnabled = false;//未进入通话状态
        if (null != videoCall) {
            // Unlike stopCall, this keeps progressPoints.
            videoCall.setLocalAudioEnable(false);
            videoCall.setMute(false);
            if (reEnterMonitorState)
                videoCall.enterVideoMonitor();
        } else if (null != videoClient) {
            videoClient.setLocalAudioEnable(false);
            videoClient.setMute(false);
        }
    }

    /**
     * Returns the first point in array order that is strictly above currentMovePoint, 0 when none
     * is, and -1 when no points are set. With {10, 30, 60}, 30 gives 60 and 60 gives 0.
     */
    public int getNextProgressPoint(int currentMovePoint) {
        int point = 0;
        if (progressPoints != null) {
            for (int i = 0; i < progressPoints.length; i++) {
                if (progressPoints[i] > currentMovePoint) {
                    point = progressPoints[i];
                    break;
                }
            }
            MLog.logi(tag, "--------------getNextProgressPoint----------------- current="
                    + currentMovePoint + "point=" + point);
            return point;
        }
        return -1;
    }

    public void stopRecord() {
        if (null != videoCall)
            videoCall.stopRecord();
        else if (null != videoClient)
            videoClient.stopRecord();
    }

    public void captureImage() {
        MinonixVideoUtil.createRecordDir();
        // The file name has one-second resolution, so two captures in the same second get the same
        // path. The result arrives later as EVENT_CAPTURE_RESULT.
        String path = AppConfig.VIDEO_SNAPSHOT_CACHE_DIR
                + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINESE)
                .format(Calendar.getInstance().getTime()) + ".jpg";
        MLog.logi(tag, "path: " + path);
        if (null != videoCall)
            videoCall.captureImage(path);
        else if (null != videoClient)
            videoClient.captureImage(path);
        MLog.logi(tag, "---------start captrue---------");
    }

    /**
     * Recording progress is reported through the EVENT_RECORDER_* events.
     */
    public void recordVideo(String path) {
        if (null != videoCall)
            videoCall.recordVideo(path);
        else if (null != videoClient)
            videoClient.recordVideo(path);
    }

    public void dealVolume() {
        //处理声音的加关闭
        if (null != videoCall) {
            // Needs at least one connection; with both null the videoClient read throws
            // NullPointerException. The saved state is flipped and applied, and during a call the
            // microphone is re-enabled.
            savedMute = videoCall.isMute();
        } else {
            savedMute = videoClient.isMute();
        }
        // Example: a connection that reports not muted makes savedMute true, which leads to
        // setMute(true).
        savedMute = !savedMute;
        if (null != videoCall) {
            videoCall.setMute(savedMute);
        } else if (null != videoClient) {
            videoClient.setMute(savedMute);
        }
        if (callEnabled) {
            if (null != videoCall) {
                videoCall.setLocalAudioEnable(true);
            } else if (null != videoClient) {
                videoClient.setLocalAudioEnable(true);
            }
        }
    }

    /**
     * Installs a global factory for the SDK's Logger; each getLogger call returns a new
     * MLogDelegate.
     */
    public void setLogFactory() {
        Logger.setLogFactory(new LogFactory() {

            @Override
            public LogDelegate getLogger() {
                return new MLogDelegate();
            }
        });
    }

    /**
     * Routes SDK log lines to MLog: e goes to loge, while v, i, d and w go to logi. The overloads
     * taking a Throwable have empty bodies, so those lines are not logged.
     */
    class MLogDelegate implements LogDelegate {

        @Override
        public void v(String tag, String msg) {
            MLog.logi(tag, msg);
        }

        @Override
        public void v(String tag, String msg, Throwable tr) {
        }

        @Override
        public void i(String tag, String msg) {
            MLog.logi(tag, msg);
        }

        @Override
        public void i(String tag, String msg, Throwable tr) {
        }

        @Override
        public void d(String tag, String msg) {
            MLog.logi(tag, msg);
        }

        @Override
        public void d(String tag, String msg, Throwable tr) {
        }

        @Override
        public void e(String tag, String msg) {
            MLog.loge(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
        }

        @Override
        public void w(String tag, String msg) {
            MLog.logi(tag, msg);
        }

        @Override
        public void w(String tag, String msg, Throwable tr) {
        }

    }

    /*两者为空实例被释放*/
    public boolean isVideoClientNotNull() {
        // True only while both connections exist. This ends when onVideoConnect or releaseVideoSdk
        // frees the client.
        return null != videoCall && null != videoClient;
    }

    public boolean isCallEnabled() {
        return callEnabled;
    }

    /**
     * Shared by both connections, since each init registers it. errorCode carries each event's
     * payload, such as the progress value or a mode code.
     */
    private VideoEventCallback videoEventCallback = new VideoEventCallback() {
        /**
         * 事件将发送到应用层
         */
        @Override
        public void onEvent(VideoEventType type, int errorCode, String reason) {
            MLog.logi(tag, "video onEvent:" + type + "; errocde=" + errorCode + "; reason=" + reason);
            // Types without a case, and codes outside the listed ones for mode, info and recorder
            // errors, are only logged.
            switch (type) {
                //视频进度
                case EVENT_VIDEO_PROGRESS:
                    if (null != listener)
                        listener.onEventVideoProgress(errorCode);
                    break;
                //视频模式
                case EVENT_VIDEO_MODE:
                    //监视
                    if (2101 == errorCode) {
                        if (null != listener)
                            listener.onEventVideoModeMonitor();
                    } else if (2102 == errorCode) {//通话
                        if (null != listener)
                            listener.onEventVideoModeCall();
                    }
                    break;
                //视频连接
                case EVENT_VIDEO_CONNECTED:
                    onVideoConnect();
                    break;
                //视频关闭
                case EVENT_VIDEO_CLOSE:
                    if (null != listener)
                        listener.onEventVideoClose();
                    break;
                //视频错误
                case EVENT_VIDEO_ERROR:
                    if (null != listener)
                        listener.onEventVideoError(errorCode);
                    break;
                case EVENT_PASV_CALL_CHECK:
                    // Uses the id stored by onCallPassively, so it launches with null if no
                    // passive call has come in yet.
                    InVideoCallActivity.launch(BaseApplication.mApp, passiveCallerId);
                    break;

                case EVENT_VIDEO_INFO:
                    // 通知网络质量
                    if (errorCode == 0) {
                        if (null != listener)
                            listener.onEventNetBad();
                    } else if (2 == errorCode) {//音频录制失败
                        if (null != listener)
                            listener.onEventAudioRecordFail();
                    }
                    break;

                //查询拍照结果
                case EVENT_CAPTURE_RESULT:
                    // errorCode is passed as the result and reason as the file path.
                    if (null != listener)
                        listener.onEventCaptureResult(errorCode, reason);
                    break;

                //录制开始
                case EVENT_RECORDER_STARTED:
                    if (null != listener)
                        listener.onEventRecorderStarted();
                    break;
                //录制停止
                case EVENT_RECORDER_STOPPED:
                    if (null != listener)
                        listener.onEventRecorderStopped();
                    break;
                //录制错误
                case EVENT_RECORDER_ERROR:
                    // Codes 102 and 103 lead to the same callback.
                    if (102 == errorCode) {
                        if (null != listener)
                            listener.onEventRecorderError();
                    } else if (103 == errorCode) {
                        if (null != listener)
                            listener.onEventRecorderError();
                    }
                    break;
            }
        }

        /**
         * 被动通话来电
         */
        @Override
        public CallResponse onCallIncoming(String callerId, boolean isVideoCall) {
            MLog.logi(tag, "onCallIncoming s:" + callerId + "   b:" + isVideoCall);
            return null;
        }

        @Override
        public void onCallPassively(String callerId) {
            MLog.logi(tag, "onCallPassively s:" + callerId);
            // The id is stored before notifying so that the later EVENT_PASV_CALL_CHECK launch
            // uses this caller.
            passiveCallerId = callerId;
            if (null != listener)
                listener.onEventStartCall(passiveCallerId);
            else {
                // With no listener, the call screen is opened on the application context, but only
                // for a logged-in user.
                if (AccountUtil.isLogin())
                    InVideoCallActivity.launch(PuddingPlusApplication.mApp, passiveCallerId);
            }
        }

        @Override
        public void onCallPassivelyCancel(String callerId) {
            MLog.logi(tag, "onCallPassivelyCancel s:" + callerId);
            // Closes the call screen whether or not a listener is set.
            InVideoCallActivity.close();
        }

        @Override
        public void onCallHungUp(String callerId) {
            MLog.logi(tag, "onCallHungUp s:" + callerId);
        }

        /**
         * Video rendering
         */
        @Override
        public void onVideoRendering(long clientId, SurfaceView view) {
            MLog.logi(tag, "onVideoRendering clientId:" + clientId);
            if (null != listener) {
                // The local preview comes only from videoCall, so the listener gets null for it
                // when only videoClient exists.
                SurfaceView localView = getPreview();
                listener.onVideoRendering(clientId, view, localView);
            }
        }

        @Override
        public void onVideoDismiss(long clientId, SurfaceView view) {
            MLog.logi(tag, "onVideoDismiss clientId:" + clientId);
            if (null != listener) {
                SurfaceView localView = getPreview();
                listener.onVideoDismiss(clientId, view, localView);
            }
        }

    };

    /**
     * 设置进度
     */
    public void setProgreessPoint(int[] progreessPoint) {
        this.progressPoints = progreessPoint;
    }

    //本地渲染界面
    public void startPreview() {
        if (null != videoCall) {
            videoCall.startPreview();
        }
    }

    //获取本地渲染界面
    public SurfaceView getPreview() {
        if (null != videoCall) {
            return videoCall.getPreviewView();
        }
        return null;
    }

    /**
     * Opens the room connection once, with software codecs and scaled output capped at 640x480.
     * Its URL carries the user id and bizType=pudding, and it uses the user's login token. The
     * callback is registered and the current callEnabled applied right after opening.
     */
    private void initVideoCall() {
        if (videoCall == null) {
            MLog.logi(tag, "initMinonixLiveClient   userId=" + AccountUtil.getUserId());
            VideoConfiguration config = new VideoConfiguration();
            config.setHwDecoder(false);
            config.setHwEncoder(false);
            config.setScaleXY(true);
            config.setMaxVideoSize(640, 480);
            videoCall = VideoCall.openConnection(config, BaseApplication.mApp,
                    new VideoAddress(AppConfig.URL_WEBSOCKET_ROOM_URL
                            + "?userId=" + AccountUtil.getUserId() + "&bizType=pudding"),
                    new VideoCredential(AccountUtil.getUserId(), AccountUtil.getLoginData().getToken(), UserType.APP, "pudding"));
            videoCall.setVideoListener(videoEventCallback);
            videoCall.setDebug(AppConfig.DEBUGGABLE);
            /*控制本地音频传送的开启与关闭,通话界面初始化时设置成false,点击通话按钮成功时设置为true*/
            videoCall.setLocalAudioEnable(callEnabled);
        }
    }

    private void initVideoClient() {
        if (videoClient == null) {
            MLog.logi(tag, "initMinonixVideoClient");
            VideoConfiguration config = new VideoConfiguration();
            // Uses AppConfig.URL_WEBSOCKET with no query added, and turns hardware codec
            // acceleration off.
            config.setVideoCodecHwAccelerationAvailable(false);
            videoClient = VideoClient.openConnection(config,
                    BaseApplication.mApp,
                    new VideoAddress(AppConfig.URL_WEBSOCKET
                    ), new VideoCredential(AccountUtil.getUserId(),
                            AccountUtil.getLoginData().getToken(), UserType.APP, "pudding"));

            videoClient.setVideoListener(videoEventCallback);
            /*控制本地音频传送的开启与关闭,通话界面初始化时设置成false,点击通话按钮成功时设置为true*/
            videoClient.setLocalAudioEnable(callEnabled);
        }
    }

    public void dealLaunchPuddingVideoService(Context cx) {
        // Starts the service only for a logged-in user, and only when Util.isServiceWork reports
        // it is not already running.
        if (AccountUtil.isLogin() && !Util.isServiceWork(cx, PuddingVideoService.class.getName())) {
            PuddingVideoService.launch(cx);
        }
    }
}
