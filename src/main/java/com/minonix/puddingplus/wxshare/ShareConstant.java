/*
 * Constants for the share feature: a version number, an app id, string keys for passing share
 * details between components, and integer codes that tell local and server pictures and videos
 * apart.
 */
package com.minonix.puddingplus.wxshare;

public class ShareConstant {
    public static final int WX_TIMELINE_SUPPORTED_VERSION=0x21020001;
    public static final String WX_APP_ID="YOUR_WX_APP_ID";

    /**
     * Each key's value is the same as its own name, so keys stay distinct as long as their names
     * do.
     */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    public static final String EXTRA_CONTENTTYPE = "EXTRA_CONTENTTYPE";
    public static final String EXTRA_LENGTH = "EXTRA_LENGTH";
    public static final String EXTRA_DESC = "EXTRA_DESC";
    public static final String EXTRA_THUMB_PATH = "EXTRA_THUMB_PATH";

    //本地视频分享
    public static final int LOCAL_VIDEO_CONTENTTYPE = 2;
    //本地图片分享
    public static final int LOCAL_PIC_CONTENTTYPE = 1;
    //服务器图片
    public static final int CLOUD_PIC_CONTENTTYPE = 3;
    //服务器视频类型
    public static final int CLOUD_VIDEO_CONTENTTYPE = 4;


}
