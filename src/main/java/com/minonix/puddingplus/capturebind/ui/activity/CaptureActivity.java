/*
 * Ties the camera to two lifecycles: the camera opens only when a surface exists and the decode
 * thread is running, whichever of onResume or surfaceCreated comes last. Frames are pulled one at
 * a time. requestFrame sets a one-shot preview callback, onPreviewFrame hands the bytes to the
 * decode thread, and decode posts back to the main thread either a result or a delayed request for
 * the next frame. In onPause, closeCamera cancels pending requests and releases the camera before
 * the decode thread quits and both decode fields are nulled.
 */
package com.minonix.puddingplus.capturebind.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码: shows the camera preview and decodes its frames with ZXing until a QR code is read;
 * the text goes back to the caller as the String extra EXTRA_RESULT with RESULT_OK.
 */
public class CaptureActivity extends PlusBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String TAG = CaptureActivity.class.getSimpleName();
    /**
     * Wait before asking for another frame, after a frame without a code or one that came with no
     * data or no decode thread.
     */
    private static final long RETRY_DELAY_MS = 200L;

    private SurfaceHolder surfaceHolder;
    /**
     * True while the preview surface exists; onResume checks it so the camera is opened only onto
     * a live surface.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * Preview size read in openCamera; decode needs it to interpret the raw frame bytes, and it is
     * copied into locals before posting so each queued decode keeps one consistent pair.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Created in onResume and quit in onPause; decodeHandler is null whenever no decode thread
     * runs, which openCamera and onPreviewFrame both test.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Bound to the looper of the thread that builds the activity, the main thread, where frame
     * requests and decode results run.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Used by decode and reset after every attempt, so no state carries over from one frame to the
     * next.
     */
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Filled in onCreate with UTF-8 text and TRY_HARDER, which trades speed for a more thorough
     * search of each frame.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    /**
     * Asks the camera for exactly one more preview frame; once the camera is released, a late run
     * does nothing.
     */
    private final Runnable requestFrame = new Runnable() {
        @Override
        public void run() {
            if (camera != null) {
                camera.setOneShotPreviewCallback(CaptureActivity.this);
            }
        }
    };

    /**
     * The caller receives the text in onActivityResult under the requestCode it passes here.
     */
    public static void launch4Result(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_capture);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Opening the camera waits for surfaceCreated through this callback, because the preview
        // needs a surface to draw on.
        surfaceHolder = ((SurfaceView) findViewById(R.id.sv_preview)).getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_capture;
    }

    @Override
    protected void attachPresenter() {
    }

    @Override
    protected void detachPresenter() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh decode thread is made on each resume, since onPause quits the previous one.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // If the surface survived the pause, surfaceCreated will not fire again, so the camera is
        // opened here instead.
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is closed before the thread quits, and nulling decodeHandler makes openCamera
        // refuse to run until the next resume.
        closeCamera();
        decodeThread.quit();
        decodeThread = null;
        decodeHandler = null;
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; releasing the camera is left to onPause.
        hasSurface = false;
    }

    private void openCamera() {
        // Returns at once when the camera is already open or when called before onResume has
        // started the decode thread.
        if (camera != null || decodeHandler == null) {
            return;
        }
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            // Continuous picture focus is set only when the device lists it; otherwise the default
            // focus mode stays.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The size is read back after the parameters are applied, so it matches the frames
            // onPreviewFrame gets; in the default NV21 format the first width*height bytes are the
            // luminance plane that decode reads.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // 竖屏显示 (the frames stay in the sensor's orientation; QR codes read in any)
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Starts the frame cycle directly on this thread instead of posting it.
            requestFrame.run();
        } catch (Exception e) {
            // Any failure, such as a camera held elsewhere or a missing permission, releases what
            // was opened, tells the user and finishes without setResult, so the caller sees
            // RESULT_CANCELED.
            MLog.loge(TAG, "open camera failed: " + e);
            closeCamera();
            Toaster.show(R.string.camera_open_failed);
            finish();
        }
    }

    private void closeCamera() {
        // Pending retries are removed first so none fire after the camera is released.
        mainHandler.removeCallbacks(requestFrame);
        if (camera != null) {
            // The one-shot callback is cleared before stopping, so no frame is delivered once the
            // camera is gone.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Copied to a local so the null check and the post use the same handler.
        final Handler handler = decodeHandler;
        if (data == null || handler == null) {
            // With no data or no decode thread, the cycle is kept alive by retrying after the
            // delay instead of stopping.
            mainHandler.postDelayed(requestFrame, RETRY_DELAY_MS);
            return;
        }
        // Width and height are captured now, so a later openCamera cannot change them under a
        // queued decode.
        final int width = previewWidth;
        final int height = previewHeight;
        handler.post(new Runnable() {
            @Override
            public void run() {
                decode(data, width, height);
            }
        });
    }

    /**
     * Runs on the decode thread; a frame without a code asks for the next one.
     */
    private void decode(byte[] data, int width, int height) {
        String text = null;
        try {
            // Wraps the whole frame with no crop and no mirroring; for a 640x480 frame, the first
            // 307200 bytes are read as luminance.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    0, 0, width, height, false);
            // HybridBinarizer thresholds each block locally, which copes with uneven light across
            // the code.
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Reset runs after success and failure alike, so every frame starts from a clean
            // reader.
            reader.reset();
        }
        final String result = text;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Results are handled on the main thread, where the camera and activity state
                // live; a miss schedules the next frame after the delay.
                if (result != null) {
                    onDecoded(result);
                } else {
                    mainHandler.postDelayed(requestFrame, RETRY_DELAY_MS);
                }
            }
        });
    }

    private void onDecoded(String result) {
        // A result arriving once the activity is already finishing is ignored, so only the first
        // one is returned.
        if (isFinishing()) {
            return;
        }
        MLog.logi(TAG, "qr code read: " + result);
        Intent intent = new Intent();
        // Callers read the decoded text back under the EXTRA_RESULT key.
        intent.putExtra("EXTRA_RESULT", result);
        setResult(RESULT_OK, intent);
        finish();
    }
}
