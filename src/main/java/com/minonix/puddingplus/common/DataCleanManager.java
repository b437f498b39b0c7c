package com.minonix.puddingplus.common;

import android.text.format.Formatter;

import com.minonix.appcommon.BaseApplication;
import com.minonix.puddingplus.utils.Contents;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app cache the user may clear: downloaded images and voices in the internal cache folder
 * and the voice cache. The home page store ("reservoir") and the video recordings and snapshots
 * are kept.
 */
public class DataCleanManager {

    private static final String KEEP_DIR = "reservoir";

    public static long getAppCacheSize() {
        long size = 0;
        for (File file : getCacheFiles()) {
            size += getSize(file);
        }
        return size;
    }

    /**
     * The cache size for display, e.g. "1.20 MB".
     */
    public static String getAppCacheSizeStr() {
        return Formatter.formatFileSize(BaseApplication.mApp, getAppCacheSize());
    }

    public static void clearAppCache() {
        for (File file : getCacheFiles()) {
            FileUtil.deleteFile(file);
        }
    }

    private static List<File> getCacheFiles() {
        List<File> files = new ArrayList<>();
        File[] internal = BaseApplication.mApp.getCacheDir().listFiles();
        if (internal != null) {
            for (File file : internal) {
                if (!KEEP_DIR.equals(file.getName())) {
                    files.add(file);
                }
            }
        }
        files.add(new File(Contents.VOICE_CACHE_DIR));
        return files;
    }

    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
