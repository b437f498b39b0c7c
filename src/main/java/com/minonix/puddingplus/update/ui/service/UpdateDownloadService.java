/*
 * Takes a download URL and MD5 through launch and onStartCommand and names the APK file after the
 * URL's MD5. A matching file already on disk is installed at once; otherwise a DownloadUtil
 * download starts, and its callback updates a progress notification. On success the file is
 * checked through fileMd5 and isMd5Right before install; on a mismatch or failure it is deleted
 * and a toast is shown. The downloading set is shared by onStartCommand, download and the
 * callbacks: a URL is in it from the start of its download until success or fail, and stopIfIdle
 * stops the service only when the set is empty.
 */
package com.minonix.puddingplus.update.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.minonix.appcommon.download.DownloadUtil;
import com.minonix.appcommon.util.MD5Util;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.push.NotifyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads a new app version, checks the file against the MD5 the server gave and hands the APK
 * to the system installer, showing its progress in a notification while it runs. A file already
 * downloaded with the right MD5 is installed at once.
 */
public class UpdateDownloadService extends Service {

    private static final String TAG = UpdateDownloadService.class.getSimpleName();
    public static final String EXTRA_APP_DOWNLOAD_URL = "EXTRA_APP_DOWNLOAD_URL";
    public static final String EXTRA_MD5 = "extra_md5";

    /**
     * URLs being downloaded, so a second start for the same file does not download it twice.
     */
    private final Set<String> downloading = new HashSet<String>();

    public static void launch(Context context, String url, String md5) {
        Intent intent = new Intent(context, UpdateDownloadService.class);
        intent.putExtra(EXTRA_APP_DOWNLOAD_URL, url);
        intent.putExtra(EXTRA_MD5, md5);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent both values become null, so the empty-URL branch below runs.
        String url = intent == null ? null : intent.getStringExtra(EXTRA_APP_DOWNLOAD_URL);
        String md5 = intent == null ? null : intent.getStringExtra(EXTRA_MD5);
        // With no URL there is nothing to download, so the service only stops, and only if no
        // download is running. START_NOT_STICKY keeps the system from recreating the service after
        // killing it, so an interrupted download does not restart by itself.
        if (TextUtils.isEmpty(url)) {
            stopIfIdle();
        } else if (!downloading.contains(url)) {
            download(url, md5);
        }
        return START_NOT_STICKY;
    }

    private void download(final String url, final String md5) {
        // The same URL always maps to the same file name, which lets a later start find and reuse
        // an earlier complete download.
        String name = "pudding_" + MD5Util.md5(url) + ".apk";
        final File apk = new File(getDownloadDir(), name);
        // A reused file must still pass the MD5 check; when no MD5 was given, any existing file
        // passes.
        if (apk.exists() && isMd5Right(apk, md5)) {
            install(apk);
            stopIfIdle();
            return;
        }
        // Whatever is left at the path, such as a partial or mismatched file, is removed before
        // the download writes there.
        apk.delete();
        // Added before the download starts, so a second start for this URL is ignored while it
        // runs and stopIfIdle does not stop the service.
        downloading.add(url);
        Toaster.show(R.string.update_downloading);
        // The builder may be null; the progress callback checks for that before posting.
        final NotificationCompat.Builder progress = NotifyUtil.showProgressNotifier(getString(R.string.app_name),
                getString(R.string.update_downloading), false);
        DownloadUtil.download(this, url, name, apk.getAbsolutePath(), new DownloadUtil.DownloadCallback() {
            /** The percentage the notification shows; it is posted again only when this grows. */
            private int percent;

            @Override
            public void success() {
                // The URL leaves the set first, so the stopIfIdle call at the end can stop the
                // service.
                downloading.remove(url);
                NotifyUtil.mNotificationManager.cancel(NotifyUtil.NOTIFIER_PROGRESS_ID);
                // A failed check deletes the file, so the next start downloads it again instead of
                // reusing it.
                if (isMd5Right(apk, md5)) {
                    install(apk);
                } else {
                    MLog.loge(TAG, "md5 of the downloaded apk does not match");
                    apk.delete();
                    Toaster.show(R.string.update_download_damaged);
                }
                stopIfIdle();
            }

            @Override
            public void downloading(long total, long current, boolean isUploading) {
                // The multiply happens in long arithmetic before the divide: total 4,000,000 and
                // current 1,000,000 give 25. An unknown or zero total gives 0, which never exceeds
                // percent, so nothing is posted.
                int now = total > 0 ? (int) (current * 100 / total) : 0;
                // Posting only when the whole percentage rises keeps the notification to about 100
                // updates per download.
                if (progress != null && now > percent) {
                    percent = now;
                    progress.setProgress(100, percent, false);
                    NotifyUtil.mNotificationManager.notify(NotifyUtil.NOTIFIER_PROGRESS_ID, progress.build());
                }
            }

            @Override
            public void fail(HttpException e, String msg) {
                MLog.loge(TAG, "download update fail: " + msg);
                // Same cleanup as on success, and the partial file is deleted so it is never
                // reused.
                downloading.remove(url);
                NotifyUtil.mNotificationManager.cancel(NotifyUtil.NOTIFIER_PROGRESS_ID);
                apk.delete();
                Toaster.show(R.string.update_download_failed);
                stopIfIdle();
            }
        });
    }

    private File getDownloadDir() {
        // This app-specific external directory is null when external storage is unavailable, and
        // the internal files directory is used instead. mkdirs makes sure the directory exists
        // before a file is written into it.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * No MD5 from the server means nothing to check against.
     */
    static boolean isMd5Right(File file, String md5) {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        // Case is ignored, so upper- or lower-case hex from the server both match. A null from
        // fileMd5 (unreadable file) never matches.
        return md5.equalsIgnoreCase(fileMd5(file));
    }

    static String fileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is digested in 8 KiB chunks, so a large APK is never held in memory whole.
            // Any exception, such as a missing file, returns null instead of a hash.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return MD5Util.toHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void install(File apk) {
        try {
            // A file URI with the APK MIME type opens the system package installer. NEW_TASK is
            // needed because the activity is started from a service. Any exception is only logged,
            // and the file stays for a later start.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            MLog.loge(TAG, "no installer: " + e);
        }
    }

    private void stopIfIdle() {
        // This runs after every outcome; the service keeps running while any other URL is still
        // downloading.
        if (downloading.isEmpty()) {
            stopSelf();
        }
    }
}
