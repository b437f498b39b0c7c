// Stand-in for the video engine (the native renderer and robot link behind VideoCall and
// VideoClient), which no registry serves. It opens no network connection: a call reports its
// progress, connects and renders the robot's picture as a plain SurfaceView, all through the
// listener on the main thread after short delays. Snapshots are real JPEG files of the shown frame;
// a recording writes one JPEG frame a second into the given file (motion JPEG, as the stand-in has
// no video encoder). Codes are those of IVideoEvent.
package com.minonix.video.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.minonix.video.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

abstract class VideoSession {

    static final String TAG = "VideoEngine";
    static final int STEP_MS = 300;
    static final int MODE_MONITOR = 2101;
    static final int MODE_CALL = 2102;
    private static final int[] PROGRESS_POINTS = {30, 60, 90};
    private static long nextClientId = 1;

    final Handler handler = new Handler(Looper.getMainLooper());
    /** Token of the progress of the current call; hanging up drops what is still waiting. */
    private Object callToken = new Object();
    final Context context;
    private final VideoConfiguration config;
    private final VideoCredential credential;
    VideoEventCallback listener;
    boolean debug;
    private boolean mute;
    private boolean connected;
    private String peerId;
    private long clientId;
    private int mode;
    private SurfaceView remoteView;
    private OutputStream recordOut;
    private String recordPath;

    VideoSession(VideoConfiguration config, Context context, VideoAddress address, VideoCredential credential) {
        this.config = config != null ? config : new VideoConfiguration();
        this.context = context;
        this.credential = credential;
        log("open " + (address != null ? address.getUrl() : null)
                + " as " + (credential != null ? credential.getUserId() : null));
    }

    public void setVideoListener(VideoEventCallback listener) {
        this.listener = listener;
    }

