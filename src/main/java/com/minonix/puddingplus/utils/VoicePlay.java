/*
 * Plays one audio clip at a time through one shared MediaPlayer held by a singleton. Each play
 * call releases the current player, creates a new one from a file or URI with MediaPlayer.create,
 * attaches the optional completion listener and starts playback.
 */
package com.minonix.puddingplus.utils;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.text.TextUtils;

import com.minonix.puddingplus.PuddingPlusApplication;

import java.io.File;

public class VoicePlay {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile VoicePlay instance = null;

    private VoicePlay() {
    }

    /**
     * This initial player is only stopped and released by the first play or release call.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    public static VoicePlay getInstance() {
        if (instance == null) {
            synchronized (VoicePlay.class) {
                if (instance == null) {
                    instance = new VoicePlay();
                }
            }
        }
        return instance;
    }

    /**
     * 根据路径创建播放器
     */
    private MediaPlayer createPlayerFromUrl(String url) {
        MediaPlayer mediaPlayer;
        if (TextUtils.isEmpty(url)) {
            mediaPlayer = null;
        } else {
            // Both create methods store the new player in the shared field that startPlayback
            // uses; the callers do not read their return values.
            this.mediaPlayer = MediaPlayer.create(PuddingPlusApplication.mApp, Uri.parse(url));
            mediaPlayer = this.mediaPlayer;
        }
        return mediaPlayer;
    }

    private MediaPlayer createPlayerFromFile(File file) {

        if (file == null || !file.exists()) {
            // The field is left untouched here, and it is already null after releaseMediaPlayer.
            return null;
        } else {
            mediaPlayer = MediaPlayer.create(PuddingPlusApplication.mApp, Uri.fromFile(file));
        }
        return mediaPlayer;
    }

    /**
     * 播放本地文件
     */
    public void playFile(File file, OnCompletionListener completionListener) {
        // Any failure, including an empty path or missing file that leaves no player, is only
        // logged here, as in playUrl.
        try {
            releaseMediaPlayer();
            createPlayerFromFile(file);
            startPlayback(completionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playUrl(String url, OnCompletionListener completionListener) {
        try {
            releaseMediaPlayer();
            // An empty URL leaves the field null after the release, so startPlayback throws and
            // the error is only printed.
            createPlayerFromUrl(url);
            startPlayback(completionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback(OnCompletionListener completionListener) {
        if (completionListener != null) {
            // The player is new on every play, so a listener from an earlier call never carries
            // over; without a listener, completion goes unreported.
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        mediaPlayer.start();
    }

    /**
     * Stops and releases the player, then nulls the field so repeated calls do nothing.
     */
    public synchronized void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
