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
            }
        });
    }

    /**
     * Configures the file logger; the application says where and how it logs.
     */
    protected void configLogcat() {
    }
}
