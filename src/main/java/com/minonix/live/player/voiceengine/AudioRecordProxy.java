/*
 * Forwards every IAudioRecord call to an inner IAudioRecord that can be replaced at runtime
 * through setAudioRecord. Callers keep one reference to the proxy while the recorder behind it
 * changes, and each call goes to whichever target was set most recently.
 */
package com.minonix.live.player.voiceengine;

import java.nio.ByteBuffer;

public class AudioRecordProxy implements IAudioRecord {

    private IAudioRecord mAudioRecord;

    public AudioRecordProxy(IAudioRecord record) {
        // Rejecting null here lets each forwarding method dereference mAudioRecord without its own
        // check.
        if (record == null) {
            throw new IllegalArgumentException("no audio record");
        }
        mAudioRecord = record;
    }

    @Override
    public boolean hasAudioSessionId() {
        return mAudioRecord.hasAudioSessionId();
    }

    /**
     * Swaps the target for all later calls; the previous recorder is neither stopped nor released
     * here, so the caller keeps ownership of its cleanup.
     */
    public void setAudioRecord(IAudioRecord audioRecord) {
        mAudioRecord = audioRecord;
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
    public int read(ByteBuffer audioBuffer, int sizeInBytes) {
        return mAudioRecord.read(audioBuffer, sizeInBytes);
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
