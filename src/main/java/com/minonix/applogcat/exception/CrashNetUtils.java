/*
 * Uploads a crash log file and offers small network helpers. uploadCrash checks that the file
 * exists and that a connection is up. It then builds an upload description whose remote name comes
 * from the process, the date, a hash and the caller's mMainctl value, and hands the file to the
 * shared log API helper. That helper's callbacks only log the outcome. getApnProxy picks a proxy
 * host from the mobile APN, and getStackTrace renders a throwable as text.
 */
package com.minonix.applogcat.exception;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.util.MD5Util;
import com.minonix.applogcat.LogcatConstant;
import com.minonix.applogcat.bean.UploadFile;
import com.minonix.applogcat.network.ApiLogHelper;
import com.minonix.applogcat.util.SysUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Date;

public class CrashNetUtils {

	public static void uploadCrash(final Context context, final String crashLogFile, final String mMainctl,
			final int type, final String process) {
		if (LogcatConstant.DEBUG) {
			Log.i("CrashNetUtils", "[uploadCrash]" + " begin!");
		}

		// A missing file and an offline device both end the call silently; nothing is queued for a
		// later retry.
		final File file = new File(crashLogFile);
		if (!file.exists()) {
			if (LogcatConstant.DEBUG) {
				Log.i("CrashNetUtils", "[uploadCrash] file:" + crashLogFile + " not exists");
			}
			return;
		}

		if (!hasNetwork(context)) {
			if (LogcatConstant.DEBUG)
				Log.i("CrashNetUtils", "[uploadCrash]" + " has no Network");
			return;
		}

		// The whole file is sent as a single part: offset "0" and the byte length as a decimal
		// string.
		final UploadFile uploadFile = new UploadFile();
		uploadFile.setMainctl(mMainctl);
		uploadFile.setContent(LogcatConstant.PARAM_FILE);
		uploadFile.setStart("0");
		uploadFile.setSize(file.length() + "");

		Date now = new Date(System.currentTimeMillis());
		// The name layout is process_year-month-day_hash_mMainctl. java.sql.Date's getYear counts
		// from 1900 and getMonth from 0, hence the offsets, and month and day are not zero-padded.
		// Hashing mMainctl with the current millis gives repeated uploads from one device distinct
		// names.
		String logFileName = process + "_" + (now.getYear() + 1900) + "-" + (now.getMonth() + 1) + "-" + now.getDate()
				+ "_" + MD5Util.md5(mMainctl + System.currentTimeMillis()) + "_" + mMainctl;

		// Native crashes are named as .dmp dumps; any other type value, including CRASH_TYPE_JAVA,
		// gets .zip.
		uploadFile.setFile(CrashUploadService.CRASH_TYPE_NATIVE == type ? logFileName + ".dmp" : logFileName + ".zip");

		if (LogcatConstant.DEBUG) {
			Log.i("CrashNetUtils", "[uploadCrash] file.getAbsolutePath:" + file.getAbsolutePath() + "    processName:"
					+ process);
		}

		ApiLogHelper.getInstance(context).uploadCrash(crashLogFile, uploadFile,
				new CommonResponseCallback.Listener<Object>() {

					@Override
					public void onResponse(BaseResponse<Object> response) {
						if (LogcatConstant.DEBUG) {
							Log.i("CrashNetUtils", "uploadCrash success...");
							String uploadProcessName = SysUtil.getCurProcessName(context);
							Log.i("CrashNetUtils", "uploadCrash success uploadProcessName:" + uploadProcessName);
						}

					}
				}, new CommonResponseCallback.ErrorListener() {

					@Override
					public void onErrorResponse(Throwable error) {
						if (LogcatConstant.DEBUG) {
							Log.e("CrashNetUtils", "uploadCrash error...");
						}
					}
				});

	}

	/**
	 * Returns an empty string unless the active network is mobile and its lowercased extra info
	 * contains one of the listed APN markers. In that case it returns the proxy host paired with
	 * that marker.
	 */
	public static String getApnProxy(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		int currentNetworkType = info.getType();
		if (currentNetworkType == ConnectivityManager.TYPE_WIFI) {
			return "";
		} else if (currentNetworkType == ConnectivityManager.TYPE_MOBILE) {
			String info1 = info.getExtraInfo();
			if (info1 != null) {
				String tmpInfo = info1.toLowerCase();
				if (tmpInfo.indexOf("cmwap") != -1 || tmpInfo.indexOf("3gwap") != -1
						|| tmpInfo.indexOf("uniwap") != -1) {
					return "10.0.0.172";
				} else if (tmpInfo.indexOf("ctwap") != -1) {
					return "10.0.0.200";
				}
			}
		}
		return "";
	}

	/**
	 * False for a null context, a missing connectivity service, no active network, or a network
	 * that is not yet connected.
	 */
	public static boolean hasNetwork(Context context) {
		if (null == context) {
			return false;
		}
		boolean networkok = false;
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			NetworkInfo info = conn.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				networkok = true;
			}
		}
		return networkok;
	}

	/**
	 * 以String返回报错堆栈信息
	 */
	public static String getStackTrace(Throwable e) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter, true);
		e.printStackTrace(printWriter);
		printWriter.flush();
		stringWriter.flush();
		return stringWriter.toString();
	}
}
