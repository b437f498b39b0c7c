package com.minonix.video.media;

/**
 * 1. SDK发布底层的视频管理系统事件 2. 错误取值参考{@link IVideoEvent}
 * 
 */
public enum VideoEvent {

	// 视频通话（连通/关闭/网络异常/电话呼叫时打断）
	EVENT_VIDEO_ACCEPT, EVENT_VIDEO_CONNECTED, EVENT_VIDEO_PROGRESS, EVENT_VIDEO_CLOSE, EVENT_VIDEO_ERROR,

	// 拍照结束
	EVENT_CAPTURE_RESULT,

	// 录像相关（开始/结束/错误）
	EVENT_RECORDER_STARTED, EVENT_RECORDER_STOPPED, EVENT_RECORDER_ERROR,
    
	// 视频通话中有画面（图像，不是黑色）
	EVENT_VIDEO_FIRST_FRAME,
}
