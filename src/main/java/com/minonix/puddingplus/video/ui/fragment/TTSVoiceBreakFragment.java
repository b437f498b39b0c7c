/*
 * Drives a press-and-hold recorder: the touch listener starts a MediaRecorder on press and stops
 * it on release or cancel. The dialog's max-duration callback stops it the same way a release
 * does, while back or detaching stops it without sending. The recording flag is the shared state
 * that lets start and stop each run once per press, whichever path arrives first. A kept recording
 * goes to the presenter, and its outcome comes back through sendChangeVoiceSuccess or
 * sendChangeVoiceError as a toast.
 */
package com.minonix.puddingplus.video.ui.fragment;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.video.presenter.TTSVoiceBreakFragmentPresenter;
import com.minonix.puddingplus.video.presenter.TTSVoiceBreakFragmentPresenterImpl;
import com.minonix.puddingplus.video.ui.dialog.RecordeChangeVoiceDialog;
import com.minonix.puddingplus.video.ui.view.TTSVoiceBreakFragmentView;

import java.io.File;

/**
 * "Change voice" tab: while the button is held the phone records (1 to 60 s, shown by
 * RecordeChangeVoiceDialog); on release the recording is sent for the robot to say in its own
 * voice.
 */
public class TTSVoiceBreakFragment extends BaseVideoFragment implements TTSVoiceBreakFragmentView {

    private static final String TAG = TTSVoiceBreakFragment.class.getSimpleName();

    private TTSVoiceBreakFragmentPresenter presenter;
    private RecorderListener recorderListener;
    private OnBackPressedListener onBackPressedListener;
    private RecordeChangeVoiceDialog recordDialog;
    private MediaRecorder recorder;
    private File recordFile;
    /**
     * True only between a successful start and the first stop that follows; every entry point
     * checks it.
     */
    private boolean recording;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_tts_voice_break;
    }

    @Override
    protected void attachPresenter() {
        presenter = new TTSVoiceBreakFragmentPresenterImpl(getActivity());
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        // Releases the microphone and dismisses the dialog without sending, before the presenter
        // is dropped.
        stopRecording(false);
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_record_voice).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopRecording(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        stopRecording(false);
                        break;
                    default:
                        break;
                }
                // Consuming every event, the press included, keeps the later release and cancel
                // events coming to this listener.
                return true;
            }
        });
    }

    public void setRecorderListener(RecorderListener listener) {
        this.recorderListener = listener;
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.onBackPressedListener = listener;
    }

    /**
     * Back cancels a recording in progress; otherwise the listener is told and the host goes on.
     */
    @Override
    public boolean onBackPressed() {
        if (recording) {
            stopRecording(false);
            return true;
        }
        if (onBackPressedListener != null) {
            onBackPressedListener.onBackPressed();
        }
        // False lets the host carry on with its own back handling.
        return false;
    }

    private void startRecording() {
        // A second press while recording is ignored.
        if (recording) {
            return;
        }
        // The same cache file is used every time, so each recording overwrites the last.
        recordFile = new File(getActivity().getCacheDir(), "change_voice.amr");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder and file, then
            // prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            MLog.loge(TAG, "start recording failed: " + e);
            recorder.release();
            recorder = null;
            Toaster.show(R.string.voice_record_failed);
            return;
        }
        recording = true;
        if (recorderListener != null) {
            recorderListener.onStartRecord();
        }
        recordDialog = new RecordeChangeVoiceDialog(getActivity());
        // Reaching the dialog's maximum stops and sends the recording, just as releasing the
        // button would.
        recordDialog.setMaxRecordeDurationCallback(new RecordeChangeVoiceDialog.MaxRecordeDurationCallback() {
            @Override
            public void onResult() {
                stopRecording(true);
            }
        });
        recordDialog.showRecordingDialog();
    }

    /**
     * Ends the recording; with send, one of at least a second goes to the robot.
     */
    private void stopRecording(boolean send) {
        if (!recording) {
            return;
        }
        // Cleared first so that a second stop, such as a release after the maximum was reached,
        // returns at once.
        recording = false;
        // Read before the dialog is dismissed and dropped.
        long duration = recordDialog.getRecordeDuration();
        recordDialog.dimissDialog();
        recordDialog = null;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
            Toaster.show(R.string.voice_record_failed);
        }
        recorder.release();
        recorder = null;
        // Told on every stop, sent or not, so each onStartRecord is matched by exactly one
        // onStopRecord.
        if (recorderListener != null) {
            recorderListener.onStopRecord();
        }
        if (!send) {
            return;
        }
        // A recording shorter than the dialog's minimum is dropped with a toast.
        if (duration < RecordeChangeVoiceDialog.MIN_RECORDE_DURATION) {
            Toaster.show(R.string.voice_record_too_short);
            return;
        }
        Toaster.show(R.string.sending_tts);
        // The outcome comes back through the two view callbacks below.
        presenter.sendChangeVoice(recordFile.getAbsolutePath());
    }

    @Override
    public void sendChangeVoiceSuccess() {
        Toaster.show(R.string.send_success);
    }

    @Override
    public void sendChangeVoiceError(ApiException e) {
        // A null exception, or an error code with no known message, falls back to the generic
        // failure text.
        String errorMsg = e != null ? ErrorCodeData.getErrorMsg(e.getErrorCode()) : null;
        if (!TextUtils.isEmpty(errorMsg)) {
            Toaster.show(errorMsg);
        } else {
            Toaster.show(R.string.send_fail);
        }
    }

    /**
     * Told when the phone's microphone starts and stops recording.
     */
    public interface RecorderListener {
        void onStartRecord();

        void onStopRecord();
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }
}