    /** The stand-in sends no sound from the phone, so the microphone switch is only logged. */
    public void setLocalAudioEnable(boolean enable) {
        if (debug) {
            log("local audio " + enable);
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public int[] queryProgressPoint() {
        return PROGRESS_POINTS.clone();
    }

    /** Connects to the robot: progress 30, 60, 90, then connected and rendering. */
    public void call(VideoPeer peer) {
        hangUp();
        peerId = peer != null ? peer.getId() : null;
        log("call " + peerId);
        if (TextUtils.isEmpty(peerId)) {
            postEvent(VideoEventType.EVENT_VIDEO_ERROR, IVideoEvent.VIDEO_ERROR_NO_PERMISSION, "no robot", STEP_MS);
            return;
        }
        if (credential == null || TextUtils.isEmpty(credential.getToken())) {
            postEvent(VideoEventType.EVENT_VIDEO_ERROR, IVideoEvent.VIDEO_ERROR_LOGIN_FAILED, "no token", STEP_MS);
            return;
        }
        for (int i = 0; i < PROGRESS_POINTS.length; i++) {
            postCallEvent(VideoEventType.EVENT_VIDEO_PROGRESS, PROGRESS_POINTS[i], peerId, (i + 1) * STEP_MS);
        }
        postCallTask(new Runnable() {
            @Override
            public void run() {
                connected = true;
                clientId = nextClientId++;
                remoteView = newSurface(Color.rgb(40, 60, 90));
                dispatch(VideoEventType.EVENT_VIDEO_CONNECTED, 0, peerId);
                if (listener != null) {
                    listener.onVideoRendering(clientId, remoteView);
                }
                if (mode != 0) {
                    dispatch(VideoEventType.EVENT_VIDEO_MODE, mode, peerId);
                }
            }
        }, (PROGRESS_POINTS.length + 1) * STEP_MS);
    }

    /** Monitor (2101) or call (2102); the robot confirms a change once the video is connected. */
    void setMode(int newMode) {
        if (mode == newMode) {
            return;
        }
        mode = newMode;
        if (connected) {
            postCallEvent(VideoEventType.EVENT_VIDEO_MODE, newMode, peerId, STEP_MS);
        }
    }

    public void hangUp() {
        handler.removeCallbacksAndMessages(callToken);
        callToken = new Object();
        stopRecord();
        mode = 0;
        if (connected) {
            connected = false;
            final long id = clientId;
            final SurfaceView view = remoteView;
            final String peer = peerId;
            log("hang up " + peer);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoDismiss(id, view);
                        listener.onCallHungUp(peer);
                    }
                }
            });
        }
        remoteView = null;
    }

    public void captureImage(final String path) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                if (connected) {
                    try {
                        writeFrame(path);
                        ok = true;
                    } catch (IOException e) {
                        log("capture failed: " + e);
                    }
                }
                dispatch(VideoEventType.EVENT_CAPTURE_RESULT,
                        ok ? IVideoEvent.CAPTURE_RESULT_OK : IVideoEvent.CAPTURE_RESULT_FAIL, path);
            }
        }, STEP_MS);
    }

    public void recordVideo(String path) {
        if (!connected || recordOut != null) {
            postEvent(VideoEventType.EVENT_RECORDER_ERROR, IVideoEvent.RECORDER_ERROR_OUTPUT, path, 0);
            return;
        }
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            recordOut = new FileOutputStream(file);
            recordPath = path;
            recordFrame.run();
        } catch (IOException e) {
            log("record failed: " + e);
            postEvent(VideoEventType.EVENT_RECORDER_ERROR, IVideoEvent.RECORDER_ERROR_OUTPUT, path, 0);
            return;
        }
        postEvent(VideoEventType.EVENT_RECORDER_STARTED, 0, path, 0);
    }

    private final Runnable recordFrame = new Runnable() {
        @Override
        public void run() {
            if (recordOut == null) {
                return;
            }
            frame().compress(Bitmap.CompressFormat.JPEG, 70, recordOut);
            postCallTask(this, 1000);
        }
    };

    public void stopRecord() {
        if (recordOut == null) {
            return;
        }
        handler.removeCallbacks(recordFrame);
        boolean ok = true;
        try {
            recordOut.close();
        } catch (IOException e) {
            ok = false;
        }
        recordOut = null;
        if (ok) {
            postEvent(VideoEventType.EVENT_RECORDER_STOPPED, 0, recordPath, 0);
        } else {
            postEvent(VideoEventType.EVENT_RECORDER_ERROR, IVideoEvent.RECORDER_ERROR_OUTPUT, recordPath, 0);
        }
    }

    public void release() {
        hangUp();
        listener = null;
        log("release");
    }

    boolean isConnected() {
        return connected;
    }

    SurfaceView newSurface(final int color) {
        SurfaceView view = new SurfaceView(context);
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(color);
                    holder.unlockCanvasAndPost(canvas);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceCreated(holder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        return view;
    }

    /** The robot's current picture: its colour, its id and the time. */
    private Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(config.getMaxWidth(), config.getMaxHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 60, 90));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(bitmap.getHeight() / 12f);
        canvas.drawText(peerId + "  " + new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()),
                bitmap.getWidth() / 20f, bitmap.getHeight() / 2f, paint);
        return bitmap;
    }

    private void writeFrame(String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!frame().compress(Bitmap.CompressFormat.JPEG, 85, out)) {
                throw new IOException("jpeg not written");
            }
        } finally {
            out.close();
        }
    }

    void postCallTask(Runnable task, long delayMs) {
        handler.postAtTime(task, callToken, SystemClock.uptimeMillis() + delayMs);
    }

    /** An event of the call's progress: dropped when the call is hung up before it comes. */
    void postCallEvent(final VideoEventType type, final int code, final String reason, long delayMs) {
        postCallTask(new Runnable() {
            @Override
            public void run() {
                dispatch(type, code, reason);
            }
        }, delayMs);
    }

    void postEvent(final VideoEventType type, final int code, final String reason, long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatch(type, code, reason);
            }
        }, delayMs);
    }

    void dispatch(VideoEventType type, int code, String reason) {
        if (debug) {
            log(type + " " + code + " " + reason);
        }
        if (listener != null) {
            listener.onEvent(type, code, reason);
        }
    }

    void log(String msg) {
        Logger.i(TAG, msg);
    }
}
