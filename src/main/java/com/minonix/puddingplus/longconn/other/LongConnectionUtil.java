package com.minonix.puddingplus.longconn.other;

/**
 * 长连接工具类.
 */
public class LongConnectionUtil {
}
