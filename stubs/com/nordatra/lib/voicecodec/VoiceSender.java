/*
 * Stand-in for the robot maker's sound codec library (com.nordatra.lib.voicecodec), which no
 * package registry serves. Written from its callers: it turns the text into a sequence of tones
 * (a start tone, two tones per UTF-8 byte, one for each 4-bit half, and an end tone), writes them
 * to the given path as a 16-bit mono PCM WAV file, streams them through AudioTrack on a worker
 * thread and reports the outcome on the main thread.
 */
package com.nordatra.lib.voicecodec;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class VoiceSender {

    public interface SenderCallback {
        void onSucceed();

        void onError(int errorCode);
    }

    public static final int ERROR_EMPTY_TEXT = 1;
    public static final int ERROR_WRITE_FILE = 2;
    public static final int ERROR_PLAY = 3;

    static final int SAMPLE_RATE = 44100;
    static final int TONE_MS = 60;
    static final int BASE_FREQ = 1800;
    static final int FREQ_STEP = 120;
    static final int START_FREQ = 1500;
    static final int END_FREQ = 4000;

    private final String wavPath;
    private final SenderCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VoiceSender(Context context, String wavPath, SenderCallback callback) {
        this.wavPath = wavPath;
        this.callback = callback;
    }

    /**
     * Encodes and plays text; the callback runs once playing has ended or failed.
     */
    public void sendText(final String text) {
        if (text == null || text.isEmpty()) {
            report(ERROR_EMPTY_TEXT);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] pcm = toBytes(encode(text));
                try {
                    writeWav(pcm, wavPath);
                } catch (IOException e) {
                    report(ERROR_WRITE_FILE);
                    return;
                }
                report(play(pcm) ? 0 : ERROR_PLAY);
            }
        }, "voice-sender").start();
    }

    static short[] encode(String text) {
        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        int toneSamples = SAMPLE_RATE * TONE_MS / 1000;
        short[] pcm = new short[(bytes.length * 2 + 2) * toneSamples];
        int pos = tone(pcm, 0, START_FREQ, toneSamples);
        for (byte b : bytes) {
            pos = tone(pcm, pos, BASE_FREQ + ((b >> 4) & 0x0f) * FREQ_STEP, toneSamples);
            pos = tone(pcm, pos, BASE_FREQ + (b & 0x0f) * FREQ_STEP, toneSamples);
        }
        tone(pcm, pos, END_FREQ, toneSamples);
        return pcm;
    }

    /**
     * One sine tone with 5 ms fades at both ends so the steps between tones do not click.
     */
    private static int tone(short[] pcm, int pos, int freq, int samples) {
        int fade = SAMPLE_RATE / 200;
        for (int i = 0; i < samples; i++) {
            double gain = Math.min(1.0, Math.min(i, samples - 1 - i) / (double) fade);
            pcm[pos + i] = (short) (Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE) * gain * 0.8 * Short.MAX_VALUE);
        }
        return pos + samples;
    }

    /** 16-bit little-endian samples, as the WAV file and the audio output take them. */
    private static byte[] toBytes(short[] pcm) {
        ByteBuffer buf = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short s : pcm) {
            buf.putShort(s);
        }
        return buf.array();
    }

    private static void writeWav(byte[] pcm, String path) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        buf.put("RIFF".getBytes("US-ASCII")).putInt(36 + pcm.length).put("WAVE".getBytes("US-ASCII"));
        buf.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        buf.put("data".getBytes("US-ASCII")).putInt(pcm.length);
        OutputStream out = new FileOutputStream(path);
        try {
            out.write(buf.array());
            out.write(pcm);
        } finally {
            out.close();
        }
    }

    /**
     * Streams the tones: the blocking write returns once the last of them is queued, and the
     * output buffer plays out before the track is released.
     */
    private static boolean play(byte[] pcm) {
        AudioTrack track = null;
        try {
            int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), 2 * SAMPLE_RATE / 10);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            track.play();
            if (track.write(pcm, 0, pcm.length) < 0) {
                return false;
            }
            track.stop();
            Thread.sleep(bufferSize * 1000L / (2 * SAMPLE_RATE) + 100);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (track != null) {
                track.release();
            }
        }
    }

    private void report(final int errorCode) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCode == 0) {
                    callback.onSucceed();
                } else {
                    callback.onError(errorCode);
                }
            }
        });
    }
}
