package com.minonix.appcommon.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.minonix.applogcat.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file on a background thread; the callback runs on the main thread. The
 * file appears under its name only once complete.
 */
public class DownloadUtil {
    private static final String TAG = DownloadUtil.class.getSimpleName();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public interface DownloadCallback {
        void success();

        void downloading(long total, long current, boolean isUploading);

        void fail(HttpException error, String msg);
    }

    /**
     * Fetches url into path; name only names the download in the log.
     */
    public static void download(Context context, final String url, final String name, final String path,
            final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                File file = new File(path);
                File part = new File(path + ".part");
                try {
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(60000);
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        fail(new HttpException(code, connection.getResponseMessage()), "HTTP " + code);
                        return;
                    }
                    final long total = connection.getContentLength();
                    long current = 0;
                    try (InputStream in = connection.getInputStream();
                         FileOutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                            current += length;
                            final long done = current;
                            HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.downloading(total, done, false);
                                }
                            });
                        }
                    }
                    if (!part.renameTo(file)) {
                        fail(new HttpException(0, "rename failed"), "cannot write " + path);
                        return;
                    }
                    MLog.logd(TAG, "downloaded " + name + " to " + path);
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success();
                        }
                    });
                } catch (Exception e) {
                    part.delete();
                    fail(new HttpException(0, e.toString()), e.toString());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            private void fail(final HttpException error, final String msg) {
                MLog.loge(TAG, "download " + url + " failed: " + msg);
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.fail(error, msg);
                    }
                });
            }
        }).start();
    }
}
