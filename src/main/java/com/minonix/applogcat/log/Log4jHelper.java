package com.minonix.applogcat.log;

import com.minonix.appcommon.BaseApplication;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

import java.io.File;
import java.io.IOException;

public class Log4jHelper {

    /**
     * The logger that writes {@link GlobalConstant#logFilePath}; null until one is set up.
     */
    public static Logger fileLogger;

    /**
     * A logger named name that writes fileName in the app's files/log folder with the pattern, opened anew on
     * each call.
     */
    public static Logger getLogger(String name, String fileName, String pattern) throws IOException {
        Logger logger = Logger.getLogger(name);
        Appender old = logger.getAppender(name);
        if (old != null) { // each call opens the file anew: an upload may have deleted it
            logger.removeAppender(old);
            old.close();
        }
        File dir = new File(BaseApplication.mApp.getFilesDir(), "log");
        dir.mkdirs();
        GlobalConstant.logFilePath = new File(dir, fileName).getAbsolutePath();
        RollingFileAppender appender = new RollingFileAppender(new PatternLayout(pattern + "%n"),
                GlobalConstant.logFilePath);
        appender.setName(name);
        appender.setMaxFileSize("5MB");
        appender.setMaxBackupIndex(1);
        logger.addAppender(appender);
        logger.setLevel(Level.DEBUG);
        fileLogger = logger;
        return logger;
    }
}
