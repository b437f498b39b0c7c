// Stand-in for the video engine's log sink factory (com.minonix.video.util.LogFactory).
package com.minonix.video.util;

public interface LogFactory {

    LogDelegate getLogger();
}
