// Stand-in for the video engine's logger (com.minonix.video.util.Logger): the engine stand-in logs
// through the delegate the app sets.
package com.minonix.video.util;

public class Logger {

    private static LogFactory factory;

    public static void setLogFactory(LogFactory logFactory) {
        factory = logFactory;
    }

    /** Logs at info level when a factory is set; otherwise drops the line. */
    public static void i(String tag, String msg) {
        LogFactory f = factory;
        LogDelegate delegate = f != null ? f.getLogger() : null;
        if (delegate != null) {
            delegate.i(tag, msg);
        }
    }
}
