package com.minonix.puddingplus.common;

import com.minonix.appcommon.BaseApplication;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.model.data.LoginData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps objects as serialized files in the app's files folder.
 */
public class SerialUtil {
    private static final String TAG = SerialUtil.class.getSimpleName();
    private static final String LOGIN_DATA_FILE = "login_data";

    public static LoginData readLoginData() {
        return (LoginData) readObject(LOGIN_DATA_FILE);
    }

    public static void writeLoginData(LoginData loginData) {
        writeObject(LOGIN_DATA_FILE, loginData);
    }

    static Object readObject(String name) {
        File file = new File(BaseApplication.mApp.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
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
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            MLog.loge(TAG, "write " + name + " failed: " + e);
        }
    }
}
