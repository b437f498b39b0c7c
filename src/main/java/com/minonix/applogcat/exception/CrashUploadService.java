/*
 * Runs crash uploads as a started service. The static helpers pack a crash file path, crash type
 * and process name into an intent. onStartCommand reads them back, adds the IMEI and passes
 * everything to CrashNetUtils.uploadCrash. Whenever the service is destroyed, it ends the whole
 * hosting process.
 */
package com.minonix.applogcat.exception;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.minonix.applogcat.LogcatConstant;
import com.minonix.applogcat.util.SysUtil;

public class CrashUploadService extends Service {
	public static final int CRASH_TYPE_JAVA = 1;
	public static final int CRASH_TYPE_NATIVE = 2;

	/**
	 * No crash type extra is added, so onStartCommand treats this request as CRASH_TYPE_JAVA; a
	 * failure to start the service is printed and swallowed.
	 */
	public static void startUploadCrashLog(Context context,String crashFilePath) {
		try {
			Intent intent = new Intent(context, CrashUploadService.class);
			intent.putExtra("intent_extra_file_path", crashFilePath);
			intent.putExtra("intent_extra_process_name", SysUtil.getCurProcessName(context));
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The process name comes from the caller rather than from the current process, so the request
	 * can name a different process than the one sending it.
	 */
	public static void startUploadNativeCrash(Context context,String processName) {
		try {
			Intent intent = new Intent(context, CrashUploadService.class);
			intent.putExtra("intent_extra_crash_type", CRASH_TYPE_NATIVE);
			intent.putExtra("intent_extra_process_name", processName);
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		if (LogcatConstant.DEBUG) {
			Log.i("CrashUploadService", "CrashUploadService oncreate");
		}
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (LogcatConstant.DEBUG) {
			Log.i("CrashUploadService", "CrashUploadService onStartCommand");
		}

		// A null intent carries no extras to upload, so the default result is returned right away.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		int crashType = intent.getIntExtra("intent_extra_crash_type", CRASH_TYPE_JAVA);
		String processName = intent.getStringExtra("intent_extra_process_name");

		// The IMEI becomes the mMainctl argument, which ends up inside the uploaded file's remote
		// name.
		String imei = SysUtil.getIMEI(this);
		if (LogcatConstant.DEBUG) {
			Log.i("CrashUploadService", "CrashUploadService upload imei:" + imei);
		}

		// every request is uploaded with the crash type it was started with
		if (LogcatConstant.DEBUG) {
			Log.d("CrashUploadService", "begin upload crash, type:" + crashType);
		}
		String uploadFilePath = intent.getStringExtra("intent_extra_file_path");
		
		if (LogcatConstant.DEBUG) {
			Log.i("CrashUploadService", "CrashUploadService onHandleIntent:" + uploadFilePath);
		}

		CrashNetUtils.uploadCrash(this, uploadFilePath, imei, crashType, processName);

		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (LogcatConstant.DEBUG) {
			Log.i("CrashUploadService", "CrashUploadService onDestroy");
		}
		// Exits the hosting process with status 1 each time this service is destroyed.
		System.exit(1);
	}
}
