// Stand-in for the video engine's listener (com.minonix.video.media.VideoEventCallback). The
// stand-in calls it on the main thread.
package com.minonix.video.media;

import android.view.SurfaceView;

public interface VideoEventCallback {

    void onEvent(VideoEventType type, int code, String reason);

    CallResponse onCallIncoming(String callerId, boolean isVideoCall);

    void onCallPassively(String callerId);

    void onCallPassivelyCancel(String callerId);

    void onCallHungUp(String callerId);

    void onVideoRendering(long clientId, SurfaceView view);

    void onVideoDismiss(long clientId, SurfaceView view);
}
