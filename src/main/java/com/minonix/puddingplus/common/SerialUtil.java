/*
 * Each reader and writer pair maps one fixed file name onto readObject or writeObject, which use
 * Java serialization in the application's files folder, so BaseApplication.mApp must be set before
 * any call. Reads turn a missing file or any failure into null. Writing null removes the file, so
 * a later read returns null again.
 */
package com.minonix.puddingplus.common;

import com.minonix.appcommon.BaseApplication;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.puddingplus.bean.HomePageOperateData;
import com.minonix.puddingplus.bean.SplashScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Keeps objects as serialized files in the app's files folder.
 */
public class SerialUtil {
    private static final String TAG = SerialUtil.class.getSimpleName();
    private static final String LOGIN_DATA_FILE = "login_data";
    private static final String SPLASH_SCREEN_FILE = "splash_screen";
    private static final String HOME_PAGE_OPERATE_FILE = "home_page_operate";

    public static LoginData readLoginData() {
        return (LoginData) readObject(LOGIN_DATA_FILE);
    }

    public static void writeLoginData(LoginData loginData) {
        writeObject(LOGIN_DATA_FILE, loginData);
    }

    /**
     * The splash pictures the last splash download listed, or null.
     */
    @SuppressWarnings("unchecked")
    public static List<SplashScreen> readSplashScreenFile() {
        // The cast is unchecked, so the element type is not verified here; a wrong element type
        // surfaces only where an element is used.
        return (List<SplashScreen>) readObject(SPLASH_SCREEN_FILE);
    }

    public static void writeSplashScreenFile(List<SplashScreen> splashScreens) {
        writeObject(SPLASH_SCREEN_FILE, splashScreens);
    }

    /**
     * The home page's operation pop-up as last loaded, or null.
     */
    public static HomePageOperateData readHomePageOperateData() {
        return (HomePageOperateData) readObject(HOME_PAGE_OPERATE_FILE);
    }

    public static void writeHomePageOperateData(HomePageOperateData data) {
        writeObject(HOME_PAGE_OPERATE_FILE, data);
    }

    static Object readObject(String name) {
        File file = new File(BaseApplication.mApp.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        // Any exception, such as a class mismatch with the stored bytes or a truncated file, is
        // logged and read as null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            MLog.loge(TAG, "read " + name + " failed: " + e);
            return null;
        }
    }

    /**
     * Writes object under name; a null object deletes the file.
     */
    static void writeObject(String name, Object object) {
        File file = new File(BaseApplication.mApp.getFilesDir(), name);
        if (object == null) {
            file.delete();
            return;
        }
        // FileOutputStream truncates the existing file before writing, so a write that fails
        // midway can leave a partial file that the next read reports as null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            MLog.loge(TAG, "write " + name + " failed: " + e);
        }
    }
}
