/*
 * Downloads a URL into a local file as a background CommonTask. It returns true when the file is
 * written or already present. On any failure it returns false, records the exception in the
 * inherited excption field and removes a partly written file.
 */
package com.minonix.puddingplus.utils;

import android.content.Context;
import android.os.Environment;

import com.minonix.appcommon.task.CommonTask;
import com.minonix.appcommon.task.OnTaskExecuteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImageTask extends CommonTask {
    public DownloadImageTask(Context context, OnTaskExecuteListener listener) {
        super(listener);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        HttpURLConnection urlConnection = null;
        FileOutputStream fos = null;

        try {
            // params[0] is the source URL and params[1] is the target path, and both are read
            // through toString.
            String url = params[0].toString();
            String localPath = params[1].toString();
            File file = new File(localPath);
            // An existing non-empty file counts as already downloaded, so nothing is fetched. A
            // zero-length file is downloaded again.
            if (file.exists() && file.isFile() && file.length() > 0) {
                return true;
            }
            // External storage must be mounted; otherwise the task fails with a no-SD-card message
            // before any network access.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                throw new Exception("没有SD卡");
            }
            URL downloadUrl = new URL(url);
            //打开连接
            urlConnection = (HttpURLConnection) downloadUrl.openConnection();
            //设置不自动跳转
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(Contents.HTTP_TIMEOUT_CONNECTION);
            urlConnection.setReadTimeout(Contents.HTTP_TIMEOUT_SOCKET);
            urlConnection.setRequestProperty("Content-Type", "text/plain");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.connect();
            // Only HTTP 200 is accepted; any other code becomes an exception carrying that code.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + urlConnection.getResponseCode());
            }
            InputStream inputStream = urlConnection.getInputStream();
            fos = new FileOutputStream(new File(localPath));
            int length;
            // Copies the body in chunks of up to 4096 bytes until read returns -1.
            byte[] buffer = new byte[4096];
            while ((length = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            excption = e;
            // A disk-full IOException, whose message contains ENOSPC, is replaced by a readable
            // storage-full message for the listener.
            if (excption instanceof IOException) {
                String errorMessage = excption.getMessage();
                if (errorMessage != null && errorMessage.indexOf("ENOSPC") > 0) {
                    excption = new Exception("SD卡空间不足");
                }
            }
            // The target is deleted only once the output stream was opened, so a failure before
            // writing leaves any existing file untouched.
            if (fos != null) {
                new File(params[1].toString()).delete();
            }
            return false;
        } finally {
            // Always closes the stream and disconnects. Errors here are only printed and do not
            // change the value already being returned.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return true;
    }
}
