/*
 * Callback contract through which the video layer asks the application whether to take a call and
 * reports messages and events. It also holds the integer codes passed as errorCode to onEvent, in
 * separate ranges: 1–12 for transport and negotiation failures, 100–102 for unrecoverable system
 * errors, 200–201 for stream notices and 1000–1001 for capture results.
 */
package com.minonix.video.media;

/**
 * 视频通话事件
 * 
 */
public interface IVideoEvent {

    // 系统错误：不可恢复
    public static final int VIDEO_ERROR_UNKOWN = 100; // 未知错误
    public static final int RECORDER_ERROR_INIT = 101; // 录像错误/系统忙
    public static final int RECORDER_ERROR_OUTPUT = 102; // 录像错误/系统异常

    // 传输：网络错误＼协商错误＼ACK设备忙／拒绝
    public static final int VIDEO_ERROR_OFFLINE = 1; // 对方不在线
    public static final int VIDEO_ERROR_REJECT = 2; // 对方拒绝
    public static final int VIDEO_ERROR_NO_PERMISSION = 3; // 对方没赋权
    public static final int VIDEO_ERROR_SERVER = 4; // 服务器异常
    public static final int VIDEO_ERROR_HALLON = 5; // 哈林模式
    public static final int VIDEO_ERROR_BUSY = 6; // 对方忙
    public static final int VIDEO_ERROR_TIMEOUT = 7; // 超时无应答
    public static final int VIDEO_ERROR_CAMERA_NOT_FOUND = 8; // 操作camera不存在
    public static final int VIDEO_ERROR_CONNECT_FAILED = 9; // 网络连接失败
    public static final int VIDEO_ERROR_LOGIN_FAILED = 10; // 登录失败
    public static final int VIDEO_ERROR_DEVICE_INIT_FAILED = 11; // 设备初始化失败
    public static final int VIDEO_ERROR_RECEIVE_DATA_FAILED = 12; // 接收数据失败
    
    // 信息
    public static final int INFO_VIDEO_TRACK_ON = 200; // 视频流开
    /**
     * Because 200 and 201 lie clear of both error ranges, a value alone tells a stream notice from
     * a failure.
     */
    public static final int INFO_VIDEO_TRACK_OFF = 201; // 视频流关

    // 拍照完成
    public static final int CAPTURE_RESULT_OK = 1000;
    /**
     * 1001 is the only capture outcome besides 1000, so any other value is not a capture result.
     */
    public static final int CAPTURE_RESULT_FAIL = 1001;

    // 端侧主动发送消息通知应用层
    public void onMessage(String from, String msg_type, String msg);

    // 端侧主动发起视频通话
    public CallResponse onIncomingCall(String targetId);

    // 端侧收到来自sercive(中控)的视频通话请求,是否接受本次请求
    public CallResponse onNewVideo(String remoteId);

    // 来自系统的事件，具体参考VideoEvent定义
    public void onEvent(VideoEvent event, int errorCode, String res);
}
