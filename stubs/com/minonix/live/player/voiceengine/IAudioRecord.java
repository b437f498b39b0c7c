// Stand-in for the video engine's microphone interface (com.minonix.live.player.voiceengine
// .IAudioRecord), which no registry serves; the in-tree AudioRecordMinonix and AudioRecordProxy
// implement it.
package com.minonix.live.player.voiceengine;

import java.nio.ByteBuffer;

public interface IAudioRecord {

    boolean hasAudioSessionId();

    int getState();

    int getRecordingState();

    int getAudioSessionId();

    int getAudioFormat();

    int getChannelCount();

    int getSampleRate();

    int read(ByteBuffer audioData, int size);

    void startRecording();

    void stop();

    void release();
}
