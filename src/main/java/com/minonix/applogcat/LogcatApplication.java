package com.minonix.applogcat;

import com.minonix.appcommon.BaseApplication;
import com.minonix.applogcat.exception.CrashUploadService;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Sets up logging and keeps each uncaught exception in a file that CrashUploadService uploads.
 */
public class LogcatApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        configLogcat();
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                File file = new File(getCacheDir(), "crash/crash_" + System.currentTimeMillis() + ".log");
                file.getParentFile().mkdirs();
                try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
                    ex.printStackTrace(writer);
                } catch (Exception e) {
                    MLog.loge("write crash file failed: " + e);
                }
                CrashUploadService.startUploadCrashLog(LogcatApplication.this, file.getAbsolutePath());
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, ex);
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(10);
                }
            }
        });
    }

    /**
     * Configures the file logger; the application says where and how it logs.
     */
    protected void configLogcat() {
    }
}
