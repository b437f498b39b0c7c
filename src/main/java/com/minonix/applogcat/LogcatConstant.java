/*
 * Holds crash-logging settings: a mutable debug switch that gates the crash uploader's log output,
 * the upload host, and request parameter names.
 */
package com.minonix.applogcat;

public class LogcatConstant {
	public static final String LOG_TAG_DEFAULT = "DEFAULT";
	public static boolean DEBUG = true;
	
	public static String URL_HOST = "http://upload.crashhost.example/";
	public static final String URL_PATH_UPLOAD_CRASH = "/logger";
	public static final String URL_ACTION_UPLOAD_CRASH = "upcrash";
	
	public static final String PARAM_JSON = "json";
	public static final String PARAM_FILE = "file";
}
