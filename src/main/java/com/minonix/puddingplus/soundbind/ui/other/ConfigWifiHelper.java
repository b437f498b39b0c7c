/*
 * Plays Wi-Fi configuration prompt sounds from the app's assets at full media volume and puts the
 * previous volume back afterwards. It also builds the '#'-separated string used for sound-wave
 * configuration and sends local broadcasts that close or rewind the configuration pages. A single
 * shared instance holds the AudioManager, the saved volume and one MediaPlayer, so the two play
 * methods replace each other's playback. The expected order is a play call, which raises the
 * volume itself, then releaseConfigWifiVoice to stop playback and restore the volume. Completion
 * goes to whichever of the two listeners matches the play method used.
 */
package com.minonix.puddingplus.soundbind.ui.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;

import com.minonix.appcommon.BaseApplication;

/**
 * @use 网络配置帮助类<br>
 */
public class ConfigWifiHelper
{
    /**
     * Action sent by closeAllConfigNetworkActivity; only receivers registered with
     * LocalBroadcastManager for this exact string in the same process get it.
     */
    public final static String ACTION_BROADCAST_FINISH_ALL_CONFIG_NETWORK = "com.minonix.pudding.action.finish.all.configwork";
    public final static String ACTION_BROADCAST_GO_TO_FIRST_CONFIG_PAGE = "com.minonix.pudding.action.go.to.first_config_page";
    public final static int CONFIG_WIFI_MAX_HEIGHT = 1000;

    /*-------------- 单例模式 --------------*/
    public static ConfigWifiHelper getInstance() {
        // Fast path: the volatile flag is written after instance, so a thread that reads true also
        // sees the constructed object without taking the lock.
        if (instanceCreated) {
            return instance;
        } else {
            synchronized (instanceLock) {
                // Checked again under the lock so two threads that both missed the fast path
                // create only one instance.
                if (!instanceCreated) {
                    instance = new ConfigWifiHelper();
                    instanceCreated = true;
                }
                return instance;
            }
        }
    }

    private ConfigWifiHelper()
    {}

    private static volatile boolean instanceCreated = false;
    /**
     * Zero-length array that serves only as the monitor for creating the instance.
     */
    private static final byte[] instanceLock = new byte[0];
    private static ConfigWifiHelper instance = null;

    /*-------------- 附加成员变量 --------------*/
    private AudioManager audioManager;// 音频管理
    /**
     * Captured only when audioManager is null, that is on the first raise since the last reset, so
     * repeated raises keep the level the user had before.
     */
    private int originalVolume;// 记录下当前媒体声音大小
    private int maxVolume;// 记录下最大媒体声音大小
    private MediaPlayer mediaPlayer; //多媒体播放
    private MyOnCompletionListener puddingListener; //quri播放监听
    private MyOnCompletionListener notifyListener; //播放监听



    /**
     * 配网提示音播放完毕后回调
     */
    public interface MyOnCompletionListener {
        void onCompletion();
    }

