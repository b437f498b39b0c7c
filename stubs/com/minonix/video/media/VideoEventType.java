// Stand-in for the video engine's event kinds (com.minonix.video.media.VideoEventType); the codes
// that go with them are those of IVideoEvent.
package com.minonix.video.media;

public enum VideoEventType {
    EVENT_VIDEO_PROGRESS, EVENT_VIDEO_MODE, EVENT_VIDEO_CONNECTED, EVENT_VIDEO_CLOSE, EVENT_VIDEO_ERROR,
    EVENT_PASV_CALL_CHECK, EVENT_VIDEO_INFO, EVENT_CAPTURE_RESULT,
    EVENT_RECORDER_STARTED, EVENT_RECORDER_STOPPED, EVENT_RECORDER_ERROR
}
