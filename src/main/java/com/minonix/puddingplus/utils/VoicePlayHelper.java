/*
 * Maps each voice URL to a cache file named by the URL's MD5, downloads it there through
 * DownloadUtil, and plays or releases it through the shared VoicePlay player.
 */
package com.minonix.puddingplus.utils;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.download.DownloadUtil;
import com.minonix.appcommon.util.MD5Util;

import java.io.File;

/**
 * Voice messages: each URL is downloaded once into the voice cache and played from there.
 */
public class VoicePlayHelper {
    private static VoicePlayHelper instance;

    private VoicePlayHelper() {
    }

    /**
     * Created lazily; synchronized so that concurrent first calls still get a single instance.
     */
    public static synchronized VoicePlayHelper getInstance() {
        if (instance == null) {
            instance = new VoicePlayHelper();
        }
        return instance;
    }

    private File getVoiceFile(String url) {
        // The MD5 is appended to the directory string with no separator added.
        return new File(Contents.VOICE_CACHE_DIR + MD5Util.md5(url));
    }

    public boolean voiceFileIsExist(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File file = getVoiceFile(url);
        // An empty file counts as missing, so a download that created the file but wrote nothing
        // is fetched again.
        return file.exists() && file.length() > 0;
    }

    public void downLoadVoice(String url, DownloadUtil.DownloadCallback callback) {
        // An empty URL returns without ever calling the callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File file = getVoiceFile(url);
        DownloadUtil.download(BaseApplication.mApp, url, file.getName(), file.getAbsolutePath(), callback);
    }

    /**
     * Plays the downloaded voice of a URL, stopping any voice still playing.
     */
    public void playVoice(String url, MediaPlayer.OnCompletionListener listener) {
        VoicePlay.getInstance().playFile(getVoiceFile(url), listener);
    }

    public void releaseMediaPlayer() {
        VoicePlay.getInstance().releaseMediaPlayer();
    }
}
