/*
 * Adapts an android.media.AudioRecord to the IAudioRecord interface by forwarding each call to the
 * wrapped platform recorder, which the caller supplies already constructed and keeps responsible
 * for configuring.
 */
package com.minonix.live.player.voiceengine;

import android.media.AudioRecord;

import java.nio.ByteBuffer;

public class AudioRecordMinonix implements IAudioRecord {
    private AudioRecord mAudioRecord;

    public AudioRecordMinonix(AudioRecord ar) {
        mAudioRecord = ar;
    }

    @Override
    public boolean hasAudioSessionId() {
        // Reports false whatever the wrapped recorder is, even though getAudioSessionId below
        // still forwards to the platform object.
        return false;
    }

    @Override
    public int getState() {
        return mAudioRecord.getState();
    }

    @Override
    public int getRecordingState() {
        return mAudioRecord.getRecordingState();
    }

    @Override
    public int getAudioSessionId() {
        return mAudioRecord.getAudioSessionId();
    }

    @Override
    public int getAudioFormat() {
        return mAudioRecord.getAudioFormat();
    }

    @Override
    public int getChannelCount() {
        return mAudioRecord.getChannelCount();
    }

    @Override
    public int getSampleRate() {
        return mAudioRecord.getSampleRate();
    }

    @Override
    public int read(ByteBuffer audioData, int size) {
        // Forwards size as a byte count into the given buffer; the result is the number of bytes
        // read or a negative AudioRecord error code.
        return mAudioRecord.read(audioData, size);
    }

    @Override
    public void startRecording() {
        mAudioRecord.startRecording();
    }

    @Override
    public void stop() {
        mAudioRecord.stop();
    }

    @Override
    public void release() {
        mAudioRecord.release();
    }

}
