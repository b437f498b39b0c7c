/*
 * A lazily created singleton that serves the local gallery. loadLocalGallery scans the snapshot
 * and record folders through addImages, which uses getVideoPath to keep only recordings whose
 * video exists, and sorts the result newest first. save either copies a local file on a new thread
 * or downloads a cloud one, and each save that passes its checks ends in saved, which registers
 * the file with the media scanner and toasts. The thumbnail cache is one LruCache shared by every
 * caller of getInstance.
 */
package com.minonix.puddingplus.gallery.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.download.DownloadUtil;
import com.minonix.appcommon.util.MD5Util;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.AppConfig;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.MinonixImageEntity;
import com.minonix.puddingplus.common.DateUtil;
import com.minonix.puddingplus.common.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The local gallery: the video screen's snapshots (NAME.jpg in the snapshot folder) and
 * recordings (NAME.mp4 in the record folder, shown by the NAME.jpg thumbnail beside it), saving
 * a picture or video to the phone's photo folder, and a memory cache of loaded thumbnails.
 */
public class MinonixGalleryHepler {
    private static final String TAG = MinonixGalleryHepler.class.getSimpleName();
    private static final String IMAGE_SUFFIX = ".jpg";
    private static final String VIDEO_SUFFIX = ".mp4";

    private static MinonixGalleryHepler instance;

    private final LruCache<String, Bitmap> memoryCache;

