package com.minonix.applogcat.log;

public class GlobalConstant {
    /**
     * The file the log4j logger writes, set by {@link Log4jHelper#getLogger}.
     */
    public static String logFilePath;
}
