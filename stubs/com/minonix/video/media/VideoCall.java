// Stand-in for the video engine's call connection (com.minonix.video.media.VideoCall), which no
// registry serves; the work is done by VideoSession. Adds monitor/call modes, the local camera
// preview (a plain SurfaceView) and calls the robot starts: raiseIncomingCall/cancelIncomingCall
// play the robot's part.
package com.minonix.video.media;

import android.content.Context;
import android.graphics.Color;
import android.view.SurfaceView;

public class VideoCall extends VideoSession {

    private static VideoCall opened;
    private SurfaceView previewView;
    private String passiveCaller;

    private VideoCall(VideoConfiguration config, Context context, VideoAddress address, VideoCredential credential) {
        super(config, context, address, credential);
    }

    public static VideoCall openConnection(VideoConfiguration config, Context context, VideoAddress address,
                                           VideoCredential credential) {
        opened = new VideoCall(config, context, address, credential);
        return opened;
    }

    /** The robot calls the app: onCallPassively on the open connection. */
    public static void raiseIncomingCall(String callerId) {
        if (opened != null) {
            opened.incoming(callerId);
        }
    }

    /** The robot gives up its call: onCallPassivelyCancel on the open connection. */
    public static void cancelIncomingCall() {
        final VideoCall call = opened;
        if (call == null || call.passiveCaller == null) {
            return;
        }
        final String callerId = call.passiveCaller;
        call.passiveCaller = null;
        call.handler.post(new Runnable() {
            @Override
            public void run() {
                if (call.listener != null) {
                    call.listener.onCallPassivelyCancel(callerId);
                }
            }
        });
    }

    private void incoming(final String callerId) {
        passiveCaller = callerId;
        log("incoming call " + callerId);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCallPassively(callerId);
                }
            }
        }, STEP_MS);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void enterVideoMonitor() {
        setMode(MODE_MONITOR);
    }

    public void enterVideoCall() {
        setMode(MODE_CALL);
    }

    /**
     * Asks whether the robot is calling: a call already reported is reported again as
     * EVENT_PASV_CALL_CHECK; otherwise the robot's waiting call arrives as onCallPassively.
     */
    public void checkPassiveCall(VideoPeer peer) {
        String id = peer != null ? peer.getId() : null;
        if (id == null) {
            return;
        }
        if (id.equals(passiveCaller)) {
            postEvent(VideoEventType.EVENT_PASV_CALL_CHECK, 0, id, STEP_MS);
        } else {
            incoming(id);
        }
    }

    public void answerPassiveCall(VideoPeer peer, boolean accept) {
        log("answer " + (peer != null ? peer.getId() : null) + " " + (accept ? CallResponse.ACCEPT : CallResponse.REJECT));
        passiveCaller = null;
    }

    public void startPreview() {
        getPreviewView();
    }

    public SurfaceView getPreviewView() {
        if (previewView == null) {
            previewView = newSurface(Color.rgb(90, 70, 40));
        }
        return previewView;
    }

    @Override
    public void release() {
        super.release();
        previewView = null;
        if (opened == this) {
            opened = null;
        }
    }
}