    private MinonixGalleryHepler() {
        // An eighth of the heap, counted in kilobytes.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        // LruCache counts maxSize in the units sizeOf returns, so both are kilobytes; with a 256
        // MB heap the limit is 32768 KB.
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Bytes per row times rows, in KB: a 1080x1920 bitmap at 4 bytes a pixel gives
                // 4320 * 1920 / 1024 = 8100 KB, so about four fit in 32768 KB.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    /**
     * synchronized so two threads calling first at once still share one instance.
     */
    public static synchronized MinonixGalleryHepler getInstance() {
        if (instance == null) {
            instance = new MinonixGalleryHepler();
        }
        return instance;
    }

    /**
     * Snapshots and recordings, newest first; time is in seconds and dateTitle the day.
     */
    public List<MinonixImageEntity> loadLocalGallery() {
        List<MinonixImageEntity> list = new ArrayList<>();
        // Snapshots are added before recordings; the stable sort keeps that order among equal
        // times.
        addImages(list, new File(AppConfig.VIDEO_SNAPSHOT_CACHE_DIR), false);
        addImages(list, new File(AppConfig.VIDEO_RECORD_CACHE_DIR), true);
        Collections.sort(list, new Comparator<MinonixImageEntity>() {
            @Override
            public int compare(MinonixImageEntity a, MinonixImageEntity b) {
                // Newer times first; comparing instead of subtracting avoids overflow.
                return a.getTime() == b.getTime() ? 0 : (a.getTime() > b.getTime() ? -1 : 1);
            }
        });
        return list;
    }

    /**
     * The .jpg files of dir; for recordings only thumbnails whose video is still there.
     */
    private void addImages(List<MinonixImageEntity> list, File dir, boolean video) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing folder or a read error, which adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String path = file.getAbsolutePath();
            // Skips folders, non-.jpg files and, for recordings, thumbnails without their
            // NAME.mp4.
            if (!file.isFile() || !path.endsWith(IMAGE_SUFFIX)
                    || (video && !new File(getVideoPath(path)).isFile())) {
                continue;
            }
            MinonixImageEntity entity = new MinonixImageEntity();
            entity.setImagePath(path);
            entity.setIsVideo(video);
            // lastModified is in milliseconds: 1500000000123 becomes 1500000000 seconds.
            entity.setTime(file.lastModified() / 1000);
            entity.setDateTitle(DateUtil.formatDate2(entity.getTime()));
            list.add(entity);
        }
    }

    /**
     * The recording that a thumbnail stands for: NAME.mp4 for NAME.jpg.
     */
    public String getVideoPath(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            // Null or empty gives null, not a path.
            return null;
        }
        if (imagePath.endsWith(IMAGE_SUFFIX)) {
            return imagePath.substring(0, imagePath.length() - IMAGE_SUFFIX.length()) + VIDEO_SUFFIX;
        }
        // Other names get the suffix appended: "/r/a.png" maps to "/r/a.png.mp4", while "/r/a.jpg"
        // maps to "/r/a.mp4".
        return imagePath + VIDEO_SUFFIX;
    }

    /**
     * Drops the media store row of a video whose file is already deleted.
     */
    public void deleteGalleryVideo(String videoPath) {
        // Only the store row goes; the file itself is left to the caller.
        deleteMediaRow(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA, videoPath);
    }

    /**
     * Deletes a picture's file and its media store row.
     */
    public void deleteGalleryPic(String imagePath) {
        FileUtil.deleteFile(new File(imagePath));
        deleteMediaRow(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA, imagePath);
    }

    private void deleteMediaRow(Uri uri, String column, String path) {
        try {
            // The path is a selection argument, so quotes in it need no escaping; a failure is
            // only logged.
            BaseApplication.mApp.getContentResolver().delete(uri, column + "=?", new String[]{path});
        } catch (Exception e) {
            MLog.loge(TAG, "delete media row of " + path + " failed: " + e);
        }
    }

    /**
     * Saves a picture or video to the photo folder: a local one (category 1) is copied, one of
     * the cloud is downloaded from its content URL. A toast tells how it went.
     */
    public void save(MinonixImageEntity entity) {
        if (entity == null) {
            return;
        }
        String suffix = entity.isVideo() ? VIDEO_SUFFIX : IMAGE_SUFFIX;
        // Category 1 marks a local entry; any other value takes the download path.
        if (1 == entity.getCategory()) {
            final String source = entity.isVideo()
                    ? getVideoPath(entity.getImagePath()) : entity.getImagePath();
            if (TextUtils.isEmpty(source)) {
                Toaster.show(R.string.gallery_save_failed);
                return;
            }
            // The photo path is joined by plain concatenation, so it must end with a separator; a
            // file of the same name is overwritten.
            final File target = new File(FileUtil.getPhotoPath() + new File(source).getName());
            // Copying runs off the calling thread, and saved is then called on this new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saved(target, copy(new File(source), target));
                }
            }).start();
        } else {
            String url = entity.getContent();
            if (TextUtils.isEmpty(url)) {
                Toaster.show(R.string.gallery_save_failed);
                return;
            }
            // Naming by the URL's MD5 means saving the same URL again reuses one file name.
            final File target = new File(FileUtil.getPhotoPath()
                    + MD5Util.getInstance().getStringHash(url) + suffix);
            DownloadUtil.download(BaseApplication.mApp, url, target.getName(), target.getAbsolutePath(),
                    new DownloadUtil.DownloadCallback() {
                        @Override
                        public void success() {
                            saved(target, true);
                        }

                        @Override
                        public void downloading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void fail(HttpException error, String msg) {
                            saved(target, false);
                        }
                    });
        }
    }

    private void saved(File target, boolean ok) {
        if (ok) {
            // The media scanner makes the file show in the phone's gallery.
            BaseApplication.mApp.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(target)));
            // The message names the folder the file went to.
            Toaster.show(BaseApplication.mApp.getString(R.string.gallery_save_success,
                    target.getParent()));
        } else {
            Toaster.show(R.string.gallery_save_failed);
        }
    }

    private static boolean copy(File source, File target) {
        // try-with-resources closes both streams even when a read or write throws; any exception
        // reports false.
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end; each chunk writes only the bytes actually read.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (Exception e) {
            MLog.loge(TAG, "copy " + source + " failed: " + e);
            return false;
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return TextUtils.isEmpty(key) ? null : memoryCache.get(key);
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry is kept rather than replaced, and LruCache.put rejects nulls, hence
        // the checks.
        if (!TextUtils.isEmpty(key) && bitmap != null && memoryCache.get(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }
}