    /*-------------- 音量调节( begin ) --------------*/
    /**
     * 将媒体音量调到最大
     * @return true 已经调为最大音量，false 不能调为最大音量
     */
    public boolean increaseConfigWifiVoice() {
        try {
            // Checking audioManager instead of always reading the volume stops a second call from
            // recording the already maximised level as the original.
            if (null == audioManager) {
                audioManager = (AudioManager) BaseApplication.mApp.getSystemService(Context.AUDIO_SERVICE);
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前媒体音量
            }
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统媒体最大音量
            // Multiplying by 1.0 and truncating leaves the maximum unchanged, e.g. a maximum of 15
            // gives 15.
            int ratio = (int) (maxVolume * 1.0f);//这里注意[0-1]
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ratio, 0); // 音量调整到最大
            // The level is read back after setting it; if it differs from the maximum, false is
            // returned and the volume stays wherever it ended up.
            if(ratio == audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)){//true说明已经调整到最大了
                return true;
            }
            return false;
        }
        catch (Exception e) {
            // Any exception is printed and reported as false rather than thrown.
            e.printStackTrace();
            return false;
        }
    }

    // 恢复原始音量
    public void resetConfigWifiVoice() {
        // audioManager is set only by increaseConfigWifiVoice, so this does nothing unless that
        // method has run since the last reset.
        if (null != audioManager) { // 恢复初始的媒体音量
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
            audioManager = null;
        }
    }
    /*-------------- 音量调节( end ) --------------*/

    //设置quri监听
    public void setPuddingListener(MyOnCompletionListener l){
        this.puddingListener = l;
    }

    //设置其他监听
    public void setNotifyListener(MyOnCompletionListener l){
        this.notifyListener = l;
    }

    /*-------------- 音频设备读取音频文件 --------------*/
    public void playConfigWifiVoice(String fileNameFullPath)
    {
        // The volume is raised before the asset is opened, so if opening fails the raised volume
        // stays until resetConfigWifiVoice or releaseConfigWifiVoice runs, and the previous player
        // is kept.
        try {
            // 播放提示音
            increaseConfigWifiVoice();
            AssetFileDescriptor afd = BaseApplication.mApp.getAssets().openFd(fileNameFullPath);
            // Only one MediaPlayer is kept; the old one is released before it is replaced, which
            // also stops a prompt still playing from either play method.
            if (null != mediaPlayer) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // notifyListener is read when playback completes, so a listener set after playback
            // starts still gets the callback.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //配网提示音播放完毕啦
                    if(null != notifyListener) {
                        notifyListener.onCompletion();
                    }
                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // The descriptor is closed once setDataSource has been handed it, even when that
                // call throws.
                afd.close();
            }
            // prepare blocks the calling thread until the asset is ready; a failure here or in
            // start is printed and swallowed.
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放quri声音
     * @param url
     */
    public void playConfigWifiVoiceCope(String url)
    {
        // Same steps as playConfigWifiVoice, but completion goes to puddingListener instead of
        // notifyListener.
        try {
            // 播放提示音
            increaseConfigWifiVoice();
            AssetFileDescriptor afd = BaseApplication.mApp.getAssets().openFd(url);
            if (null != mediaPlayer) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //配网提示音播放完毕啦
                    if(null != puddingListener) {
                        puddingListener.onCompletion();
                    }
                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 释放资源
    public void releaseConfigWifiVoice() {
        // Volume is restored first, then the player is released and cleared so a later play call
        // starts with a fresh player.
        resetConfigWifiVoice();
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /*-------------- 生成音频波格式( begin ) --------------*/

    /**
     * 配网信息特定格式字符串转义：
     * ( '#' 需要转义成"\" + "#" ， '\\'需要转义成“\”+“\” )
     *
     * @param version
     *            版本号
     * @param ak
     *            apikey
     * @param user
     *            用户名
     * @param ssid
     * @param pswd
     * @return
     */
    public String generateSoundwaveStr(String version, String ak, String user, String ssid, String pswd) {
        // The result is always "v1" followed by five '#'-separated fields in the order version,
        // ak, user, ssid, pswd, and a null field leaves an empty slot. E.g. ("2", null, "a#b",
        // "home", "p1") gives v1#2##a\#b#home#p1.
        StringBuilder sb = new StringBuilder();
        sb.append("v1").append('#');

        if (null != version) {
            sb.append(escapeField(version));
        }

        sb.append('#');

        if (null != ak) {
            sb.append(escapeField(ak));
        }

        sb.append('#');

        if (null != user) {
            sb.append(escapeField(user));
        }

        sb.append('#');

        if (null != ssid) {
            sb.append(escapeField(ssid));
        }

        sb.append('#');

        if (null != pswd) {
            sb.append(escapeField(pswd));
        }

        return sb.toString();
    }

    /**
     * ( '#' 需要转义成"\" + "#" ， '\\'需要转义成“\”+“\” )
     *
     * @param field
     *            某个字段字符串
     *
     * @return 转移后
     */
    private String escapeField(String field) {
        StringBuilder sb = new StringBuilder();
        char ch;

        // Each '#' or backslash gets a backslash in front so it can't be read as a separator, e.g.
        // a\b#c becomes a\\b\#c.
        for (int idx = 0; idx < field.length(); idx++) {
            ch = field.charAt(idx);

            if (ch == '#') {
                sb.append('\\');
            } else if (ch == '\\') {
                sb.append('\\');
            }

            sb.append(ch);
        }

        return sb.toString();
    }

    /*-------------- 音频波格式生成( end ) --------------*/
    /**
     * 关闭所有配网页面
     * @param context
     */
    public void closeAllConfigNetworkActivity(Activity context) {
        // The context only serves to get the LocalBroadcastManager; the intent carries no extras,
        // so receivers act on the action alone.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(ACTION_BROADCAST_FINISH_ALL_CONFIG_NETWORK);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 回到手动配网页面
     *
     * @param context
     */
    public void stepToFirstConfigNetworkActivity(Activity context) {
        // Same as closeAllConfigNetworkActivity but with ACTION_BROADCAST_GO_TO_FIRST_CONFIG_PAGE.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(ACTION_BROADCAST_GO_TO_FIRST_CONFIG_PAGE);
        localBroadcastManager.sendBroadcast(intent);
    }
}
