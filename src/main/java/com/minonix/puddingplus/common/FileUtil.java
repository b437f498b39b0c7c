/*
 * Builds and manages the app's file paths: photo files under a pudding/photo folder on external
 * storage, serial folders under the cache and files directories, and helpers to test, delete,
 * clear and rename files. Each path getter creates its folder with mkdirs() when it is missing and
 * returns the path with a trailing separator, so callers append a bare file name. getFileType
 * returns the suffix with its dot, which is the form allowablePhoto compares against.
 */
package com.minonix.puddingplus.common;

import android.os.Environment;
import android.text.TextUtils;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.util.MD5Util;

import java.io.File;
import java.util.Random;

public class FileUtil {

    /** 更新APK名字 */
    public static final String UPDATE_APK_NAME = "365family.apk";

    /**
     * 获取下载的File
     * 
     * @param imageUrl
     * @return
     */
    public static String getDownloadImageFile(String imageUrl) {
        // The file name is the hash of the URL, so the same URL always maps to the same .jpg path
        // and can be checked for before downloading.
        return getPhotoPath() + "/" + MD5Util.getInstance().getStringHash(imageUrl) + ".jpg";
    }

    /**
     * 获取一个新的相片文件
     * 
     * @return 新的相片文件
     */
    public static File getNewPhotoFile() {
        String time = DateUtil.getSimpleDateFile();
        // getPhotoPath already ends with a separator, so the name is the date string, a dot, a
        // random number from 0 to 999998, then .jpg.
        String name = getPhotoPath() + time + "." + new Random().nextInt(999999) + ".jpg";
        File f = new File(name);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        if (f.exists()) { // 几乎不可能再次重复
            // Falls back once to a name with (1) inserted before .jpg; the result is not checked
            // for existence again.
            f = new File(f.getAbsolutePath().replace(".jpg", "(1).jpg"));
        }

        return f;
    }

    /**
     * 获取拍照的文件
     * 
     * @return 返回文件
     */
    public static File getPhotoFilename() {
        String date = DateUtil.getSimpleDateFile();
        // No random part here, so two calls that get the same date string return the same File.
        String path = getPhotoPath() + "pic_" + date + ".jpg";
        File file = new File(path);

        return file;
    }

    /**
     * 得到照片保存路径
     * 
     * @return
     */
    public static String getPhotoPath() {
        File photoPathFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/pudding/photo/");
        if (!photoPathFile.exists()) {
            photoPathFile.mkdirs();
        }
        // The trailing separator lets callers concatenate a file name directly, as getNewPhotoFile
        // and getPhotoFilename do.
        return photoPathFile.getAbsolutePath() + File.separator;
    }

    /**
     * 得到缓存目录
     * 
     * @return
     */
    public static String getOldSerialPath() {
        // Same layout as getNewSerialPath, but rooted at the cache directory rather than the files
        // directory.
        File cacheFile = new File(Util.getCacheDir(BaseApplication.mApp) + "/pudding/serial/");
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        return cacheFile.getAbsolutePath() + File.separator;
    }

    /**
     * 获取新的存放地址
     * 
     * @return
     */
    public static String getNewSerialPath() {
        File cacheFile = new File(Util.getFileDirPath(BaseApplication.mApp) + "/pudding/serial/");
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        return cacheFile.getAbsolutePath() + File.separator;
    }

    /**
     * 获取文件后缀类型
     * 
     * @param fileName 完整名称
     * @return 文件的后缀
     */
    public static String getFileType(String fileName) {
        String fileSuffix = null;
        // Only the last path segment is searched, so a dot in a folder name is ignored:
        // "/a.b/file" gives null while "/x/pic.JPG" gives ".JPG".
        fileName = new File(fileName).getName();
        int index = fileName.lastIndexOf(".");
        // A name with no dot returns null, and a name ending in a dot returns ".". The suffix
        // keeps its original case.
        if (index >= 0) {
            String temp = fileName.substring(index, fileName.length());
            if (!TextUtils.isEmpty(temp)) {
                fileSuffix = temp;
            }
        }

        return fileSuffix;
    }

    /**
     * 判断照片是否为允许的类型 类型如下 .png .jpg .jpeg .bmp
     * 
     * @param fileSuffix 文件后缀类型
     * @return 是否允许
     */
    public static Boolean allowablePhoto(String fileSuffix) {
        // Case-insensitive, so ".JPG" passes. fileSuffix must not be null, so check a null result
        // from getFileType before calling this.
        return fileSuffix.equalsIgnoreCase(".png") || fileSuffix.equalsIgnoreCase(".jpg")
                || fileSuffix.equalsIgnoreCase(".jpeg") || fileSuffix.equalsIgnoreCase(".bmp")
                ;
    }

    /**
     * 清除Shared_prefs
     */
    public static void cleanSharedPreference() {
        File file = new File("/data/data/" + BaseApplication.mApp.getPackageName() + "/shared_prefs");
        // Empties the preferences folder but keeps the folder itself.
        clearDirectoryFiles(file);
    }

    /**
     * 清空目录下的文件不删除目录
     * 
     * @param tmpFile
     */
    private static void clearDirectoryFiles(File tmpFile) {
        String[] files;
        if (tmpFile != null && tmpFile.exists()) {
            if (tmpFile.isDirectory()) {
                // list() gives only names, so each is joined back onto the folder path.
                // File.delete() removes files and empty subfolders only, so non-empty subfolders
                // stay.
                files = tmpFile.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    File delFile = new File(tmpFile.getAbsolutePath() + "/" + files[i]);
                    delFile.delete();
                }
            }
        }
    }

    /**
     * 检查文件是否存在
     * @param path 文件的路径
     * @return 是否存在
     */
    public static boolean fileExists(String path) {
        // Empty or null paths return false without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        return new File(path).exists();
    }

    /**
     * 删除文件（文件夹）
     */
    public static boolean deleteFile(File file) {
        // Stops at the first child that fails and returns false, leaving the rest. A directory
        // returns its own delete result, and a path that is neither file nor directory returns
        // true.
        boolean flag = false;
        if (file.isFile()) {
            flag = file.delete();
        } else {
            if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files == null || files.length == 0) {
                    return file.delete();
                } else {
                    for (File nextFile : files) {
                        if (!deleteFile(nextFile)) {
                            return flag;
                        }
                    }
                    return file.delete();
                }
            }
            flag = true;
        }
        return flag;
    }

    /**
     * 重命名文件
     * 
     * @param oldPath
     * @param newPath
     * @return
     */
    public static boolean renameFile(String oldPath, String newPath) {
        boolean ret = false;
        try {
            // Identical paths return false without doing anything.
            if (!oldPath.equals(newPath)) {
                File oldFile = new File(oldPath);
                File newFile = new File(newPath);
                if (oldFile.exists()) {
                    if (newFile.exists()) {
                        // An existing target is deleted first, so the rename replaces it.
                        newFile.delete();// 删除已存在的目标
                    }
                    oldFile.renameTo(newFile);
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
